/*
 * A callback with no arguments, sent after the user has moved a tab.
 */
package unnamed;

/** Told when the user has dragged a tab of a MediaLibraryTabsList to a new place. */
public interface TabOrderListener {
	void onTabsReordered();
}
