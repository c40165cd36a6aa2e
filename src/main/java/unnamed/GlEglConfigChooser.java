/*
 * Selects an EGL config in two eglChooseConfig passes. The first pass asks only for the number of
 * configs matching the spec. The second fills an array of that size, and a subclass's chooseConfig
 * then picks one of them. The spec is fixed at construction and, for a GLES 2 context, extended
 * with the ES 2 renderable-type pair. A failed call, an empty match list or a null pick each raise
 * IllegalArgumentException.
 */
package unnamed;

import android.opengl.EGL14;

import com.bridenex.gui.main.vega.components.GLSurfaceViewFromAndroid4;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public abstract class GlEglConfigChooser
        implements EglConfigChooser {

    protected int[] configSpec;
    /**
     * Picks one config out of those matching the config spec.
     *
     * @param display      the current EGLDisplay
     * @param configs      an array of configs to be filtered
     * @return the chosen config
     */
    abstract EGLConfig chooseConfig(EGL10 _gl, EGLDisplay display,
                                    EGLConfig[] configs);
    final GLSurfaceViewFromAndroid4 surfaceView;

    public GlEglConfigChooser(GLSurfaceViewFromAndroid4 surfaceViewFromAndroid4, int[] configSpec)
    {
        // This must be assigned first, because addGles2Attributes reads the client version from
        // this surface view.
        surfaceView = surfaceViewFromAndroid4;
        this.configSpec = addGles2Attributes(configSpec);
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] num_config = new int[1];
        if (!egl.eglChooseConfig(display, configSpec, null, 0, num_config)) {
            throw new IllegalArgumentException("eglChooseConfig failed");
        }

        int numConfigs = num_config[0];

        if (numConfigs <= 0) {
            throw new IllegalArgumentException(
                    "No configs match configSpec");
        }

        EGLConfig[] configs = new EGLConfig[numConfigs];
        if (!egl.eglChooseConfig(display, configSpec, configs, numConfigs,
                num_config)) {
            throw new IllegalArgumentException("eglChooseConfig#2 failed");
        }
        EGLConfig config = chooseConfig(egl, display,
                configs);
        if (config == null) {
            throw new IllegalArgumentException("No config chosen");
        }
        return config;
    }

    // For GLES 2 the terminating EGL_NONE is replaced by the renderable type attribute pair
    private int[] addGles2Attributes(int[] configSpec1) {
        if (GLSurfaceViewFromAndroid4.getEglContextClientVersion(surfaceView) != 2) {
            return configSpec1;
        } else {
            // Assumes the spec ends with a single EGL_NONE terminator, which is dropped by copying
            // only oldLength - 1 entries; an empty spec makes that count negative and arraycopy
            // throws. Example: a length-5 spec keeps entries 0 to 3, gains the pair at 4 and 5 and
            // EGL_NONE at 6, for a length of 7.
            final int oldLength = configSpec1.length;
            final int newLength = oldLength + 2;

            int[] newAttributes = new int[newLength];
            System.arraycopy(configSpec1, 0, newAttributes, 0, oldLength - 1);

            newAttributes[oldLength - 1] = EGL14.EGL_RENDERABLE_TYPE;
            newAttributes[oldLength] = EGL14.EGL_OPENGL_ES2_BIT;
            newAttributes[oldLength + 1] = EGL14.EGL_NONE;

            return newAttributes;
        }
    }
}
