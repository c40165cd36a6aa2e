/*
 * Two color constants as packed ARGB ints, both with full alpha.
 */
package unnamed;

public class ThemeColors {

  public static final int accentColor = 0xfff4a500;
  public static final int highlightColor = 0xffffd06f;
}
