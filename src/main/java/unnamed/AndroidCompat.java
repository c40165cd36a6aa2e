/*
 * Chooses one CompatImpl once, at class load, from the running SDK level: 16 and up, 14 to 15, 11
 * to 13, otherwise CompatImplBase.
 */
package unnamed;

import android.os.Build;

public class AndroidCompat {
    public static final int NONE = -1;
    public static final int ERROR = -2;
    public static final int MIN_VALUE = 0;
    public static final int ONE = 1;
    public static final int TWO = 2;
    public static final int MAX_SIZE = 128;
    /**
     * Every branch of the static block below assigns it, so it is non-null once the class is
     * initialized.
     */
    static CompatImpl impl;
    
    static {
        if (Build.VERSION.SDK_INT >= 16) { // Jelly Bean
            impl = new CompatImplApi16();
        } else if (Build.VERSION.SDK_INT >= 14) { // Ice Cream Sandwich
            impl = new CompatImplApi14();
        } else if (Build.VERSION.SDK_INT >= 11) { // Honeycomb
            impl = new CompatImplApi11();
        } else {
        	impl = new CompatImplBase();
        }
    }
}
