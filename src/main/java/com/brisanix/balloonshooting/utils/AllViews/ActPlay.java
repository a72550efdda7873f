/*
 * Runs one round of the balloon-shooting play screen: the renderer calls update once per frame to
 * move everything and draw to render it, while onTouchEvent passes touches to the pause button and
 * the bow. The integer status works as a small state machine: 0 is playing, 1 is paused (set by
 * pause and cleared by resume), 3 builds the game-over view once and moves to 4, and 4 animates
 * that view until it completes and status becomes 2, which finish also sets. Sprites live in lists
 * that update moves, culls and destroys, and destroy and reset empty them. The score is a public
 * static field.
 */
package com.brisanix.balloonshooting.utils.AllViews;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.brisanix.balloonshooting.AllData.GameOverView;
import com.brisanix.balloonshooting.AllData.ScorePlusView;
import com.brisanix.balloonshooting.MirroExtra.DecoratedCharacterView;
import com.brisanix.balloonshooting.MirroExtra.Tween;
import com.brisanix.balloonshooting.MirroExtra.play.Arrow;
import com.brisanix.balloonshooting.MirroExtra.play.ArrowTrailDot;
import com.brisanix.balloonshooting.MirroExtra.play.Balloon;
import com.brisanix.balloonshooting.MirroExtra.play.BalloonBlast;
import com.brisanix.balloonshooting.MirroExtra.play.Bomb;
import com.brisanix.balloonshooting.MirroExtra.play.BombBlastEffect;
import com.brisanix.balloonshooting.MirroExtra.play.Bow;
import com.brisanix.balloonshooting.MirroExtra.play.TextView;
import com.brisanix.balloonshooting.MirroExtra.screen.Background;
import com.brisanix.balloonshooting.MirroExtra.screen.Button;
import com.brisanix.balloonshooting.MirroExtra.screen.Cloud;

import java.util.ArrayList;

public class ActPlay {

	/**
	 * Renderer that supplies textures, sounds, the sound setting and touch scaling to every sprite
	 * created here.
	 */
	private GL2GameSurfaceRenderer gl2GameSurfaceRenderer;
	
	private Background background;
	/**
	 * HUD counters built from digit textures; their text is replaced through setValue whenever the
	 * matching counter changes.
	 */
	private DecoratedCharacterView missedBalloonsView, scoreView, arrowsLeftView; 
	private TextView arrowsLeftImg, balloonMissedImg; 

	private Button pauseButton;
	private ArrayList< Cloud > cloudArrayList;
	private ArrayList<ArrowTrailDot> arrowTrailDotArrayList;
	private ArrayList< Balloon > balloons;
	private ArrayList< BalloonBlast > balloonBlastArrayList;
	private ArrayList< Bomb > bombList, fallingBombs;
	private Bow bow;
	private Arrow arrow;
 
	/**
	 * Arrows in flight. The arrow on the bow is kept separately in arrow until it is released, and
	 * arrow is null while the next one is being loaded.
	 */
	private ArrayList<Arrow> arrows;
	/**
	 * Frames to wait after a shot before a new arrow appears on the bow; it counts down from 10
	 * and goes back to 10 when the new arrow is made.
	 */
	private int arrowTakeWaitCounter = 10;
	private Tween tween;
	private BombBlastEffect blastEffect;
	/**
	 * Position of a bomb that was hit, saved during the collision checks and read later in the
	 * same frame to place the blast.
	 */
	private PointF bombHitPoint;
	private GameOverView gameOverView;

	/**
	 * Time of the previous playing frame, used to work out the milliseconds passed to the timed
	 * effects; resume refreshes it so the time spent paused does not become one long step.
	 */
	private long lastUpdateTime = System.currentTimeMillis();
	private long lastUpdateTime1 = System.currentTimeMillis();
  
	public boolean enabled = false;
	public int status = 0;
	private int arrowsLeftCount = 30;
	private int balloonMissedNum = 0;
	private ArrayList<ScorePlusView> scorePlusViewArrayList ;
	/**
	 * Static, so it outlives any single instance; destroy and reset set it back to 0.
	 */
	public static int scoreNum ;
	public static PointF playOffset = new PointF(0, 0); 
	/**
	 * Frames until the next balloon group spawns; each spawn draws a new wait of 70 to 189 frames.
	 */
	private int balloonCreateCounter = 0;
	private int levelStatus;
	
