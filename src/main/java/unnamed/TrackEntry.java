/*
 * Immutable holder of a track's numeric id, title and path. A null path is stored as an empty
 * string, and toString returns the path.
 */
package unnamed;

public class TrackEntry {
	private final long id;
	private final String title;
	private final String path;

	public TrackEntry(int id, String title, String path) {
		this.id = id;
		this.path = path != null ? path : "";
		this.title = title;
	}
	
	public long getId() {
		return this.id;
	}
	
	public String getPath() {
		return this.path;
	}
	
	public String getTitle() {
		return this.title;
	}
	
	@Override
	public String toString() {
		return this.getPath();
	}
}
