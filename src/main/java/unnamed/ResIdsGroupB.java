/*
 * Holds twenty-nine int constants with values 2131296256 through 2131296284, with no gaps,
 * declared out of numeric order.
 */
package unnamed;

/**
 * Each name ends in the hex of its value; 0x7f090000 is the base, 2131296256, and every other
 * entry adds the last two hex digits of its name.
 */
public final class ResIdsGroupB { 

    /**
     * For instance, 0x18 is 24, so res7f090018 is 2131296256 plus 24, giving 2131296280.
     */
    public static final int res7f090018=2131296280;
    public static final int res7f090014=2131296276;
    public static final int res7f09000c=2131296268;
    public static final int res7f09001c=2131296284;
    public static final int res7f090000=2131296256;
    public static final int res7f090002=2131296258;
    public static final int res7f090001=2131296257;
    public static final int res7f09000a=2131296266;
    public static final int res7f09000b=2131296267;
    public static final int res7f090008=2131296264;
    public static final int res7f090009=2131296265;
    public static final int res7f090006=2131296262;
    public static final int res7f090007=2131296263;
    public static final int res7f09000d=2131296269;
    public static final int res7f09000e=2131296270;
    public static final int res7f09000f=2131296271;
    public static final int res7f090010=2131296272;
    public static final int res7f090011=2131296273;
    public static final int res7f090012=2131296274;
    public static final int res7f090013=2131296275;
    public static final int res7f090003=2131296259;
    public static final int res7f090016=2131296278;
    public static final int res7f090004=2131296260;
    public static final int res7f090005=2131296261;
    public static final int res7f090015=2131296277;
    public static final int res7f09001b=2131296283;
    public static final int res7f09001a=2131296282;
    public static final int res7f090017=2131296279;
    /**
     * As public static final literals these are compile-time constants that other classes compile
     * in, so any edit here needs those classes rebuilt.
     */
    public static final int res7f090019=2131296281;
}