	/**
	 * Group sizes are picked by a uniform random index, so repeated entries weight the odds: at
	 * level 1 a group has one balloon with chance 3/5 and two balloons with chance 2/5.
	 */
	private int[] levelOneList = new int[]{1, 1, 1, 2, 2};
	private int[] levelTwoList = new int[]{1, 1, 1, 2, 2, 3, 3};
	private int[] levelThreeList = new int[]{1, 1, 1, 2, 2, 3, 3, 4};
	/**
	 * Miss limit checked at the end of each playing frame.
	 */
	private int totalBalloonMissed = 30;
	/**
	 * Set when no arrow is left in flight after a shot leaves the screen, or when the bomb blast
	 * ends. Once no arrows remain to shoot, this flag lets the game end only after the final arrow
	 * has gone.
	 */
	private boolean arrowShouldBeRemoved;
	private boolean isShaking = false;
	private float shakeForce = 5f;
	private float shakeAngle = 0;
	/**
	 * Frame counters for the flashing HUD warnings; the check is counter > 15, so the colour
	 * changes every 16 frames.
	 */
	private int arrowFlashCounter = 0, balloonFlashCounter = 0;
	private boolean showArrowFlash = false, showBalloonFlash = false;
	/**
	 * Flips each time a trail dot is added, so consecutive dots alternate between two sizes.
	 */
	private boolean dotSize;
	/**
	 * Set during collision checks when a bomb is hit; the blast effect is created from it near the
	 * end of the same frame.
	 */
	private boolean bombHit = false;
	
	//Game activity constructor
	public ActPlay(GL2GameSurfaceRenderer gl2GameSurfaceRenderer){
		
		// Builds the HUD, four starting clouds, the bow at (150, 350) and the first loaded arrow,
		// then starts the round in the playing state.
		this.gl2GameSurfaceRenderer = gl2GameSurfaceRenderer;
		//background
		this.background = new Background(gl2GameSurfaceRenderer, 0, new PointF(0, 0), 
				gl2GameSurfaceRenderer.textureSource.playScreenTextures[0], 0);
		
		
		//pause button
		this.pauseButton = new Button(gl2GameSurfaceRenderer, 3, new PointF(880, 465), 
				gl2GameSurfaceRenderer.textureSource.playScreenTextures[12], 0);
		
		//arrows left icon
		this.arrowsLeftImg = new TextView(gl2GameSurfaceRenderer, new PointF(10, 10), 1);
		
		//arrows left counter
		this.arrowsLeftView = new DecoratedCharacterView(
				gl2GameSurfaceRenderer, 75, 20, 
				String.valueOf(arrowsLeftCount), "0123456789", 
		gl2GameSurfaceRenderer.textureSource.decoratedGreenCharacterTextures, 
		32, 32, 22, 32, 1, 3); 
		
		
		
		//score counter
		this.scoreView = new DecoratedCharacterView(
				gl2GameSurfaceRenderer, 
				945, 18,
				"0", "0123456789", 
	gl2GameSurfaceRenderer.textureSource.decoratedGreyCharacterTextures,32,  64, 27, 37, 2, 3);
		
		//missed balloons icon
		this.balloonMissedImg = new TextView(gl2GameSurfaceRenderer, new PointF(18, 60), 3);
		
		//missed balloons counter
		this.missedBalloonsView = new DecoratedCharacterView(gl2GameSurfaceRenderer, 75, 61, 
				"0/30", "0123456789/", 
		gl2GameSurfaceRenderer.textureSource.decoratedGreenCharacterTextures, 
		32, 32, 22, 32, 1, 3);

		//four background clouds
		this.cloudArrayList = new ArrayList<Cloud>();
		// The clouds start spread across the screen at fixed spots; update then adds new ones at
		// the right edge.
		for(int i = 0; i < 4; i++){
			if(i == 0){
				cloudArrayList.add(new Cloud(gl2GameSurfaceRenderer, new PointF(50, 10)));
			}
			else if(i == 1){
				cloudArrayList.add(new Cloud(gl2GameSurfaceRenderer, new PointF(350, 130)));
			}
			else if(i == 2){
				cloudArrayList.add(new Cloud(gl2GameSurfaceRenderer, new PointF(450, 200)));
			}
			else if(i == 3){
				cloudArrayList.add(new Cloud(gl2GameSurfaceRenderer, new PointF(800, 280)));
			}
		
		}	
		
		//bow
		this.bow = new Bow(gl2GameSurfaceRenderer, 150, 350);
		
		//arrow
		this.arrow = new Arrow(gl2GameSurfaceRenderer, 0, 0);
		
			
		this.arrows = new ArrayList< Arrow >();
		
		
		this.arrowTrailDotArrayList = new ArrayList< ArrowTrailDot >();
		
		this.balloonBlastArrayList = new ArrayList<BalloonBlast>();		
		
		balloons = new ArrayList<Balloon>();
		
		fallingBombs = new ArrayList<Bomb>();
		
		bombList = new ArrayList<Bomb>();
		
		this.scorePlusViewArrayList = new ArrayList<ScorePlusView>();
		
		// A new round starts playing at once and accepts touches.
		enabled = true;
		status = 0;

	}
	
	
	/**
	 * Releases every sprite this screen created and empties its lists. The HUD views, bow and
	 * pause button are set to null and draw uses several of them without checks, so neither draw
	 * nor update may be called afterwards.
	 */
	public void destroy(){

		if(background != null){
			background.destroy();
			background = null;
		}
		
		// Taking from the front until the list is empty destroys each item once, whatever the list
		// size.
		while(cloudArrayList.size() > 0){
			Cloud cloud = cloudArrayList.get(0);
			cloud.destroy();
			cloudArrayList.remove(0);
		}
		
		while(balloons.size() > 0){
			Balloon balloon = balloons.get(0);
			
			// A balloon's rope and attached bomb are in no list of their own, so they are
			// destroyed here before the balloon.
			if(balloon.haveBomb()){
				balloon.getBombRope().destroy();
				balloon.getBombRope().getBomb().destroy();
			}
			
			balloons.remove(0);
			balloon.destroy();
		}
		

		
		while(fallingBombs.size() > 0){
			Bomb bomb = fallingBombs.get(0);
			bomb.destroy();
			fallingBombs.remove(0);
		}

		while(balloonBlastArrayList.size() > 0){
			BalloonBlast balloonBlast = balloonBlastArrayList.get(0);
			balloonBlast.destroy();
			balloonBlastArrayList.remove(0);
		}
		
		if(arrowsLeftImg != null){
			arrowsLeftImg.destroy();
			arrowsLeftImg = null;
		}
		
		if(arrowsLeftView != null){
			arrowsLeftView.destroy();
			arrowsLeftView = null;
		}
		
		if(balloonMissedImg != null){
			balloonMissedImg.destroy();
			balloonMissedImg = null;
		}
		
		if(scoreView != null){
			scoreView.destroy();
			scoreView = null;
		}
		
		if(missedBalloonsView != null){
			missedBalloonsView.destroy();
			missedBalloonsView = null;
		}
		
		if(bow != null){
			bow.destroy();
			bow = null;
		}
		
		if(arrow != null){
			arrow.destroy();
			arrow = null;
		}
		
		while(arrows.size() > 0){
			Arrow arrow = arrows.get(0);
			arrow.destroy();
			arrows.remove(0);
		}
		
		while(arrowTrailDotArrayList.size() > 0){
			ArrowTrailDot arrowTrailDot = arrowTrailDotArrayList.get(0);
			arrowTrailDot.destroy();
			arrowTrailDotArrayList.remove(0);
		}
		
		if(pauseButton != null){
			pauseButton.destroy();
			pauseButton = null;
		}
		
		while(scorePlusViewArrayList.size() > 0){
			scorePlusViewArrayList.remove(0);
		}
		
		// scoreNum is static, so without this line the next round would start with the old score.
		scoreNum = 0; 
		
		balloonMissedNum = 0;
	}
	
