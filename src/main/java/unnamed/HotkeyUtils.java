/*
 * Helpers for hotkey rows: display names without the key prefix, and a check against the keys that
 * skip the action dialog.
 */
package unnamed;

public class HotkeyUtils {
    
    private static final String KEY_PREFIX = "key";
    private static final int KEY_PREFIX_LENGTH = KEY_PREFIX.length();
    
    private static HotkeyKey[] specialKeys = new HotkeyKey[] {
        HotkeyKey.keyShake
    };
    
    /**
     * keyVolumeUp becomes VolumeUp; names without the prefix go to ButtonPrefixes.stripPrefix.
     */
    public static String displayName(String input) {
        return input.startsWith(KEY_PREFIX) ?
               input.substring(KEY_PREFIX_LENGTH) :
               ButtonPrefixes.stripPrefix(input);
    }
    
    /**
     * True only for keys in specialKeys, which holds keyShake alone.
     */
    static boolean isSpecialKey(HotkeyKey test) {
        boolean result = false;
        for (HotkeyKey key : specialKeys) {
            if (test == key) {
                result = true;
                break;
            }
        }
        return result;
    }

}
