/*
 * Holder of one mutable static string shared across the process.
 */
package unnamed;

/**
 * The licence server's answer from the last unlock-key check (null when refused).
 */
public class ResponseData {
    public static String first;
}
