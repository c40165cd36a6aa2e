/*
 * Lists the keys offered in the hotkey list; declaration order sets each row's position.
 */
package unnamed;

public enum HotkeyKey {
    keyShake,
    keyHeadset,
    keyBluetoothPlayPause,
    keyBluetoothStop,
    keyBluetoothNext,
    keyBluetoothPrevious,
    keyVolumeUp,
    keyVolumeDown,
    keyCamera,
    keySearch,
    keyBack
}
