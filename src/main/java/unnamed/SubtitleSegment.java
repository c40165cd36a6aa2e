/*
 * An immutable subtitle entry: its text plus a start and end time in milliseconds, with a length
 * derived from the two.
 */
package unnamed;

/**
 * One subtitle entry of an SRT file: its text and its time span in ms (start -1 marks an entry
 * that could not be read).
 */
public class SubtitleSegment {
	private final String text;
	private final long start;
	private final long end;

	/**
	 * @param number the entry's number in the file (the parser passes 0; not kept)
	 */
	public SubtitleSegment(String text, long start, long end, int number) {
		this.text = text;
		this.start = start;
		this.end = end;
	}

	public String getText() {
		return text;
	}

	public long getStart() {
		return start;
	}

	public long getEnd() {
		return end;
	}

	/**
	 * Example: start 1000 and end 3500 give 2500 ms.
	 */
	public long getDuration() {
		return end - start;
	}
}
