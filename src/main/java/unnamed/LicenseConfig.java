/*
 * Turns a value into the hex SHA-1 digest of the salt followed by package name, device id and
 * value, so the same value gives a different string under another package or device.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Obfuscates the values the licence policy stores, keyed to the salt, the package and the device,
 * so a stored value copied to another device or app does not match.
 */
public class LicenseConfig {
    private final byte[] salt;
    private final String packageName;
    private final String deviceId;

    public LicenseConfig(byte[] salt, String packageName, String deviceId) {
        this.salt = salt;
        this.packageName = packageName;
        this.deviceId = deviceId;
    }

    String obfuscate(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(salt);
            byte[] hash = digest.digest((packageName + deviceId + value).getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // SHA-1 yields 20 bytes, so the result is always 40 lowercase hex characters; for
                // example, byte 0x0a becomes "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
