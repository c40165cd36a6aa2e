/*
 * Holds the shown time text, the position and the rating; refreshPlayback treats a position of 0
 * as needing a full update.
 */
package unnamed;

public class PlaybackInfo
  extends TimeInfoBase
{
  String timeText = "0:00";
  long position = 0L;
  public int rating = 0;
}
