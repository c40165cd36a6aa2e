package unnamed;

/**
 * <p>Contains the integer declarations from resources referenced by this
 * application.</p>
 */
public final class IntegerResources
{
  /**
   * Type byte 0x0b marks integer resources; entries run 0x0000 to 0x0004.
   */
  public static final int INTEGER_7F0B0000 = 0x7f0b0000;
  public static final int INTEGER_7F0B0004 = 0x7f0b0004;
  public static final int INTEGER_7F0B0001 = 0x7f0b0001;
  public static final int INTEGER_7F0B0002 = 0x7f0b0002;
  public static final int INTEGER_7F0B0003 = 0x7f0b0003;

}
