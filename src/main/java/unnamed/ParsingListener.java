package unnamed;

/**
 * A listener that requests for a TagScannerThread to send it notification
 * of an completed parse.
 */
public interface ParsingListener {
  /**
   * Notification that the parsing of tags of a track is completed. Does not guarantee
   * any tags were found.
   */
  public void onParsingCompleted( Track track );  
}
