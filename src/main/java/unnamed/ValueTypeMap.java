/*
 * Turns a wire number into a ValueType through ValueType.valueOf, for generic enum lookups.
 */
package unnamed;

final class ValueTypeMap implements EnumValueMap {
    @Override
    public EnumValue findValueByNumber(final int number) {
        return forNumber(number);
    }
    
    public ValueType forNumber(final int value) {
        return ValueType.valueOf(value);
    }
}
