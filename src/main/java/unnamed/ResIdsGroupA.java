/*
 * Holds eight int constants, 2131230720 to 2131230727, each named for its own value in hex, from
 * 0x7f080000 through 0x7f080007.
 */
package unnamed;

public final class ResIdsGroupA { 

    public static final int res7f080000=2131230720;
    public static final int res7f080001=2131230721;
    public static final int res7f080005=2131230725;
    public static final int res7f080004=2131230724;
    public static final int res7f080003=2131230723;
    public static final int res7f080002=2131230722;
    public static final int res7f080006=2131230726;
    public static final int res7f080007=2131230727;
}
