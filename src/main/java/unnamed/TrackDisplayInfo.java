/*
 * Describes how a track entry is displayed: path, title, subtitle, icon and text resource ids, and
 * a maximum length.
 */
package unnamed;

public interface TrackDisplayInfo {

	public String getPath();

	public CharSequence getTitle();

	public CharSequence getSubtitle();

	public int getIconResId();

	public int getTextResId();

	public int getMaxLength();

}
