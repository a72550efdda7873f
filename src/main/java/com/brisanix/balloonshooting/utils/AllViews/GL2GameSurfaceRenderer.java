/*
 * Runs the game on the GL thread: it sets up the shader and textures, fits a 960x540 logical
 * screen into the device surface with letterboxing, and each frame runs update then draw. Two
 * indices drive which objects run: screenState picks the base screen and popupScreenIndex picks an
 * overlay popup drawn on top of it. Each screen gets this renderer and reports button presses
 * through flags, which update reads to build, destroy and switch screens. Back presses, touches
 * and ad-closed callbacks arrive from outside the GL thread through onBackPressed, onTouchEvent
 * and onFullscreenAdClosed. The two flag-setting calls only set flags, so their effect waits for
 * the next update.
 */
package com.brisanix.balloonshooting.utils.AllViews;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.view.Gravity;
import android.view.MotionEvent;

import com.brisanix.balloonshooting.AllData.DataSource;
import com.brisanix.balloonshooting.AllData.TextureSource;
import com.brisanix.balloonshooting.MirroExtra.SoundManager;
import com.brisanix.balloonshooting.R;

import java.util.Date;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GL2GameSurfaceRenderer implements GLSurfaceView.Renderer
{
	/* window size and data*/
	private int deviceScreenWidth = 960, deviceScreenHeight = 540;
	/**
	 * Set by onBackPressed and cleared only in update branches whose screen or popup is enabled,
	 * so a press made while nothing is enabled stays pending.
	 */
	private boolean isDeviceBackButtonPressed = false;
	/**
	 * Scale and offsets of the letterboxed viewport, also used by getScaledTouchLocation to undo
	 * the mapping for touches.
	 */
	private float projectionScale = 1.0f;
	private int projectedScreenX = 0, projectedScreenY = 0;
	private int projectedScreenWidth = deviceScreenWidth;
	private int projectedScreenHeight = deviceScreenHeight;

	//program and texture infos
	public int iProgId, iPosition, iAlpha, iTexCoords, iTexLoc, iVPMatrix;	

	/* Matrices*/

	public float[] modelMatrix = new float[16];
	/**
	 * viewMatrix is set in onSurfaceCreated and projectionMatrix in onSurfaceChanged.
	 */
	public float[] viewMatrix = new float[16];
	public float[] projectionMatrix = new float[16];
	public float[] mvpMatrix = new float[16];

	//other
	public Context context;
	public DataSource dataSource;	
	public TextureSource textureSource;	
	public SoundManager soundManager;

	/* Screens*/
	private int screenState = 0; //0:start, 1:play, 2:game over, 3: help, 4:credit

	private ActStart startScreen;
	private ActPlay playScreen;
	private ActGameOver gameOverScreen;
	private ActHelp helpScreen;

	/**
	 * The popup is drawn and updated after the base screen, so it overlays it. Only popups 1 and 2
	 * receive touches.
	 */
	private int popupScreenIndex = 0; //0:None, 1:Pause, 2:QuitPopup, 3:ProgressMessage 4:SimpleMessage	
	private ActPause pauseScreen;
	private ActQuitPopup quitPopupScreen;
	private ProgressWindowScreen progressWindowScreen;
	
	private String text;
	/**
	 * One-shot requests consumed at the start of update.
	 */
	private boolean toShowProgress = false;
	private boolean toShowMessage = false;
	private int deviceBackButtonPressCount;
	/**
	 * showingFullScreenAd stops the game-over branch from repeating every frame while the
	 * interstitial is up. isInterstitialAdJustClosed is set by onFullscreenAdClosed and consumed
	 * in update.
	 */
	boolean showingFullScreenAd = false;
	boolean isInterstitialAdJustClosed = false;
	/**
	 * Starts at construction time, so no interstitial can show in the first 40 seconds after the
	 * renderer is created.
	 */
	private Long lastTimeOfFullScreenAd = new Date().getTime();

	public GL2GameSurfaceRenderer(Context con)
	{
		context = con;
		// TextureSource is not created here: texture uploads need the GL context that only exists
		// from onSurfaceCreated.
		dataSource = new DataSource(context);
		soundManager = new SoundManager(this);		
	}

	@Override	
	public void onSurfaceCreated(GL10 unused, EGLConfig config)
	{
		GLES20.glClearColor(.00f, .00f, .00f, 1.0f);
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		GLES20.glDepthFunc(GLES20.GL_LEQUAL);
		// Source colour is not multiplied by alpha, which matches premultiplied textures and the
		// shader's scaling of rgb together with alpha.
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		// The eye sits at z -5 looking toward +z. With near 1 and far 10 from onSurfaceChanged,
		// only geometry with z from -4 to 5 is visible. With the ortho box 0..540 in y, world y
		// runs from -540 to 0.
		Matrix.setLookAtM(viewMatrix, 0, 0.0f, -540.0f, -5.0f, 0f, -540.0f, 1f, 0.0f, 1.0f, 0.0f);		

		// Positions are multiplied by u_VPMatrix alone, so any model transform must already be
		// applied to the vertices.
		String sVertexShader = "attribute vec4 a_position;"+
								"attribute vec2 a_texCoords;"+
								"uniform mat4 u_VPMatrix;"+
								"varying vec2 v_texCoords;"+
								"void main(){"+
								"gl_Position = u_VPMatrix * a_position;"+
								"v_texCoords = a_texCoords;"+
								"}";

		// a_alpha scales the colour and alpha of texels that are not fully transparent, as the
		// premultiplied blend needs. A value of 1.0 leaves the texture unchanged.
		String sFragmentShader = "precision mediump float;"+
								"precision mediump float;"+
								"varying vec2 v_texCoords;"+
								"uniform sampler2D u_texId;"+
								"uniform float a_alpha;"+
								"void main(){"+
								"gl_FragColor = texture2D(u_texId, v_texCoords);"+
								"if(a_alpha < 1.0 && gl_FragColor.w > 0.0){"+
								"gl_FragColor = gl_FragColor * a_alpha;"+
								"}"+
								"}";		
		
		iProgId = OpenGLUtils.LoadProgram(sVertexShader, sFragmentShader);
		iPosition = GLES20.glGetAttribLocation(iProgId, "a_position");
		iAlpha = GLES20.glGetUniformLocation(iProgId, "a_alpha");
		iTexCoords = GLES20.glGetAttribLocation(iProgId, "a_texCoords");
		iTexLoc = GLES20.glGetUniformLocation(iProgId, "u_texId");
		iVPMatrix = GLES20.glGetUniformLocation(iProgId, "u_VPMatrix");	
		// The program is made current and both attribute arrays are enabled once, and stay so for
		// every draw.
		GLES20.glUseProgram (iProgId);
		GLES20.glEnableVertexAttribArray(iPosition);
		GLES20.glEnableVertexAttribArray(iTexCoords);
		// The textures for every screen are loaded up front, so later screen switches don't upload
		// textures. This runs again whenever the surface is recreated.
		textureSource = new TextureSource(context);		
		textureSource.loadStartScreenTextures();		
		textureSource.loadPlayScreenTextures();
		textureSource.loadCommonTextures();
		textureSource.loadGameOverScreenTextures();
		textureSource.loadProgressScreenTextures();
		textureSource.loadMessageScreenTextures();
		textureSource.loadPauseScreenTextures();
		textureSource.loadHelpScreenTextures();
		textureSource.loadCreditScreenTextures();	
		textureSource.loadQuitPopupScreenTextures();
		// Created only after the textures are loaded.
		createStartScreen();
	}

	@Override	
	public void onSurfaceChanged(GL10 unused, int width, int height)
	{	
		// Example 2400x1080: ratio 2.22 is at least 16/9, so scale = 1080/540 = 2, width 1920, X =
		// (2400-1920)/2 = 240, Y = 0. Example 1024x768: ratio 1.33, so scale = 1024/960 = 1.067,
		// height 576, Y = (768-576)/2 = 96.
		float deviceAspectRatio = (float)width/height;
		projectedScreenWidth = width; 
		deviceScreenWidth = width; 
		projectedScreenHeight = height; 
		deviceScreenHeight = height;		

		// Scaling by the limiting dimension keeps the whole 960x540 area visible, with bars on the
		// other axis.
		if(deviceAspectRatio >= (16.0f/9.0f)){				
			projectionScale = projectedScreenHeight/540.0f;
		}else{
			projectionScale = projectedScreenWidth/960.0f;
		}
		projectedScreenWidth = (int) (960.0f * projectionScale);
		projectedScreenX = (int)((deviceScreenWidth - 960.0f * projectionScale)/2.0f);

		projectedScreenHeight = (int) (540.0f * projectionScale);
		projectedScreenY = (int)((deviceScreenHeight - 540 * projectionScale)/2.0f);

		GLES20.glViewport(projectedScreenX, projectedScreenY, projectedScreenWidth, projectedScreenHeight);
		GLES20.glScissor(projectedScreenX, 0, projectedScreenWidth, projectedScreenHeight);
		// Maps the 960x540 logical units onto the viewport whatever the device size.
		Matrix.orthoM(projectionMatrix, 0, 0f, 960f, 0.0f, 540f, 1f, 10f);
	}

	@Override	
	public void onDrawFrame(GL10 arg0)
	{
		// Aims for a 20 ms frame. If update and draw take 8 ms, the thread sleeps the remaining 12
		// ms. When they take 20 ms or more it doesn't sleep.
		long startTime = System.currentTimeMillis();
		this.update();
		this.draw();	
		int sleepTime = (int)(20 - (System.currentTimeMillis() - startTime));	

		if(sleepTime > 0)
		{
			try
			{
				Thread.sleep(sleepTime);
				int skipCount = 0;

				while(sleepTime < 0)
				{
					if(skipCount < 5){
						this.update();
					}
					sleepTime += 20;
					skipCount ++;
				}
			}catch (InterruptedException e){
				return;
			}
		}		
	}

	/**
	 * Called from GameSurfaceView on the UI thread. The same event goes to the base screen and
	 * then to popup 1 or 2, so both can react to one touch.
	 */
	public void onTouchEvent(MotionEvent event)
	{
		switch (screenState) 
		{
			case 0: //startScreen				
				if(startScreen != null){
					startScreen.onTouchEvent(event);
				}				
			break;

			case 1: //playScreen			
				if(playScreen != null){
					playScreen.onTouchEvent(event);
				}				
			break;

			case 2: //gameOverScreen				
				if(gameOverScreen != null){
					gameOverScreen.onTouchEvent(event);
				}				
			break;

			case 3: //helpScreen				
				if(helpScreen != null){
					helpScreen.onTouchEvent(event);	
				}			
			break;	
		}		 

		switch (popupScreenIndex) 
		{
			case 1: //pauseScreen
				if(pauseScreen != null){
					pauseScreen.onTouchEvent(event);	
				}				
			break;

			case 2: //quitPopupScreen
				if(quitPopupScreen != null){
					quitPopupScreen.onTouchEvent(event);	
				}				
			break;			
		}
	}

	public void onActivityResult() {
		if(gameOverScreen != null) {
			gameOverScreen.enabled = true;
		}		
	}

	/**
	 * Only sets a flag and plays the click sound. The navigation it causes happens in the next
	 * update on the GL thread.
	 */
	public void onBackPressed(){
		isDeviceBackButtonPressed = true;
		if(dataSource.getIsSoundOn()){
			soundManager.playSound(soundManager.buttonSoundID, false, 1);
		}
	}

	public void onDestroy(){			
		soundManager.unloadSounds(3);  
	}

	/**
	 * Stops sounds and background music per the saved settings. onSurfaceResumed mirrors this.
	 */
	public void onSurfacePaused(){		 
		if(dataSource.getIsSoundOn()){
			soundManager.unloadSounds(3);
		}
		if(dataSource.getIsBackGroundSoundOn()){		    	
			soundManager.stopBackgroundSound();
		}		   
	}

	public void onSurfaceResumed(){		 
		if(dataSource.getIsSoundOn()){
			soundManager.loadSounds(3);
		}
		if(dataSource.getIsBackGroundSoundOn()){
			soundManager.loadAndPlayBackgroundSound(R.raw.background_sound);
		}		 
	}

	private void draw()
	{
		// Depth is cleared every frame, and with LEQUAL, items drawn later at equal depth win.
		// That is why the popup drawn after the base screen appears on top.
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

		switch (screenState) 
		{
			case 0: //startScreen
				if(startScreen != null){
					startScreen.draw(this);
				}				
			break;

			case 1: //playScreen			
				if(playScreen != null){
					playScreen.draw(this);
				}				
			break;

			case 2: //gameOverScreen				
				if(gameOverScreen != null){
					gameOverScreen.draw(this);
				}				
			break;

			case 3: //helpScreen				
				if(helpScreen != null){
					helpScreen.draw(this);	
				}			
			break;	
		}		 

		switch (popupScreenIndex) 
		{
			case 1: //pauseScreen
				if(pauseScreen != null){
					pauseScreen.draw(this);	
				}				
			break;

			case 2: //quitPopupScreen
				if(quitPopupScreen != null){
					quitPopupScreen.draw(this);	
				}				
			break;

			case 3: //progressWindow Screen
				if(progressWindowScreen != null){
					progressWindowScreen.draw(this);	
				}				
			break;			
		}
	}

	/**
	 * Order each frame: pending ad and popup requests, then the base screen's transitions, then
	 * the popup's. A state change here is first drawn in the following draw call.
	 */
	private void update()
	{
		// The game-over screen was already built before the ad was shown. Now the play screen is
		// dropped and that screen is shown.
		if(isInterstitialAdJustClosed) {
			isInterstitialAdJustClosed = false;
			showingFullScreenAd = false;			
			destroyPlayScreen();
			showGameOverScreen();
		}

		if(toShowProgress){
			toShowProgress = false;
			// Avoids building a second progress window when the request repeats.
			if(popupScreenIndex != 3){
				progressWindowScreen = new ProgressWindowScreen(this);
				popupScreenIndex = 3;
			}			
		}

		if(toShowMessage){
			toShowMessage = false;
			if(progressWindowScreen != null){
				progressWindowScreen.destroy();
				progressWindowScreen = null;
			}							
			popupScreenIndex = 4;			
		}


		switch(screenState)
		{
			case 0: //startScreen
				if(startScreen != null){
					startScreen.update();
				}
				// Button flags are checked in the order play, help, credit. Back is checked last,
				// only while the start screen is enabled.
				if(startScreen.isPlayButtonPressed){
					createPlayScreen();
					screenState = 1;
					destroyStartScreen();
				}else if(startScreen.isHelpButtonPressed){					
					helpScreen = new ActHelp(this);	
					((MainGameActivity)context).showHideAdView(true);
					((MainGameActivity)context).changeAdPosition(Gravity.RIGHT | Gravity.BOTTOM);
					screenState = 3;
					destroyStartScreen();					
				}else if(startScreen.isCreditButtonPressed){
					screenState = 4;
					destroyStartScreen();						
				}else if(startScreen.enabled && isDeviceBackButtonPressed){
					// Disabling the start screen means later back presses are handled by the quit
					// popup branch.
					startScreen.enabled = false;
					isDeviceBackButtonPressed = false;
					quitPopupScreen = new ActQuitPopup(this);
					((MainGameActivity)context).showHideAdView(true);
					((MainGameActivity)context).changeAdPosition(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
					popupScreenIndex = 2;
				}
			break;

			case 1: //playScreen
				if(playScreen != null){
					playScreen.update();
				}
				// Status 2 leads to game over and status 1 to the pause popup. Game over either
				// shows an interstitial first, keeping the play screen until the ad closes, or
				// switches at once.
				if(playScreen.status == 2){
					if(!showingFullScreenAd){ 						                      
						((MainGameActivity)context).showHideAdView(false);
						gameOverScreen = new ActGameOver(this);	         					
						if(canShowFullScreenAd()){							
							showingFullScreenAd = true;
							showFullScreenAd();
						}else{			
							destroyPlayScreen();
							showGameOverScreen();   	
						}           	
					}					
				}else if(playScreen.status == 1){
					if(pauseScreen == null){
						createPauseScreen();
					}
					popupScreenIndex = 1;
				}else if(playScreen.enabled && isDeviceBackButtonPressed){
					playScreen.enabled = false;
					isDeviceBackButtonPressed = false;
					if(pauseScreen == null){
						createPauseScreen();
					}
					playScreen.pause();
					popupScreenIndex = 1;					
				}
			break;

			case 2: //gameOverScreen
				if(gameOverScreen != null){
					gameOverScreen.update();
				}
				if(gameOverScreen.isPlayAgainButtonClicked){
					// The play screen is normally already destroyed on reaching game over, so a
					// new one is built here.
					if(playScreen == null){
						createPlayScreen();
					}
					screenState = 1;
					if(gameOverScreen != null){
						destroyGameOverScreen();
					}  
				}else if(gameOverScreen.isHomeButtonClicked){
					if(gameOverScreen != null){
						destroyGameOverScreen();
					}            		
					screenState = 0;
					if(startScreen == null){
						createStartScreen();
					}            		
				}else if(gameOverScreen.enabled && isDeviceBackButtonPressed){
					// A back press on game over is only consumed; the screen stays.
					gameOverScreen.enabled = true;
					isDeviceBackButtonPressed = false;
				}
			break;

			case 3: //helpScreen
				if(helpScreen != null){
					helpScreen.update();
				}
				// Both the device back button and the help screen's own back button lead to the
				// start screen.
				if(helpScreen.enabled && isDeviceBackButtonPressed){
					helpScreen.enabled = false;
					isDeviceBackButtonPressed = false;
					if(startScreen == null){
						createStartScreen();
					}
					screenState = 0;
					helpScreen.destroy();
					helpScreen = null;
					((MainGameActivity)context).showHideAdView(false);
				}else if(helpScreen.isBackButtonPressed){
					createStartScreen();
					screenState = 0;
					helpScreen.destroy();
					helpScreen = null;
				}	
			break;
		}

		switch (popupScreenIndex) 
		{
			case 1: //Pause Screen
				if(pauseScreen != null){
					pauseScreen.update();	
				}				
				// Home from pause discards both the pause popup and the play screen.
				if(pauseScreen.isHomeButtonClicked){
					if(pauseScreen != null){
						destroyPauseScreen();
					}            		
					if(playScreen != null){
						destroyPlayScreen();
					}	  					
					screenState = 0;
					popupScreenIndex = 0;
					if(startScreen == null){
						createStartScreen();
					}	            		
				}else if(pauseScreen.isPlayButtonClicked){
					destroyPauseScreen();
					popupScreenIndex = 0;	
					playScreen.resume();
					((MainGameActivity)context).showHideAdView(false);
				}else if(pauseScreen.isPlayAgainButtonClicked){
					if(pauseScreen != null){
						destroyPauseScreen();
					} 
					popupScreenIndex = 0;	
					playScreen.reset();
					((MainGameActivity)context).showHideAdView(false);
				}else if(pauseScreen.enabled && isDeviceBackButtonPressed){
					pauseScreen.enabled = true;
					isDeviceBackButtonPressed = false;
					// The count reaches 1 on the first press. So one back press sets play status
					// to 0, re-enables play input and closes the popup.
					deviceBackButtonPressCount ++;
					if(deviceBackButtonPressCount > 0){
						deviceBackButtonPressCount = 0;
						playScreen.status = 0;
						playScreen.enabled = true;
						destroyPauseScreen();
						popupScreenIndex = 0;
					}					
				}
			break;

			case 2: //Quit Popup Screen
				if(quitPopupScreen != null){
					quitPopupScreen.update();	
				}
				if(quitPopupScreen.enabled && isDeviceBackButtonPressed){
					quitPopupScreen.enabled = true;
					isDeviceBackButtonPressed = false;
					// As with pause, the first back press closes the quit popup and re-enables the
					// start screen.
					deviceBackButtonPressCount ++;
					if(deviceBackButtonPressCount > 0){
						deviceBackButtonPressCount = 0;						
						startScreen.enabled = true;
						destroyQuitPopupScreen();
						popupScreenIndex = 0;
						((MainGameActivity)context).showHideAdView(false);
					}					
				}else if(quitPopupScreen.isYesButtonPressed){
					// Quitting releases textures and sounds before finishing the activity.
					textureSource.destroyAllTextures();
					onSurfacePaused();  
					soundManager.unloadSounds(3);
					((MainGameActivity)context).finish();
				}else if(quitPopupScreen.isNoButtonPressed){
					destroyQuitPopupScreen();
					if(startScreen != null){
						startScreen.enabled = true;
					}
					popupScreenIndex = 0;
					screenState = 0;					
					((MainGameActivity)context).showHideAdView(false);
				}
			break;

			case 3: //Progress Window
				if(progressWindowScreen != null){
					// The progress window takes no touches; it is only replaced when toShowMessage
					// is handled.
					progressWindowScreen.update();		
				}									
			break;			
		}
	}

	/**
	 * Maps touch pixels to logical units, removing the letterbox offsets. With 2400x1080, a touch
	 * at x 1200 gives (1200-240)/2 = 480.
	 */
	public PointF getScaledTouchLocation(float x, float y){		
		float fX = (x - projectedScreenX) /projectionScale; 
		float fY = (y - projectedScreenY) / projectionScale;				
		return new PointF(fX, fY);		
	}	

	/**
	 * Each create/destroy pair also shows, hides or moves the banner ad for that screen.
	 */
	private void createStartScreen(){
		startScreen = new ActStart(this);
		((MainGameActivity)context).showHideAdView(false);
	}

	private void destroyStartScreen() {
		startScreen.destroy();
		startScreen = null;
	}

	private void createPlayScreen() {
		playScreen = new ActPlay(this);
		((MainGameActivity)context).showHideAdView(false);
	}

	private void destroyPlayScreen() {
		playScreen.destroy();
		playScreen = null;
	}	

	private void destroyGameOverScreen() {
		gameOverScreen.destroy();
		gameOverScreen = null;
	}

	private void createPauseScreen() {
		pauseScreen = new ActPause(this);
		((MainGameActivity)context).showHideAdView(true);
		((MainGameActivity)context).changeAdPosition(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
	}

	private void destroyPauseScreen() {
		pauseScreen.destroy();
		pauseScreen = null;
		((MainGameActivity)context).showHideAdView(false);				
	}

	private void destroyQuitPopupScreen() {
		quitPopupScreen.destroy();
		quitPopupScreen = null;
		((MainGameActivity)context).showHideAdView(false);
	}	

	/**
	 * True only when an interstitial is loaded and more than 40 s have passed since the last one.
	 * If none is loaded it asks for a load and returns false, so game over shows at once. Example:
	 * last at 100000 ms, now 130000 ms gives 30000, not over 40000, so false.
	 */
	private boolean canShowFullScreenAd() {
		long currentTime = new Date().getTime();
		if(((MainGameActivity)context).isInterstitialAdLoaded()){
			if(currentTime - lastTimeOfFullScreenAd > 40000){ // last ad was shown more than 40 seconds ago
				return true;
			}
		}else{
			((MainGameActivity)context).triggerInterstitialAdLoad();        	
		}		
		return false;
	}

	private void showFullScreenAd() {
		// The time is recorded when the ad is requested, not when it closes.
		lastTimeOfFullScreenAd = new Date().getTime();
		((MainGameActivity)context).showFullScreenAds();		
	}

	/**
	 * Only sets a flag; update handles it on the GL thread.
	 */
	public void onFullscreenAdClosed() {
		isInterstitialAdJustClosed = true;		
	}	

	/**
	 * gameOverScreen must already exist; update builds it before reaching here.
	 */
	private void showGameOverScreen() {
		screenState = 2;
		((MainGameActivity)context).showHideAdView(false);			
	}	
}
