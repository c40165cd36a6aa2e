package unnamed;

import android.opengl.GLSurfaceView;

/**
 * Renderer of a GLSurfaceViewFromAndroid4: the platform's GLSurfaceView.Renderer.
 */
public interface SurfaceRenderer extends GLSurfaceView.Renderer {
}
