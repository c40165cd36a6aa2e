/*
 * Each constant names a store channel for the build.
 */
package unnamed;

/**
 * The store that the build is sold through; it decides which licence check runs.
 */
public enum StoreType {
	ASTRO, GOOGLE_PLAY
}
