/*
 * Turns a wire number into a ScopeType through ScopeType.valueOf, for generic enum lookups.
 */
package unnamed;

final class ScopeTypeMap implements EnumValueMap {
    @Override
    public EnumValue findValueByNumber(final int number) {
        return forNumber(number);
    }
    
    public ScopeType forNumber(final int value) {
        return ScopeType.valueOf(value);
    }
}
