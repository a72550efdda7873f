/*
 * Surface view that requests an OpenGL ES 2 context, installs GL2GameSurfaceRenderer, and passes
 * lifecycle and touch events to it. On devices without ES 2 it finishes the hosting activity.
 */
package com.brisanix.balloonshooting.utils.AllViews;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class GameSurfaceView extends GLSurfaceView
{	
	private GL2GameSurfaceRenderer renderer;

	public GameSurfaceView(Context c, AttributeSet as){	
		super(c, as);
		this.init(c);
	}

	public GameSurfaceView(Context c){
		super(c);
		this.init(c);
	}

	/**
	 * The style argument is not passed on to the superclass.
	 */
	public GameSurfaceView(Context c, AttributeSet as, int attributes){
		super(c, as);
		this.init(c);		
	}

	private void init(Context c){		
		ActivityManager actManager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo configInfo = actManager.getDeviceConfigurationInfo();
		int glEsVersion = configInfo.reqGlEsVersion;
		// reqGlEsVersion holds the major version in its upper 16 bits, so 0x20000 is ES 2.0.
		if (glEsVersion >= 0x20000) 
		{	
			this.setEGLContextClientVersion(2);			
			renderer = new GL2GameSurfaceRenderer(c);
			this.setRenderer(renderer);	
		} 
		else 
		{			
			((Activity) c).finish();
			return;		
		}		
	}	

	/**
	 * Resumes the GL thread, then the renderer's sound handling.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		renderer.onSurfaceResumed();       
	}

	@Override
	public void onPause()
	{		
		// After super.onPause the renderer stops its sounds.
		super.onPause();
		renderer.onSurfacePaused();				    
	}

	@Override
	public boolean onTouchEvent(MotionEvent me)
	{
		renderer.onTouchEvent(me);    	
		// Returning true keeps delivering the rest of each gesture to this view.
		return true;
	}

	public GL2GameSurfaceRenderer getRenderer() {		
		return renderer;
	}

}
