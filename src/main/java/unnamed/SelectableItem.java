/*
 * A plain item record that implements EnablableItem: getSummary returns name, and the enabled
 * state is the public checked field itself, so setEnabled and direct writes to checked change the
 * same flag.
 */
package unnamed;

public class SelectableItem implements EnablableItem {
	public String name;
	public int sortOrder;
	public int width;
	public int height;
	public String title;
	public boolean checked;

	public SelectableItem(String name, int sortOrder, boolean checked,
			int width, int height, String title) {
		this.name = name; 
		this.title = title; 
		this.checked = checked;
		this.width = width;
		this.height = height;
		this.sortOrder = sortOrder;
	}

	@Override
	public String getSummary() {
		return this.name;
	}

	@Override
	public boolean isEnabled() {
		return checked;
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.checked = enabled;

	}

}