	/**
	 * Draws back to front, so later items cover earlier ones: scene and balloons first, then the
	 * HUD, bow, arrows and trails, then the pause button, score pop-ups, blast and game-over view
	 * last.
	 */
	public void draw(GL2GameSurfaceRenderer gl2GameSurfaceRenderer){
		// Blending is on only for this pass so that transparent sprite edges mix with what lies
		// below; it is switched off again at the end.
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		// Starts the frame at full opacity through the renderer's alpha uniform.
		GLES20.glUniform1f(gl2GameSurfaceRenderer.iAlpha, 1.0f);
		
		if(background != null){
			background.draw(gl2GameSurfaceRenderer);
		}
		
		for(int j = 0; j < cloudArrayList.size(); j++){
			Cloud cloud = cloudArrayList.get(j);
			cloud.draw(gl2GameSurfaceRenderer);
		}
		
		for(int j = 0; j < balloons.size(); j++){
			Balloon balloon = balloons.get(j);
			
			// The rope and bomb are drawn before the balloon, so the balloon covers them where
			// they overlap.
			if(balloon.haveBomb()){
				balloon.getBombRope().draw(gl2GameSurfaceRenderer);
				balloon.getBombRope().getBomb().draw(gl2GameSurfaceRenderer);
			}
			
			
			balloon.draw(gl2GameSurfaceRenderer);			
		}
		
	
		for(int j = 0; j < fallingBombs.size(); j++){
			Bomb bomb = fallingBombs.get(j);
			bomb.draw(gl2GameSurfaceRenderer);
		}
		
		for(int j = 0; j < balloonBlastArrayList.size(); j++){
			BalloonBlast balloonBlast = balloonBlastArrayList.get(j);
			balloonBlast.draw(gl2GameSurfaceRenderer);
		}
		
		// The HUD views are drawn without null checks, so draw requires that destroy has not run.
		arrowsLeftImg.draw(gl2GameSurfaceRenderer);
		arrowsLeftView.draw(gl2GameSurfaceRenderer);
		
		balloonMissedImg.draw(gl2GameSurfaceRenderer);
		scoreView.draw(gl2GameSurfaceRenderer);
		missedBalloonsView.draw(gl2GameSurfaceRenderer);
		
		
		
		if(bow != null){
			bow.draw(gl2GameSurfaceRenderer);
		}
		
		if(arrow != null){
			arrow.draw(gl2GameSurfaceRenderer);
		}
		
		for(int j = 0; j < arrows.size(); j++){
			Arrow arrow = arrows.get(j);
			arrow.draw(gl2GameSurfaceRenderer);
		}
		
		for(int j = 0; j < arrowTrailDotArrayList.size(); j++){
			ArrowTrailDot arrowTrailDot = arrowTrailDotArrayList.get(j);
			arrowTrailDot.draw(gl2GameSurfaceRenderer);
		}
		
		pauseButton.draw(gl2GameSurfaceRenderer);
		
		for(int j = 0; j < scorePlusViewArrayList.size(); j++){
			ScorePlusView scorePlusView = scorePlusViewArrayList.get(j);
			scorePlusView.draw(gl2GameSurfaceRenderer);
		}
		if(blastEffect!=null){
			blastEffect.draw(gl2GameSurfaceRenderer);
		}
		
		if(gameOverView != null){
			gameOverView.draw(gl2GameSurfaceRenderer);
		}	
		
		GLES20.glDisable(GLES20.GL_BLEND);
	}
	
