/*
 * Keys of the audio property map shown in the track summary.
 */
package unnamed;

public enum TrackProperty {
	Length,
	Bitrate,
	DiscretizationRate
}
