/*
 * Parses a subtitle file of numbered blocks into time segments and walks them with a cursor. load
 * reads blocks through readSegment and keeps those whose times parsed. moveToFirst, moveToNext and
 * getOffsetAt set index and the public current field, and getGapBefore reads both. clear drops the
 * list, so load must run again first.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

public class TimeSegmentIndex {

  public SubtitleSegment current = null;

  private Vector segments = null;

  private int index = -1;

  private static final int BUFFER_SIZE = 1024;

  /**
   * Each character is its own delimiter, so "00:00:01,500 --> 00:00:04,000" splits into 00:00:01,
   * 500, 00:00:04 and 000.
   */
  private static final String TOKEN_DELIMITERS = " ,->";

  public static final double DEFAULT_RATIO = .5;

  public static final long SEEK_STEP_MS = 250;

  private static final int FIELDS_PER_ENTRY = 3;

  private SubtitleSegment readSegment(BufferedReader br) throws IOException {
    String line;
    SubtitleSegment segment = null;
    long from = 0;
    long to = 0;
    String subtitle = "";
    boolean error = false;
    SimpleDateFormat df = new SimpleDateFormat("hh:mm:ss");
    df.setTimeZone(TimeZone.getTimeZone("UTC"));
    String token;
    // Reads the block number (ignored), the time line, then text up to a blank line; end of file
    // on any read returns null, which ends loading.
    for (int i = 0; i < FIELDS_PER_ENTRY; i++) {
      line = br.readLine();
      if (line == null) {
        return null;
      }
      switch (i) {
        case 0:
          break;
        case 1:
          try {
            StringTokenizer tok = new StringTokenizer(line, TOKEN_DELIMITERS);
            // Only tokens with ':' parse, so the example gives from = 1000 and to = 4000 ms,
            // dropping the millisecond parts.
            from = df.parse(tok.nextToken()).getTime();
            while (tok.hasMoreTokens()) {
              token = tok.nextToken();
              if (token.contains(":")) {
                to = df.parse(token).getTime();
                break;
              }
            }
          }
          catch (ParseException ex) {
            error = true;
            ExceptionReporter.handleException(ex);
          }
          catch (NoSuchElementException ex) {
            error = true;
            ExceptionReporter.handleException(ex);
          }
          catch (NullPointerException ex) {
            error = true;
            ExceptionReporter.handleException(ex);
          }
          break;
        case 2:
          while (line != null && line.length() != 0) {
            // Each text line gets a leading space; the blank line ending the block is consumed
            // here.
            subtitle += " " + line;
            line = br.readLine();
          }
          break;
      }
    }
    // A bad time line yields start -1, which isValid rejects, so load skips that block and reads
    // on.
    segment = error ? new SubtitleSegment("", -1, -1, 0) : new SubtitleSegment(subtitle, from, to, 0);
    return segment;
  }

  private boolean isValid(SubtitleSegment segment) {
    return segment.getStart() != -1;
  }

  public boolean load(String path) {
    segments = new Vector<SubtitleSegment>();
    SubtitleSegment line = null;
    boolean error = false;
    BufferedReader br = null;
    try {
      br = new BufferedReader(new FileReader(path), BUFFER_SIZE);
      while ((line = readSegment(br)) != null) {
        if (isValid(line)) {
          segments.add(line);
        }
      }
    }
    catch (IOException ex) {
      error = true;
      ExceptionReporter.handleException(ex);
    }
    finally {
      if (br != null) {
        try {
          br.close();
        }
        catch (IOException ex) {
          error = true;
          ExceptionReporter.handleException(ex);
        }
      }
    }
    return !error && !segments.isEmpty();
  }

  public void moveToFirst() {
    index = 0;
    current = (SubtitleSegment) segments.get(index);
  }

  public boolean moveToNext() {
    index++;
    boolean moved = index < segments.size();
    if (moved) {
      current = (SubtitleSegment) segments.get(index);
    }
    return moved;
  }

  public long getOffsetAt(long position) {
    long result = 0;
    long last = 0;
    for (int i = 0; i < segments.size(); i++) {
      index = i;
      current = (SubtitleSegment) segments.get(i);
      // Inside a segment the result is the positive time left; in the gap before one it is
      // negative. E.g. segments [1000,4000) and [6000,8000): 2500 gives 1500, 5000 gives -1000,
      // and 9000 gives 0 with the cursor on the last segment.
      if (position >= current.getStart() && position < current.getEnd()) {
        result = current.getEnd() - position;
        break;
      }
      else if (position >= last && position < current.getStart()) {
        result = position - current.getStart();
        break;
      }
      last = current.getEnd();
    }
    return result;
  }

  public long getGapBefore() {
    // The first segment's gap is measured from time 0; with the example, index 1 gives 6000 - 4000
    // = 2000.
    if (index == 0) {
      return current.getStart();
    }
    else if (index > 0) {
      long from = current.getStart();
      long to = ((SubtitleSegment) segments.get(index - 1)).getEnd();
      return from > to ? from - to : 0;
    }
    else {
      return 0;
    }
  }

  public void clear() {
    segments.clear();
    segments = null;
    current = null;
  }
}
