/*
 * Names the stored configuration sets; each constant carries a string value that PrefsStore uses
 * as its file name.
 */
package unnamed;

public enum ConfigKey {
    TEST("TEST"),
    UPDATE_SERVICE("UPDATE_SERVICE"),
    ASTRO_PLAYER_INITIALIZER("ASTRO_PLAYER_INITIALIZER"),
    FILE_LIST_FRAGMENT("FILE_LIST_FRAGMENT"),
    ASTRO_LICENSE_CHECKER("ASTRO_LICENSE_CHECKER"),
    DOWNLOADS_QUEUE("DOWNLOADS_QUEUE");
    
    String value;
    ConfigKey(String val) { this.value = val; }
}
