/*
 * Static helpers that turn GLSL source into a shader handle and two shader handles into a linked
 * program handle; both need a current GL context on the calling thread. Each checks the GL status,
 * logs the info log and deletes the object on failure, then throws, so a returned handle is always
 * non-zero.
 */
package unnamed;

import android.opengl.GLES20;

/**
 * Compiles GLSL shaders and links them into a program on the GL thread.
 */
public class ShaderProgramFactory {

	/**
	 * Returns the handle of the compiled shader of the given type (GL_VERTEX_SHADER or
	 * GL_FRAGMENT_SHADER); throws RuntimeException when it does not compile.
	 */
	public static int compileShader(int shaderType, String source) {
		// glCreateShader gives 0 on failure, e.g. with no current context, which goes straight to
		// the throw below.
		int handle = GLES20.glCreateShader(shaderType);
		if (handle != 0) {
			GLES20.glShaderSource(handle, source);
			GLES20.glCompileShader(handle);
			final int[] status = new int[1];
			GLES20.glGetShaderiv(handle, GLES20.GL_COMPILE_STATUS, status, 0);
			if (status[0] == 0) {
				// The info log is read before the shader is deleted, since a deleted handle has no
				// log.
				ExceptionReporter.logMessage("Error compiling shader: " + GLES20.glGetShaderInfoLog(handle));
				GLES20.glDeleteShader(handle);
				// Zeroing the handle sends a compile failure to the same throw as a creation
				// failure.
				handle = 0;
			}
		}
		if (handle == 0) {
			throw new RuntimeException("Error creating shader.");
		}
		return handle;
	}

	/**
	 * Links the two shaders into a program, binding the attributes to locations 0, 1, ... in the
	 * order given; throws RuntimeException when it does not link.
	 */
	public static int createAndLinkProgram(int vertexShaderHandle, int fragmentShaderHandle, String[] attributes) {
		int handle = GLES20.glCreateProgram();
		if (handle != 0) {
			GLES20.glAttachShader(handle, vertexShaderHandle);
			GLES20.glAttachShader(handle, fragmentShaderHandle);
			// Bindings must come before glLinkProgram to take effect; e.g. {"a_Position",
			// "a_Color"} binds them to 0 and 1.
			for (int i = 0; i < attributes.length; i++) {
				GLES20.glBindAttribLocation(handle, i, attributes[i]);
			}
			GLES20.glLinkProgram(handle);
			final int[] status = new int[1];
			GLES20.glGetProgramiv(handle, GLES20.GL_LINK_STATUS, status, 0);
			if (status[0] == 0) {
				ExceptionReporter.logMessage("Error linking program: " + GLES20.glGetProgramInfoLog(handle));
				GLES20.glDeleteProgram(handle);
				// As in compileShader, a link failure is sent to the single throw below.
				handle = 0;
			}
		}
		if (handle == 0) {
			throw new RuntimeException("Error creating program.");
		}
		return handle;
	}
}
