/*
 * Holds view identifiers as public static final int constants, with no methods and no shared
 * state, so callers read the fields directly. Each name spells its own value in uppercase hex. All
 * values share the upper half 0x7f0d and differ only in the low 16 bits. That upper half differs
 * from the 0x7f03 used for layouts, so an id here never equals a layout constant. Both are plain
 * int, though, so the compiler will not stop one kind being passed where the other is expected.
 */
package unnamed;

/**
 * <p>Contains the id declarations from resources referenced by this
 * application.</p>
 */
public final class ViewIdResources
{
  /**
   * The fields are declared in no sorted order. This has no effect on their values, because each
   * one is a literal and none depends on another. Reordering or sorting the lines is therefore
   * harmless. As an example of the decimal form, 0x7f0d008d is 32525 × 65536 + 141 = 2131558541.
   */
  public static final int ID_7F0D008D = 0x7f0d008d;
  public static final int ID_7F0D008E = 0x7f0d008e;
  public static final int ID_7F0D008A = 0x7f0d008a;
  /**
   * This is the highest value in the table. Its low half 0x0096 is 150, so it prints as 2131558400
   * + 150 = 2131558550.
   */
  public static final int ID_7F0D0096 = 0x7f0d0096;
  public static final int ID_7F0D0095 = 0x7f0d0095;
  public static final int ID_7F0D0094 = 0x7f0d0094;
  public static final int ID_7F0D007F = 0x7f0d007f;
  public static final int ID_7F0D0086 = 0x7f0d0086;
  public static final int ID_7F0D0083 = 0x7f0d0083;
  public static final int ID_7F0D0081 = 0x7f0d0081;
  public static final int ID_7F0D0087 = 0x7f0d0087;
  public static final int ID_7F0D0085 = 0x7f0d0085;
  public static final int ID_7F0D0082 = 0x7f0d0082;
  public static final int ID_7F0D0080 = 0x7f0d0080;
  public static final int ID_7F0D0084 = 0x7f0d0084;
  public static final int ID_7F0D0088 = 0x7f0d0088;
  public static final int ID_7F0D0089 = 0x7f0d0089;
  public static final int ID_7F0D0061 = 0x7f0d0061;
  public static final int ID_7F0D0069 = 0x7f0d0069;
  public static final int ID_7F0D006B = 0x7f0d006b;
  public static final int ID_7F0D006A = 0x7f0d006a;
  public static final int ID_7F0D0065 = 0x7f0d0065;
  public static final int ID_7F0D0066 = 0x7f0d0066;
  public static final int ID_7F0D006C = 0x7f0d006c;
  public static final int ID_7F0D006E = 0x7f0d006e;
  public static final int ID_7F0D006D = 0x7f0d006d;
  public static final int ID_7F0D0067 = 0x7f0d0067;
  public static final int ID_7F0D0068 = 0x7f0d0068;
  /**
   * Like the layout constants, these are compile-time constants that javac copies into each class
   * reading them. A changed value only reaches those classes after they are recompiled as well.
   */
  public static final int ID_7F0D0033 = 0x7f0d0033;
  public static final int ID_7F0D0032 = 0x7f0d0032;
  public static final int ID_7F0D002E = 0x7f0d002e;
  public static final int ID_7F0D002F = 0x7f0d002f;
  public static final int ID_7F0D0031 = 0x7f0d0031;
  public static final int ID_7F0D0030 = 0x7f0d0030;
  public static final int ID_7F0D001A = 0x7f0d001a;
  public static final int ID_7F0D0006 = 0x7f0d0006;
  public static final int ID_7F0D0008 = 0x7f0d0008;
  public static final int ID_7F0D0005 = 0x7f0d0005;
  public static final int ID_7F0D0007 = 0x7f0d0007;
  public static final int ID_7F0D001E = 0x7f0d001e;
  public static final int ID_7F0D0020 = 0x7f0d0020;
  public static final int ID_7F0D001D = 0x7f0d001d;
  public static final int ID_7F0D001F = 0x7f0d001f;
  /**
   * Since every value is a constant expression, these fields can serve as switch case labels. A
   * switch that lists any set of them compiles without a duplicate-label error, because no two
   * share a value.
   */
  public static final int ID_7F0D0052 = 0x7f0d0052;
  public static final int ID_7F0D0054 = 0x7f0d0054;
  public static final int ID_7F0D0056 = 0x7f0d0056;
  public static final int ID_7F0D0053 = 0x7f0d0053;
  public static final int ID_7F0D0055 = 0x7f0d0055;
  public static final int ID_7F0D004F = 0x7f0d004f;
  public static final int ID_7F0D0051 = 0x7f0d0051;
  public static final int ID_7F0D004E = 0x7f0d004e;
  public static final int ID_7F0D0050 = 0x7f0d0050;
  public static final int ID_7F0D005F = 0x7f0d005f;
  public static final int ID_7F0D0021 = 0x7f0d0021;
  public static final int ID_7F0D002C = 0x7f0d002c;
  public static final int ID_7F0D002D = 0x7f0d002d;
  public static final int ID_7F0D0060 = 0x7f0d0060;
  public static final int ID_7F0D0028 = 0x7f0d0028;
  public static final int ID_7F0D0073 = 0x7f0d0073;
  public static final int ID_7F0D007D = 0x7f0d007d;
  public static final int ID_7F0D007E = 0x7f0d007e;
  public static final int ID_7F0D0076 = 0x7f0d0076;
  public static final int ID_7F0D0077 = 0x7f0d0077;
  public static final int ID_7F0D0074 = 0x7f0d0074;
  public static final int ID_7F0D0075 = 0x7f0d0075;
  public static final int ID_7F0D0078 = 0x7f0d0078;
  public static final int ID_7F0D007A = 0x7f0d007a;
  public static final int ID_7F0D007B = 0x7f0d007b;
  public static final int ID_7F0D007C = 0x7f0d007c;
  public static final int ID_7F0D0079 = 0x7f0d0079;
  public static final int ID_7F0D008B = 0x7f0d008b;
  public static final int ID_7F0D008F = 0x7f0d008f;
  public static final int ID_7F0D008C = 0x7f0d008c;
  public static final int ID_7F0D0091 = 0x7f0d0091;
  public static final int ID_7F0D0093 = 0x7f0d0093;
  public static final int ID_7F0D0092 = 0x7f0d0092;
  public static final int ID_7F0D0090 = 0x7f0d0090;
  /**
   * This is the lowest value in the table. Its low half is zero, so it equals 0x7f0d shifted left
   * by 16, which is 2131558400.
   */
  public static final int ID_7F0D0000 = 0x7f0d0000;
  public static final int ID_7F0D0002 = 0x7f0d0002;
  public static final int ID_7F0D0011 = 0x7f0d0011;
  public static final int ID_7F0D0017 = 0x7f0d0017;
  public static final int ID_7F0D0014 = 0x7f0d0014;
  public static final int ID_7F0D000B = 0x7f0d000b;
  public static final int ID_7F0D000D = 0x7f0d000d;
  public static final int ID_7F0D000F = 0x7f0d000f;
  public static final int ID_7F0D001B = 0x7f0d001b;
  public static final int ID_7F0D0036 = 0x7f0d0036;
  public static final int ID_7F0D0034 = 0x7f0d0034;
  public static final int ID_7F0D0038 = 0x7f0d0038;
  public static final int ID_7F0D003A = 0x7f0d003a;
  public static final int ID_7F0D0043 = 0x7f0d0043;
  public static final int ID_7F0D0049 = 0x7f0d0049;
  public static final int ID_7F0D0046 = 0x7f0d0046;
  public static final int ID_7F0D003D = 0x7f0d003d;
  public static final int ID_7F0D003F = 0x7f0d003f;
  public static final int ID_7F0D0041 = 0x7f0d0041;
  public static final int ID_7F0D004C = 0x7f0d004c;
  public static final int ID_7F0D0071 = 0x7f0d0071;
  public static final int ID_7F0D006F = 0x7f0d006f;
  public static final int ID_7F0D005B = 0x7f0d005b;
  public static final int ID_7F0D005D = 0x7f0d005d;
  public static final int ID_7F0D0062 = 0x7f0d0062;
  public static final int ID_7F0D0063 = 0x7f0d0063;
  public static final int ID_7F0D0058 = 0x7f0d0058;
  public static final int ID_7F0D0057 = 0x7f0d0057;
  public static final int ID_7F0D0059 = 0x7f0d0059;
  public static final int ID_7F0D0024 = 0x7f0d0024;
  /**
   * The top byte of every value is 0x7f, so each constant is positive as a signed int. Comparisons
   * such as value >= ID_7F0D0000 therefore behave as the hex order suggests.
   */
  public static final int ID_7F0D0001 = 0x7f0d0001;
  public static final int ID_7F0D0003 = 0x7f0d0003;
  public static final int ID_7F0D0004 = 0x7f0d0004;
  public static final int ID_7F0D0012 = 0x7f0d0012;
  public static final int ID_7F0D0013 = 0x7f0d0013;
  public static final int ID_7F0D0018 = 0x7f0d0018;
  public static final int ID_7F0D0019 = 0x7f0d0019;
  public static final int ID_7F0D0015 = 0x7f0d0015;
  public static final int ID_7F0D0016 = 0x7f0d0016;
  public static final int ID_7F0D000C = 0x7f0d000c;
  public static final int ID_7F0D000E = 0x7f0d000e;
  public static final int ID_7F0D0010 = 0x7f0d0010;
  public static final int ID_7F0D001C = 0x7f0d001c;
  public static final int ID_7F0D0037 = 0x7f0d0037;
  public static final int ID_7F0D0035 = 0x7f0d0035;
  public static final int ID_7F0D0039 = 0x7f0d0039;
  public static final int ID_7F0D003B = 0x7f0d003b;
  public static final int ID_7F0D003C = 0x7f0d003c;
  public static final int ID_7F0D0044 = 0x7f0d0044;
  public static final int ID_7F0D0045 = 0x7f0d0045;
  public static final int ID_7F0D004A = 0x7f0d004a;
  public static final int ID_7F0D004B = 0x7f0d004b;
  public static final int ID_7F0D0047 = 0x7f0d0047;
  public static final int ID_7F0D0048 = 0x7f0d0048;
  public static final int ID_7F0D003E = 0x7f0d003e;
  public static final int ID_7F0D0040 = 0x7f0d0040;
  public static final int ID_7F0D0042 = 0x7f0d0042;
  public static final int ID_7F0D004D = 0x7f0d004d;
  public static final int ID_7F0D0072 = 0x7f0d0072;
  public static final int ID_7F0D0070 = 0x7f0d0070;
  public static final int ID_7F0D005C = 0x7f0d005c;
  public static final int ID_7F0D005E = 0x7f0d005e;
  public static final int ID_7F0D0064 = 0x7f0d0064;
  public static final int ID_7F0D005A = 0x7f0d005a;
  public static final int ID_7F0D0025 = 0x7f0d0025;
  public static final int ID_7F0D0027 = 0x7f0d0027;
  public static final int ID_7F0D002A = 0x7f0d002a;
  public static final int ID_7F0D0023 = 0x7f0d0023;
  public static final int ID_7F0D0026 = 0x7f0d0026;
  public static final int ID_7F0D002B = 0x7f0d002b;
  public static final int ID_7F0D0029 = 0x7f0d0029;
  public static final int ID_7F0D000A = 0x7f0d000a;
  public static final int ID_7F0D0009 = 0x7f0d0009;
  /**
   * Taken together, the 151 constants use each low value from 0x0000 through 0x0096 exactly once,
   * with no gap and no repeat. Subtracting ID_7F0D0000 from any of them gives an index in 0..150;
   * for this one, 0x7f0d0022 − 0x7f0d0000 = 34.
   */
  public static final int ID_7F0D0022 = 0x7f0d0022;

}
