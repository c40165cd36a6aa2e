package unnamed;

/**
 * This class contains build flags.
 *
 */
public final class BuildFlags {
	public static final boolean DEBUG = false;
}
