/*
 * Holds thirty-three int constants spanning 2131361792 to 2131361824 without gaps, listed out of
 * numeric order, each named for its value in hex.
 */
package unnamed;

/**
 * The base 0x7f0a0000 equals 2131361792, and its prefix differs from those of the other constant
 * classes, so none of these values repeats one declared there.
 */
public final class ResIdsGroupC { 

    public static final int res7f0a0011=2131361809;
    public static final int res7f0a0010=2131361808;
    public static final int res7f0a0012=2131361810;
    public static final int res7f0a0014=2131361812;
    public static final int res7f0a0016=2131361814;
    public static final int res7f0a0015=2131361813;
    public static final int res7f0a0013=2131361811;
    public static final int res7f0a0002=2131361794;
    public static final int res7f0a0003=2131361795;
    public static final int res7f0a0009=2131361801;
    public static final int res7f0a0001=2131361793;
    public static final int res7f0a0007=2131361799;
    public static final int res7f0a0005=2131361797;
    public static final int res7f0a0006=2131361798;
    public static final int res7f0a0004=2131361796;
    public static final int res7f0a0008=2131361800;
    /**
     * This is the lowest entry, the base itself with an offset of zero.
     */
    public static final int res7f0a0000=2131361792;
    public static final int res7f0a000f=2131361807;
    public static final int res7f0a000d=2131361805;
    public static final int res7f0a000e=2131361806;
    public static final int res7f0a000a=2131361802;
    public static final int res7f0a000c=2131361804;
    public static final int res7f0a000b=2131361803;
    /**
     * Worked example: 0x1e is 30, and 2131361792 plus 30 gives 2131361822, the value of
     * res7f0a001e.
     */
    public static final int res7f0a001e=2131361822;
    /**
     * This is the highest entry, base plus 0x20 (32), which is 2131361824.
     */
    public static final int res7f0a0020=2131361824;
    public static final int res7f0a001f=2131361823;
    public static final int res7f0a001d=2131361821;
    public static final int res7f0a0019=2131361817;
    public static final int res7f0a0018=2131361816;
    public static final int res7f0a001b=2131361819;
    public static final int res7f0a001a=2131361818;
    public static final int res7f0a001c=2131361820;
    public static final int res7f0a0017=2131361815;
}
