package com.bridenex.gui.main.vega.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import unnamed.DefaultContextFactory;
import unnamed.DefaultWindowSurfaceFactory;
import unnamed.EglConfigChooser;
import unnamed.EglContextFactory;
import unnamed.GlWrapper;
import unnamed.RenderThread;
import unnamed.SetConfigChooserBitsTask;
import unnamed.SimpleConfigChooser;
import unnamed.SurfaceRenderer;
import unnamed.ThreadManager;
import unnamed.WindowSurfaceFactory;

/**
 * A view container where OpenGL ES graphics can be drawn on screen.
 */
public class GLSurfaceViewFromAndroid4 extends SurfaceView implements SurfaceHolder.Callback {

	private final static String TAG = "GLSurfaceViewFromAndroid4";
	private final static boolean DEBUG_CHECK_GL_ERROR = false;
	private final static boolean DEBUG_LOG_THREADS = false;
	private final static boolean DEBUG_LOG_SURFACE = false;
	private final static boolean DEBUG_LOG_RENDERER = false;
	private final static boolean DEBUG_LOG_EGL = false;
	private final static boolean DEBUG_TRACE = false;
	private final static boolean DEBUG_LOG_DRAW = false;
	private final static boolean DEBUG_LOG_ENABLED = true;
	
	/**
	 * Static, so one thread manager is shared by every instance of this view in the process.
	 */
	private final static ThreadManager sThreadManager = new ThreadManager(null);
	
	/**
	 * Default configuration option to render continuously.
	 */
	public final static int RENDER_MODE_CONTINUOUSLY = 1;
	
	/**
	 * Same value as RENDER_MODE_CONTINUOUSLY.
	 */
	public final static int RENDER_MODE_CONTINUOUS_LEGACY = RENDER_MODE_CONTINUOUSLY;
	
	/**
	 * Renders only when the surface is created or when requestRender is called.
	 */
	public final static int RENDER_MODE_WHEN_DIRTY = 0;
	
	public final static int RENDER_MODE_DOUBLE_BUFFERED = 2;
	
	private boolean hasSurface = true;
	private RenderThread glThread;
	private GlWrapper glWrapper;
	private boolean paused;
	private EglConfigChooser configChooser;
	private EglContextFactory contextFactory;
	private WindowSurfaceFactory windowSurfaceFactory;
	private SurfaceRenderer renderer;
	private int debugFlags;
	private int eglContextClientVersion;
	private boolean needsReattach;
	
	/**
	 * Static accessors give collaborating classes the private state of the given view, which must
	 * be non-null.
	 */
	public static boolean getHasSurface(GLSurfaceViewFromAndroid4 window) {
		return window.hasSurface;
	}
	
	/**
	 * Returns the value it stored, so a caller can assign and test in one expression.
	 */
	public static boolean setHasSurface(GLSurfaceViewFromAndroid4 window, boolean hasSurface) {
		window.hasSurface = hasSurface;
		return hasSurface;
	}
	
	public static boolean isPaused(GLSurfaceViewFromAndroid4 window) {
		return window.paused;
	}
	
	public static RenderThread getGLThread(GLSurfaceViewFromAndroid4 window) {
		return window.glThread;
	}
	
	public static int getEglContextClientVersion(GLSurfaceViewFromAndroid4 window) {
		return window.eglContextClientVersion;
	}
	
	public static EglConfigChooser getConfigChooser(GLSurfaceViewFromAndroid4 window) {
		return window.configChooser;
	}
	
	public static EglContextFactory getContextFactory(GLSurfaceViewFromAndroid4 window) {
		return window.contextFactory;
	}
	
	public static WindowSurfaceFactory getWindowSurfaceFactory(GLSurfaceViewFromAndroid4 window) {
		return window.windowSurfaceFactory;
	}
	
	public static GlWrapper getGLWrapper(GLSurfaceViewFromAndroid4 window) {
		return window.glWrapper;
	}
	
	public static int readDebugFlags(GLSurfaceViewFromAndroid4 window) {
		return window.debugFlags;
	}
	
	public static ThreadManager getThreadManager() {
		return sThreadManager;
	}
	
    public GLSurfaceViewFromAndroid4 (Context context) {
    	super(context);
    	registerCallback();
    }

    public GLSurfaceViewFromAndroid4 (Context context, AttributeSet attrs) {
    	super(context, attrs);
    	registerCallback();
    }
    
	public void setGLWrapper(GlWrapper glWrapper) {
		this.glWrapper = glWrapper;
	}
	
	public void setDebugFlags(int debugFlags) {
		this.debugFlags = debugFlags;
	}
	
	public int getDebugFlags() {
		return this.debugFlags;
	}
	
	public void setPaused(boolean paused) {
		this.paused = paused;
	}
	
	public boolean getPaused() {
		return this.paused;
	}
	
    private void registerCallback () {
    	SurfaceHolder holder = getHolder();
    	holder.addCallback(this);
    }

    /**
     * Surface Renderer must be set before creating any surfaces.
     * Installs default factories and config chooser where none were set
     * and starts the render thread.
     * 
     * @param renderer The Surface Renderer which the render thread uses to do the actual rendering.
     */
    public void setRenderer (SurfaceRenderer renderer) {
    	
    	// Throws IllegalStateException on a second call, so each instance starts at most one
    	// render thread from here.
    	checkNotStarted();
    	
    	// Defaults fill only the slots still null, so choosers and factories installed earlier
    	// take precedence.
    	if (this.configChooser == null) {
            this.configChooser = new SimpleConfigChooser(this, true);
        }
    	
    	if (this.contextFactory == null) {
			this.contextFactory = new DefaultContextFactory(this, null);
		}

		if (this.windowSurfaceFactory == null) {
			this.windowSurfaceFactory = new DefaultWindowSurfaceFactory(null);
		}
    	
    	this.renderer = renderer;
    	// Once glThread is set, every setter guarded by checkNotStarted throws.
    	this.glThread = new RenderThread(this, renderer);
    	glThread.start();
    }
    