	//end
	public void finish(){
		this.status = 2;
		this.enabled = true;
	}
	
	/**
	 * Touches are ignored while enabled is false, which pause sets. The pause button reacts only
	 * to release, while the bow receives down, move and up alike.
	 */
	public void onTouchEvent(MotionEvent event){
		if(this.enabled == true){
			// Converts the raw touch into the renderer's scaled coordinates before any hit test.
			PointF pointInWorld = gl2GameSurfaceRenderer.getScaledTouchLocation(event.getX(), event.getY());
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				this.pauseButton.onTouchEvent(pointInWorld);
				break;
			}
			
			// The bow gets input only while arrows remain and one is loaded. After a bomb blast,
			// bow is null but arrowsLeftCount is 0 and arrow is null, so this check keeps the null
			// bow from being used.
			if(arrowsLeftCount > 0 && arrow != null){
				bow.onTouchEvent(event.getAction(), pointInWorld);
			}			
		}
	}

	//pause
	public void pause(){
		// With status 1, update runs neither its play branch nor either game-over branch.
		this.status = 1;
		this.enabled = false;
	}
	
	//reset
	public void reset(){
		// Clears the moving objects and restores the counters for a fresh round. It keeps the
		// existing HUD, bow and clouds rather than rebuilding them.
		while(balloons.size() > 0){
			Balloon balloon = balloons.get(0);
			
			if(balloon.haveBomb()){
				balloon.getBombRope().destroy();
				balloon.getBombRope().getBomb().destroy();
			}
			
			balloons.remove(0);
			balloon.destroy();
		}
		
		while(fallingBombs.size() > 0){
			Bomb bomb = fallingBombs.get(0);
			bomb.destroy();
			fallingBombs.remove(0);
		}
		
		while(balloonBlastArrayList.size() > 0){
			BalloonBlast balloonBlast = balloonBlastArrayList.get(0);
			balloonBlast.destroy();
			balloonBlastArrayList.remove(0);
		}
		
		while(arrows.size() > 0){
			Arrow arrow = arrows.get(0);
			arrow.destroy();
			arrows.remove(0);
		}
		
		while(arrowTrailDotArrayList.size() > 0){
			ArrowTrailDot arrowTrailDot = arrowTrailDotArrayList.get(0);
			arrowTrailDot.destroy();
			arrowTrailDotArrayList.remove(0);
		}
		
		while(scorePlusViewArrayList.size() > 0){
			scorePlusViewArrayList.remove(0);
		}
		
		// Restores counters and HUD text. Balloon.speed stays 0 until the next balloon group sets it
		// from the score.
		arrowsLeftCount = 30;
		arrowsLeftView.setValue(String.valueOf(arrowsLeftCount));
		scoreNum = 0;
		scoreView.setValue(String.valueOf(scoreNum));
		balloonMissedNum = 0;
		missedBalloonsView.setValue(String.valueOf(balloonMissedNum) + "/30");
		Balloon.speed = 0.00f;
		status = 0;
		enabled = true;
	}
	
	//resume
	public void resume(){
		// Back to playing. Refreshing the timestamp keeps the first frame after the pause from
		// counting the paused time.
		this.status = 0;
		this.lastUpdateTime = System.currentTimeMillis();
		this.enabled = true;
	}
	
	//update
	
	public void update(){
		// One playing frame runs in this order: pause check, clouds, bow and loading, balloons and
		// misses, arrows and collisions, effects, spawning, end checks, then the bomb blast.
		if(this.status == 0){
			// Milliseconds since the previous frame, passed to the timed effects below; the other
			// update calls here take no time argument.
			int milliseconds = (int)(System.currentTimeMillis() - lastUpdateTime);
			this.lastUpdateTime = System.currentTimeMillis();	
			
			// The press was registered by onTouchEvent. Pausing here sets status 1, but the rest
			// of this frame still runs.
			if(pauseButton.getIsTouched()){
				pause();
				pauseButton.update();
			}
			
			//spawn a new cloud once the last one has moved far enough left
			if(cloudArrayList.get(cloudArrayList.size() - 1).position.x < 700){
				// New clouds enter at x 970 at a random height from 0 up to 400.
				cloudArrayList.add(new Cloud(gl2GameSurfaceRenderer, new PointF(970, (float)(Math.random() * 400))));
			}
			
			for(int j = 0; j < cloudArrayList.size(); j++){
				Cloud cloud = cloudArrayList.get(j);
				cloud.update();
				
				// Clouds past x -270 are destroyed; j-- keeps the next cloud from being skipped
				// after the removal.
				if(cloud.position.x < -270){
					cloud.destroy();
					cloudArrayList.remove(j);
					j--;
				}
			}

			// bow.enable is false after a bomb hit, so no arrow can be shot or loaded while the
			// blast plays.
			if(bow != null && bow.enable){
				bow.update();
				// On release, the loaded arrow flies with the bow's force and arrow becomes null
				// until the wait counter refills it. For example, a shot at 30 arrows shows 29.
				if(bow.isReleased){
					arrowsLeftCount--;
					arrowsLeftView.setValue(String.valueOf(arrowsLeftCount));
					
					arrow.shoot(bow.force);
					arrows.add(arrow);
								
					bow.reset();
					arrow = null;
					arrowShouldBeRemoved = false;
					
					if(gl2GameSurfaceRenderer.dataSource.getIsSoundOn() == true){
						gl2GameSurfaceRenderer.soundManager.playSound(gl2GameSurfaceRenderer.soundManager.arrowSoundID, false, 1f);
					}
					
					// Trail dots from earlier shots are cleared at each release.
					while(arrowTrailDotArrayList.size() > 0){
						arrowTrailDotArrayList.remove(0).destroy();
					}
				}
				
				
				if(arrowsLeftCount > 0){
					// After a release the bow stays empty for 10 frames, then a new arrow is made.
					// A loaded arrow follows the bow's angle and the centre of its string every
					// frame.
					if(arrow == null){
						arrowTakeWaitCounter--;
						if(arrowTakeWaitCounter <= 0){
							arrowTakeWaitCounter = 10;
							this.arrow = new Arrow(gl2GameSurfaceRenderer, 0, 0);
						}
					}
					else{
						arrow.setAngle(bow.getAngle());
						arrow.setTailPosition(bow.getThreadCenterOnWorld());
					}
				}
			}
			
			
			
			
			
			
			// Each balloon counts as a miss only once: toBeCounted rises every frame while the
			// balloon is past the line, but only the first increment adds a miss. Clearing
			// isWithinTargetArea makes later hits on it score nothing.
			for(int j = 0; j < balloons.size(); j++){
				Balloon balloon = balloons.get(j);
				balloon.update();
				
						//if simple baloon got out of screen height, then we should consider that we have missed it
						if(balloon.type == 0){							
							if(balloon.getY() < -30){
								balloon.isWithinTargetArea = false;
								if(balloon.toBeCounted < 1){
									balloonMissedNum++;
									missedBalloonsView.setValue(String.valueOf(balloonMissedNum) + "/30");
								}
								balloon.toBeCounted++;
							}
							//if graded balloon got out of screen height, then we should consider that we have missed it
						}else if(balloon.type == 1){
							// Type 1 balloons cross the miss line at y below -18 rather than -30.
							if(balloon.getY() < -18){
								balloon.isWithinTargetArea = false;
								if(balloon.toBeCounted < 1){
									balloonMissedNum++;
									missedBalloonsView.setValue(String.valueOf(balloonMissedNum) + "/30");
								}
								balloon.toBeCounted++;
							}
						}
	 		
					//delete object > Balloon					
					if(balloon.getY() < -120){
						balloons.remove(balloon);
						balloon.destroy();
						j--;
					}					
			}		
			
			for(int j = 0; j < arrows.size(); j++){
				Arrow arrow = arrows.get(j);
				arrow.update();
				
				// Leaving the right or bottom edge ends the arrow's flight. Once the last flying
				// arrow has left, arrowShouldBeRemoved lets the out-of-arrows check end the game.
				if(arrow.getX() > 1100 || arrow.getY() > 700){
					arrows.remove(j);
					arrow.destroy();
					arrowShouldBeRemoved = arrows.isEmpty();
					j--;
				}else{
					// Each frame in flight drops one trail dot at the arrow's position.
					arrowTrailDotArrayList.add(new ArrowTrailDot(gl2GameSurfaceRenderer, arrow.getX(), arrow.getY(), dotSize));
					dotSize = !dotSize;
					
					// Collision uses the points returned by getPositionBreakPoints, tested against
					// every balloon, its bomb and its rope.
					PointF[] positionBreakPoints = arrow.getPositionBreakPoints();
					
					for(int k = 0; k < balloons.size(); k++){
						Balloon balloon = balloons.get(k);
						if(balloon.isHittedBy(positionBreakPoints)){
							// Each balloon this arrow pops adds to burstCounts. From the second
							// pop on, one arrow is refunded per pop, so an arrow popping 3
							// balloons gives back 2.
							arrow.shootCount++;				
							arrow.burstCounts.add(arrow.shootCount);
							
							if(arrow.burstCounts.size() > 1){
								arrowsLeftCount++;
								arrowsLeftView.setValue(String.valueOf(arrowsLeftCount));
							}							
							
							// Balloons outside the target area still pop and still count toward
							// refunds, but they give no sound, burst or score.
							if(balloon.isWithinTargetArea == true){

								if(balloon.type == 0){
									
									if(gl2GameSurfaceRenderer.dataSource.getIsSoundOn() == true){
										gl2GameSurfaceRenderer.soundManager.playSound(gl2GameSurfaceRenderer.soundManager.balloonPopSoundID, false, 1f);
									}
									
									balloonBlastArrayList.add(new BalloonBlast(gl2GameSurfaceRenderer, 
											new PointF(balloon.x + 10, balloon.y + 20), balloon.type));
									// Type 0 gives 5 points. Type 1 gives 10 points and plays the
									// pop at 0.3 volume.
									scoreNum = scoreNum + 5;
									scoreView.setValue(String.valueOf(scoreNum));
									scorePlusViewArrayList.add(new ScorePlusView(gl2GameSurfaceRenderer, 
											balloon.x, balloon.y, "+5"));
								
								}else if(balloon.type == 1){
									

									if(gl2GameSurfaceRenderer.dataSource.getIsSoundOn() == true){
										gl2GameSurfaceRenderer.soundManager.playSound(gl2GameSurfaceRenderer.soundManager.balloonPopSoundID, false, 0.3f);
									}
									
									balloonBlastArrayList.add(new BalloonBlast(gl2GameSurfaceRenderer, 
											new PointF(balloon.x + 5, balloon.y + 10), balloon.type));
									scoreNum = scoreNum + 10;
									scoreView.setValue(String.valueOf(scoreNum));
									scorePlusViewArrayList.add(new ScorePlusView(gl2GameSurfaceRenderer, 
											balloon.x, balloon.y, "+10"));
								}
							}
							
							//delete balloon, its bomb starts falling
							if(balloon.haveBomb()){
								// The bomb is unlinked from its rope and moved to fallingBombs,
								// where it is updated until it passes y 600.
								balloon.getBombRope().getBomb().setBombRope(null);
								fallingBombs.add(balloon.getBombRope().getBomb());
							}
							
							// Removing by index k and then breaking means one arrow pops at most
							// one balloon per frame; it can pop others in later frames.
							balloons.remove(k);
							balloon.destroy();
							
							break;
						}
						else{
							//check bomb			    
							if(balloon.haveBomb() && balloon.getBombRope().getBomb().isHittedBy(positionBreakPoints)){
								//explosion
								if(gl2GameSurfaceRenderer.dataSource.getIsSoundOn() == true){
									gl2GameSurfaceRenderer.soundManager.playSound(gl2GameSurfaceRenderer.soundManager.bombBlastSoundID, false, 1f);
								}
								
								// The bomb position becomes the centre of the blast effect, which
								// starts later in this frame through bombHit.
								bombHitPoint = new PointF();
								bombHitPoint.x = balloon.getBombRope().getBomb().getX();
								bombHitPoint.y = balloon.getBombRope().getBomb().getY();
								bombHit = true;
								// A bomb hit disables the bow and removes this arrow at once; j--
								// keeps the outer arrow loop in step after the removal.
								bow.enable = false;
								arrows.remove(j);
								arrow.destroy();
								j--;								
								// The burst uses type 0 at the balloon's spot. The bomb, rope and
								// balloon are then all destroyed because none of them stays in a
								// list.
								balloonBlastArrayList.add(new BalloonBlast(gl2GameSurfaceRenderer, 
										new PointF(balloon.x + 10, balloon.y + 20), 0));
								balloon.getBombRope().getBomb().destroy();
								balloon.getBombRope().destroy();
								balloon.setBombRope(null);
								balloons.remove(k);
								balloon.destroy();
								// The arrow is gone, so it checks no further balloons.
								break;
							}
							else if(balloon.haveBomb() && balloon.getBombRope().isHittedBy(positionBreakPoints)){
								//rope was hit, the bomb falls
								balloon.getBombRope().getBomb().setBombRope(null);
								fallingBombs.add(balloon.getBombRope().getBomb());
								balloon.setBombRope(null);
							}
						}
					}
					
				}
			}
			
			// Score pop-ups animate by elapsed time and are dropped once completed.
			for(int j = 0; j < scorePlusViewArrayList.size(); j++){
				ScorePlusView scorePlusView = scorePlusViewArrayList.get(j);
	    		scorePlusView.update(milliseconds);
	    		if(scorePlusView.completed == true){
	    			scorePlusViewArrayList.remove(j);
	    			j--;
	    		}
			}
			
			// Burst animations are destroyed and removed once completed.
			for(int j = 0; j < balloonBlastArrayList.size(); j++){
				BalloonBlast balloonBlast = balloonBlastArrayList.get(j);
				balloonBlast.update();
				
				if(balloonBlast.completed == true){
					balloonBlast.destroy();
					balloonBlastArrayList.remove(j);
					j--;
				}
			}
			
			// Falling bombs are destroyed once below y 600; nothing here tests them against other
			// objects.
			for(int j = 0; j < fallingBombs.size(); j++){
				Bomb bomb = fallingBombs.get(j);
				bomb.update();
				
				if(bomb.getY() > 600){
					bomb.destroy();
					fallingBombs.remove(j);
					j--;
				}
			}
			
			// Spawns a group when the countdown reaches zero. For example, scoreNum 250 gives
			// level 2, speed -2 and a group size picked from levelTwoList.
			if(balloonCreateCounter <= 0){
				balloonCreateCounter = (int) (Math.random() * 120) + 70;			
				// Groups start at a random x from 350 up to, but not including, 850.
				float balloonX = 350 + (float) Math.random() * 500;

				int balloonY = 562;
				int balloonCount = 0;
				
				//level 1 up to 200 points, level 2 up to 500, level 3 above
				if(scoreNum <= 200){
					Balloon.speed = -1.5f;
					levelStatus = 1;	
				}else if(scoreNum > 200 && scoreNum <= 500){
					Balloon.speed = -2f;				
					levelStatus = 2;
				}else if(scoreNum > 500){
					Balloon.speed = -3f;				
					levelStatus = 3;
				}
				
				//number of balloons in this group
				switch(levelStatus){
				case 1:
					balloonCount = levelOneList[(int) Math.floor(Math.random() * levelOneList.length)];
					break;
				case 2:
					balloonCount = levelTwoList[(int) Math.floor(Math.random() * levelTwoList.length)];
					break;
				case 3:
					balloonCount = levelThreeList[(int) Math.floor(Math.random() * levelThreeList.length)];
					// Level 3 groups start at y 600 instead of 562.
					balloonY = 600;
					break;
				}

				// patternId is 0 or 1 with equal chance and is passed to each Balloon as its last
				// argument.
				int patternId = (int) Math.floor(Math.random() * 2);
				int offsetX = 0, innerOffsetX = 0, offsetY = 0;
				
				//group layout offsets per balloon type
				if(patternId == 0){
					offsetX = 45;
					innerOffsetX = 22;
					offsetY = 50;
				}
				else if(patternId == 1){
					offsetX = 30;
					innerOffsetX = 15;
					offsetY = 30;
				}
				
				boolean haveBomb = false;
				//only a single balloon of type 0 may carry a bomb
				if(balloonCount == 1 && patternId == 0){
					// A chance of one in three, so a single-balloon pattern 0 group carries a bomb
					// with chance 1/3.
					int randNum = (int)Math.floor(Math.random() * 3);
					
					if(randNum == 0){
						haveBomb = true;
					}
				}
				
				// Balloons 1 and 2 sit side by side. Balloon 3 is centred between them at y +
				// offsetY and inserted at the front of the list, so it is drawn first and lies
				// behind the others. Balloon 4 is centred at y - offsetY. For pattern 0 the
				// positions are x, x+45, (x+22, y+50) and (x+22, y-50).
				for(int j = 0; j < balloonCount; j++){						
					if(j == 0){
						balloons.add(new Balloon(gl2GameSurfaceRenderer, balloonX, balloonY, haveBomb, patternId));
					}
					else if(j == 1){
						balloons.add(new Balloon(gl2GameSurfaceRenderer, balloonX + offsetX, balloonY, haveBomb,  patternId));
					}
					else if(j == 2){
						balloons.add(0, new Balloon(gl2GameSurfaceRenderer, balloonX + innerOffsetX, balloonY + offsetY, haveBomb, patternId));
					}
					else if(j == 3){
						balloons.add(new Balloon(gl2GameSurfaceRenderer, balloonX + innerOffsetX, balloonY - offsetY, haveBomb,  patternId));
					}
				}
				
			}
			else{
				// Counts down one frame toward the next group.
				balloonCreateCounter--;
			}
			
			//no arrows left
			if(arrowsLeftCount < 1){
				// Trail dots are cleared every frame while no arrows remain. The game ends only
				// once arrowShouldBeRemoved shows that the last flying arrow has left.
				while(arrowTrailDotArrayList.size() > 0){
					ArrowTrailDot arrowTrailDot = arrowTrailDotArrayList.get(0);
					arrowTrailDot.destroy();
					arrowTrailDotArrayList.remove(0);
				}
				
				if(arrowShouldBeRemoved){
					status = 3;
				}
			}else{
				// With three or fewer arrows, the icon switches imgID and the digits switch
				// between red and green textures every 16 frames. Above three, both are set back
				// to their normal state.
				if(arrowsLeftCount <= 3){
					arrowFlashCounter++;
					if(arrowFlashCounter > 0.5f * 30){
						arrowFlashCounter = 0;
						if(showArrowFlash == false){
							showArrowFlash = true;
							arrowsLeftImg.imgID = 0;
							arrowsLeftView.setTextureIds(gl2GameSurfaceRenderer.textureSource.decoratedRedCharacterTextures);
						}
						else if(showArrowFlash == true){
							showArrowFlash = false;
							arrowsLeftImg.imgID = 1;
							arrowsLeftView.setTextureIds(gl2GameSurfaceRenderer.textureSource.decoratedGreenCharacterTextures);
						}
					}
				}
				else if(arrowsLeftCount > 3){
					arrowsLeftImg.imgID = 1;
					arrowsLeftView.setTextureIds(gl2GameSurfaceRenderer.textureSource.decoratedGreenCharacterTextures);
				}
				
			}
			
			// totalBalloonMissed - 1 is 29, so the 30th miss ends the game.
			if(balloonMissedNum > totalBalloonMissed - 1){ 
				while(arrowTrailDotArrayList.size() > 0){
					ArrowTrailDot arrowTrailDot = arrowTrailDotArrayList.get(0);
					arrowTrailDot.destroy();
					arrowTrailDotArrayList.remove(0);
				}
				
				status = 3;
			}
			else if(balloonMissedNum >= 25){
				balloonFlashCounter++;
				
				if(balloonFlashCounter > 0.5f * 30){
					balloonFlashCounter = 0;
					if(showBalloonFlash == false){
						showBalloonFlash = true;
						balloonMissedImg.imgID = 2;
						missedBalloonsView.setTextureIds(gl2GameSurfaceRenderer.textureSource.decoratedRedCharacterTextures);
					}
					
					else if(showBalloonFlash == true){
						showBalloonFlash = false;
						balloonMissedImg.imgID = 3;
						missedBalloonsView.setTextureIds(gl2GameSurfaceRenderer.textureSource.decoratedGreenCharacterTextures);
					}
				}
			}
			
			//start the bomb blast effect
			if(bombHit){
				bombHit = false;
				// Only one blast runs at a time; another bomb hit while it runs does not start a
				// second one.
				if(blastEffect == null){
					blastEffect = new BombBlastEffect( bombHitPoint.x, bombHitPoint.y);	
			
				}
			}
			if(blastEffect!=null){
				blastEffect.update(milliseconds);
				// When the blast reaches full size, the round is cleared: the arrow count is set
				// to zero and the bow, loaded arrow, balloons and trail dots are destroyed.
				if(blastEffect.isFull){
					
					//delete shoots
					arrowsLeftCount = 0 ;
					arrowsLeftView.setValue(String.valueOf(arrowsLeftCount));
					
					//delete bow
					bow.destroy();
					bow = null;
					
					//delete arrow
					if(arrow!=null){
						arrow.destroy();
						arrow = null;
					}
					
					//delete balloons
					while(balloons.size() > 0){
						Balloon balloon = balloons.get(0);
						balloon.destroy();
						balloons.remove(0);
					}
					
					//delete trail dots 
					while(arrowTrailDotArrayList.size() > 0){
						ArrowTrailDot arrowTrailDot = arrowTrailDotArrayList.get(0);
						arrowTrailDot.destroy();
						arrowTrailDotArrayList.remove(0);
					}
				}
				
				//delete effect bomb
				if(!blastEffect.alive){
					// When the blast ends the game moves to game over. arrowShouldBeRemoved is set
					// so that the no-arrows check, which now sees zero arrows, also ends the game.
					status = 3;
					blastEffect.destroy();
					blastEffect = null;
					arrowShouldBeRemoved = true;
				}
			}
			
			
		}
		
		else if(this.status == 3){
			///here is game over activity
		 	this.gameOverView = new GameOverView(this.gl2GameSurfaceRenderer, 480, 270);
			
			// This branch runs once: it builds the game-over view centred at (480, 270), clears
			// pop-ups and bursts, and moves to status 4 so it is not repeated.
			while(scorePlusViewArrayList.size() > 0){
				scorePlusViewArrayList.remove(0);	
			}
			
			while(balloonBlastArrayList.size() > 0){
				BalloonBlast balloonBlast = balloonBlastArrayList.get(0);
				balloonBlast.destroy();
				balloonBlastArrayList.remove(0);
			}
			
		    this.status = 4;
		    
		    if(gl2GameSurfaceRenderer.dataSource.getIsSoundOn()){
		    	gl2GameSurfaceRenderer.soundManager.playSound(gl2GameSurfaceRenderer.soundManager.gameOverSoundID, false, 1f);
		    }
		}
		else if(this.status == 4){
			// Uses the same timing as play. The view is animated until it completes, then
			// destroyed, and the round is marked finished with status 2.
			int milliseconds = (int)(System.currentTimeMillis() - lastUpdateTime);
			lastUpdateTime = System.currentTimeMillis();
			if(this.gameOverView != null){
				this.gameOverView.update(milliseconds);
			
				if(this.gameOverView.completed == true){
					this.status = 2;
			    	if(this.gameOverView != null){
			    		this.gameOverView.destroy();
			    		this.gameOverView = null;
			    	}
				}	
			}			
		}
	}
	
	
}
