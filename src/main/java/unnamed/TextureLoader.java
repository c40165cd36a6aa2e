/*
 * Creates one OpenGL ES 2.0 texture name, binds it as the current 2D texture, sets linear
 * filtering and uploads the bitmap as mip level 0. GL calls act on the context current on the
 * calling thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * Uploads bitmaps as GL textures on the GL thread.
 */
public class TextureLoader {

	/**
	 * Returns the handle of a new linear-filtered 2D texture holding the bitmap; the bitmap stays
	 * the caller's to recycle.
	 */
	public static int loadTexture(Bitmap bitmap) {
		final int[] handle = new int[1];
		GLES20.glGenTextures(1, handle, 0);
		// Zero is never a valid texture name, so a zero here means generation failed.
		if (handle[0] == 0) {
			throw new RuntimeException("Error generating texture name.");
		}
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, handle[0]);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		return handle[0];
	}
}
