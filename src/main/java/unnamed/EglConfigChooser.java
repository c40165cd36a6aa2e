package unnamed;

import android.opengl.GLSurfaceView;

/**
 * Chooses an EGLConfig for a GLSurfaceViewFromAndroid4: the platform's EGLConfigChooser.
 */
public interface EglConfigChooser extends GLSurfaceView.EGLConfigChooser {
}