    /**
     * Install a custom EGLContextFactory.
     * <p>
     * If this method is
     * called, it must be called before {@link #setRenderer(SurfaceRenderer)}
     * is called.
     * <p>
     * If this method is not called, then by default
     * a DefaultContextFactory is used.
     */
    public void setEGLContextFactory(EglContextFactory factory) {
        checkNotStarted();
        this.contextFactory = factory;
    }

    /**
     * Install a custom EGLWindowSurfaceFactory.
     * <p>
     * If this method is
     * called, it must be called before {@link #setRenderer(SurfaceRenderer)}
     * is called.
     * <p>
     * If this method is not called, then by default
     * a DefaultWindowSurfaceFactory is used.
     */
    public void setEGLWindowSurfaceFactory(WindowSurfaceFactory factory) {
        checkNotStarted();
        this.windowSurfaceFactory = factory;
    }

    /**
     * Install a custom EGLConfigChooser.
     * <p>
     * If this method is
     * called, it must be called before {@link #setRenderer(SurfaceRenderer)}
     * is called.
     * <p>
     * If no setEGLConfigChooser method is called, then by default a
     * SimpleConfigChooser is used.
     */
    public void setEGLConfigChooser(EglConfigChooser configChooser) {
        checkNotStarted();
        this.configChooser = configChooser;
    }

    /**
     * Install a SimpleConfigChooser built with the given flag.
     * <p>
     * If this method is
     * called, it must be called before {@link #setRenderer(SurfaceRenderer)}
     * is called.
     */
    public void setEGLConfigChooserDefault (boolean needDepth) {
        setEGLConfigChooser(new SimpleConfigChooser(this, needDepth));
    }

    /**
     * Queue a SetConfigChooserBitsTask with the given component sizes
     * on the rendering thread.
     */
    public void setEGLConfigChooserBits(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
        // Not guarded by checkNotStarted, but queueEvent needs the render thread, so this may only
        // be called after setRenderer.
        queueEvent(new SetConfigChooserBitsTask(this, redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize));
    }
    
    /**
     * Set the EGLContext client version.
     * <p>
     * If this method is called, it must be called before {@link #setRenderer(SurfaceRenderer)} is called.
     * @param version The EGLContext client version to choose.
     */
    public void setEGLContextClientVersion(int version) {
        checkNotStarted();
        // Stays 0, the Java field default, unless set here.
        this.eglContextClientVersion = version;
    }

    /**
     * Set the rendering mode.
     * 
     * @param renderMode one of the RENDER_MODE_X constants
     */
    public void setRenderMode(int renderMode) {
    	// glThread is null until setRenderer, so calling this earlier throws NullPointerException.
    	glThread.setRenderMode(renderMode);
    }
    
    /**
     * Get the current rendering mode.
     * @return the current rendering mode.
     * @see #RENDER_MODE_CONTINUOUSLY
     * @see #RENDER_MODE_WHEN_DIRTY
     */
    public int getRenderMode () {
    	return glThread.getRenderMode();
    }
    
    /**
     * Request that the renderer render a frame.
     * Must not be called before a renderer has been set.
     */
    public void requestRender() {
    	glThread.requestRender();
    }

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The callback is registered in the constructor, so a surface created before setRenderer
		// reaches a null glThread here.
		glThread.surfaceCreated();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		glThread.surfaceDestroyed();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		// Only the new size is forwarded; the pixel format is ignored.
		glThread.onWindowResize(w, h);
	}

	/**
     * Restarts the rendering thread after a detach, keeping a non-default render mode.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // needsReattach is set only in onDetachedFromWindow, so the first attach keeps the thread
        // started by setRenderer.
        if (needsReattach) {
            if (this.renderer != null) {
            	
                int renderMode = RENDER_MODE_CONTINUOUSLY;
            	
                if (this.glThread != null) {
                    // The mode is read from the thread stopped on detach before it is replaced.
                    renderMode = this.glThread.getRenderMode();
                }
                this.glThread = new RenderThread(this, renderer);
                // A new thread starts in continuous mode, so only a different mode needs
                // re-applying.
                if (renderMode != RENDER_MODE_CONTINUOUSLY) {
                    this.glThread.setRenderMode(renderMode);
                }
                
                this.glThread.start();
            }
        }
        // Cleared on every attach so a later attach without a detach does not start another
        // thread.
        needsReattach = false;
    }

    /**
     * Stops the rendering thread, if any, and marks the view for reattachment.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (this.glThread != null) {
            // The thread is stopped before super.onDetachedFromWindow, while the view is still
            // attached.
            this.glThread.requestExitAndWait();
        }
        
        needsReattach = true;
        super.onDetachedFromWindow();
    }

    /**
     * Queue a runnable to be run on the GL rendering thread.
     * Must not be called before a renderer has been set.
     * @param r the runnable to be run on the GL rendering thread.
     */
    public void queueEvent(Runnable r) {
        this.glThread.queueEvent(r);
    }

    /**
     * Pause the rendering thread.
     */
    public void onPause () {
        this.glThread.onPause();
    }

    /**
     * Resumes the rendering thread.
     */
    public void onResume () {
    	this.glThread.onResume();
    }

    private void checkNotStarted () {
    	
    	// glThread is never reset to null in this class, so configuration stays locked even after
    	// a detach.
    	if (this.glThread != null) {
    		throw new IllegalStateException("setRenderer has already been called for this instance.");
    	}
    }
}
