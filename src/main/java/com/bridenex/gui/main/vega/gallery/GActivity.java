/*
 * Shows a GL surface view only when the device reports OpenGL ES 2.0 or the build fingerprint
 * starts with "generic". In that case it sets up a cover-flow renderer and a touch listener.
 * Otherwise the content view is never set and the renderer field stays null, and onResume and
 * onPause test that field before passing lifecycle calls to the surface view.
 */
package com.bridenex.gui.main.vega.gallery;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Build;
import android.os.Bundle;

import com.bridenex.AstroPlayerActivity;
import com.bridenex.gui.main.vega.components.GLSurfaceViewFromAndroid4;

import unnamed.CoverFlowRenderer;
import unnamed.GalleryTouchListener;

public class GActivity extends AstroPlayerActivity {
	private GLSurfaceViewFromAndroid4 surfaceView;
	public CoverFlowRenderer renderer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		surfaceView = new GLSurfaceViewFromAndroid4(this);

		final ActivityManager activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		// reqGlEsVersion holds the major version in its upper 16 bits and the minor version in its
		// lower 16 bits, so 0x20000 means 2.0 and a device reporting 0x30000 (3.0) also passes.
		final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
		// OpenGL ES 2.0 or an emulator build
		final boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000
				|| (Build.FINGERPRINT.startsWith("generic"));
		if (supportsEs2) {
			surfaceView.setEGLContextClientVersion(2);
			// The renderer is assigned only on this branch, which makes it the "GL is active" flag
			// for the lifecycle methods.
			renderer = new CoverFlowRenderer(getApplicationContext());
			surfaceView.setRenderer(renderer);
			surfaceView.setOnTouchListener(new GalleryTouchListener(this));
			setContentView(surfaceView);
		}
	}

	@Override 
	protected void onResume() { 
		super.onResume();
		// The surface view only has a render thread once a renderer is set, so these lifecycle
		// calls are skipped without ES 2.0 support.
		if (renderer != null) {
			surfaceView.onResume();
		}
	} 

	@Override 
	protected void onPause() { 
		super.onPause();
		if (renderer != null) {
			surfaceView.onPause();
		}
	}
}
