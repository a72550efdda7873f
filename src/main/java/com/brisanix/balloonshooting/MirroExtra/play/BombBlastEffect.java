/*
 * Spawns a burst of particles at one point and advances them each update until none remain, then
 * marks itself dead. Draw renders whichever particles are still in the list.
 */
package com.brisanix.balloonshooting.MirroExtra.play;

import com.brisanix.balloonshooting.utils.AllViews.GL2GameSurfaceRenderer;

import java.util.ArrayList;

public class BombBlastEffect {
	
	public boolean alive = true;
	
	private float frameCounter = 0.0F;
	
	public boolean isFull = false;
	private ArrayList<BombBlastParticle> bombParticleList = new ArrayList<BombBlastParticle>();
	private float x;
	private float y;
	
	public BombBlastEffect(float x, float y) {
		this.x = x;
		this.y = y;
	}
	
	private void createBombParticleCircle() {
		bombParticleList.add(new BombBlastParticle(x, y, (float)Math.random() * 360));
	}
	
	public void destroy() {
		while (bombParticleList.size() > 0) {
			bombParticleList.get(0).destroy();
			bombParticleList.remove(0);
		}
	}
	
	public void draw(GL2GameSurfaceRenderer g) {
		// Walks from the end of the list, so the newest particles are drawn first and the oldest
		// last.
		for (int i = bombParticleList.size() - 1; i >= 0; i--) {
			BombBlastParticle bombParticle = bombParticleList.get(i);
			bombParticle.draw(g);
		}
	}
	
	/**
	 * Calls 1 to 3 each add 100 randomly aimed particles, 300 in all, and isFull is true only on
	 * the fifth call. Particles are updated in the same call that spawns them, and frameDelta is
	 * passed on to drive their shrink. Dead particles are removed with the index stepped back so
	 * the next one is not skipped.
	 */
	public void update(int frameDelta) {
		this.frameCounter++;
		if (this.frameCounter <= 3) {
			for (int i = 0; i < 100; i++) {
				createBombParticleCircle();
			}
		}

		isFull = this.frameCounter == 5;
		
		for (int i = 0; i < bombParticleList.size(); i++) {
			BombBlastParticle bombParticle = bombParticleList.get(i);
			bombParticle.update(frameDelta);
			if (bombParticle.alive == false) {
				bombParticleList.remove(bombParticle);
				i--;
			}
		}
		
		// This can also fire during the spawning calls if every particle in the list has died in
		// that same update.
		if (bombParticleList.size() == 0) {
			alive = false;
		}
	}
	
}
