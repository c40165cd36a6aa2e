/*
 * Maps an integer picker value to the label the picker displays.
 */
package unnamed;

/**
 * Turns a picker value into the text shown for it.
 */
public interface ValueFormatter {
  public String format(int value);
}
