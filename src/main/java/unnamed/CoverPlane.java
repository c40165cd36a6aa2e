/*
 * Holds a mutable position and angle with a fixed texture id. The fields are public and written
 * directly.
 */
package unnamed;

/**
 * One cover quad of the cover flow: its position, its turn about the Y axis in degrees and the
 * texture it showed when built.
 */
public class CoverPlane {
	public float x;
	public float y;
	public float z;
	public float angle;
	/**
	 * Final, so showing a different texture means building a new plane.
	 */
	public final int textureId;

	public CoverPlane(float x, float y, float z, float angle, int textureId) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.angle = angle;
		this.textureId = textureId;
	}
}
