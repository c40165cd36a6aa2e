package unnamed;

/**
 * Turns a picker value into the text shown for it.
 */
public interface IntFormatter2 {
  public String format(int value);
}
