package com.bridenex.gui.main.vega.components;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * A view container where OpenGL ES graphics can be drawn on screen: the platform GLSurfaceView,
 * plus the client version read by GlEglConfigChooser.
 */
public class GLSurfaceViewFromAndroid4 extends GLSurfaceView {

	private int eglContextClientVersion;

	/**
	 * Gives a config chooser the client version set on the given view, which must be non-null.
	 */
	public static int getEglContextClientVersion(GLSurfaceViewFromAndroid4 window) {
		return window.eglContextClientVersion;
	}

	public GLSurfaceViewFromAndroid4 (Context context) {
		super(context);
	}

	public GLSurfaceViewFromAndroid4 (Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Set the EGLContext client version.
	 * <p>
	 * If this method is called, it must be called before setRenderer is called.
	 * @param version The EGLContext client version to choose.
	 */
	@Override
	public void setEGLContextClientVersion(int version) {
		super.setEGLContextClientVersion(version);
		this.eglContextClientVersion = version;
	}
}
