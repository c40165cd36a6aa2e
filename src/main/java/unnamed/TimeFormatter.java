/*
 * Turns millisecond times into clock text such as "1:02:03" and caches the last whole second, so
 * repeated calls within one second do no work. The text before the seconds is rebuilt only when
 * the minute changes, and one lock guards the static buffer that both setTime and formatSeconds
 * use.
 */
package unnamed;

public class TimeFormatter {

  public static final String ZERO_TIME = "0:00";
  public static final String UNKNOWN_TIME = "-:--";

  private long lastSeconds = 0;
  private static StringBuffer sharedBuffer = new StringBuffer();
  private static final Object lock = new Object();

  private String hourPart;
  private String text;

  public TimeFormatter() {
    reset();
  }

  public void reset() {
    lastSeconds = 0;
    hourPart = "0:";
    text = ZERO_TIME;
  }

  public TimeFormatter setTime(long time) {

    if (time == 0 || time < 0) {
      reset();
    }
    else {
      long secs = time /1000;
      if (secs <= 0) {
        reset();
      }
      else {
        if (lastSeconds != secs) {
          if (secs-lastSeconds != 0) {
            int ss = (int) secs % 60;
            synchronized(lock) {
              // Rebuilds the hour and minute text when the seconds wrap to 0 or the minute count
              // differs from the last call, as when jumping from 59 s to 125 s.
              if (ss == 0 || ((int) secs/60) != ((int) lastSeconds/60)) {
                hourPart = formatHms(secs).toString();
              }
              StringBuffer buf = new StringBuffer(hourPart);
              if (ss < 10) buf.append(0);
              text = buf.append(ss).toString();
            }
          }
          lastSeconds = secs;
        }
      }
    }
    return this;
  }

  /**
   * Returns the shared buffer itself, so callers must hold lock until they finish reading it; 3723
   * s gives "1:02:" and 125 s gives "2:".
   */
  private static StringBuffer formatHms(long ss) {

    long m        = ss / 60;
    int  h        = ((int) m) / 60;
    int  days     = 0;
    int  weeks    = 0;
    int  minutes = 0;

    // Days appear only above 24 hours and weeks only above 7 days, and both print only when the
    // remaining hour is non-zero.
    if (h > 24) {
      days = h / 24;
      if (days > 7) {
        weeks = days / 7;
        days  = days % 7;
      }
      h = h % 24;
    }

    minutes = ((int) m) % 60;
    sharedBuffer.setLength(0);
    StringBuffer buf;

    if (h != 0) {
      if (days != 0) {
        if (weeks != 0) {
          sharedBuffer.append(weeks).append("wk ");
        }
        sharedBuffer.append(days).append("d ");
      }
      sharedBuffer.append(h).append(":");
      if (minutes < 10) sharedBuffer.append(0);
      buf = sharedBuffer.append(minutes).append(":");
    }
    else {
      buf = sharedBuffer.append(minutes).append(":");
    }
    return buf;
  }

  public static String formatSeconds(long time) {
    synchronized(lock) {
      StringBuffer buf = formatHms(time);
      int    s   = (int) (time % 60);
      if (s < 10) buf.append(0);
      return buf.append(s).toString();
    }
  }

  @Override
  public String toString() {
    return text;
  }
}
