/*
 * Holds ten consecutive int constants, 2130968576 to 2130968585, each named for its value in hex
 * (0x7f040000 = 2130968576); as compile-time constants they are copied into the classes that use
 * them.
 */
package unnamed;

public final class LayoutResIds { 
    public static final int layout7f040000 = 2130968576; 
    public static final int layout7f040001 = 2130968577; 
    public static final int layout7f040002 = 2130968578; 
    public static final int layout7f040003 = 2130968579; 
    public static final int layout7f040004 = 2130968580; 
    public static final int layout7f040005 = 2130968581; 
    public static final int layout7f040006 = 2130968582; 
    public static final int layout7f040007 = 2130968583; 
    public static final int layout7f040008 = 2130968584; 
    public static final int layout7f040009 = 2130968585; 
}
