/*
 * Holds 106 int constants whose values run without gaps from 2130771968 to 2130772073, declared in
 * no numeric order. Each name ends in the hexadecimal spelling of its own value, so a name
 * converts to its number and back. Every field is public static final with a literal initializer,
 * which makes each one a compile-time constant. The Java compiler copies the number into every
 * class that uses it, so changing a value here does not reach classes compiled earlier until they
 * are rebuilt.
 */
package unnamed;

/**
 * The class has no methods or instance state and serves only as a namespace for the constants. All
 * values here share the 0x7f01 prefix, while the other constant classes use 0x7f04, 0x7f08, 0x7f09
 * and 0x7f0a, so no value here equals one defined there.
 */
public final class AttrResIds { 

    /**
     * Worked example of the naming rule: 0x7f010041 is 0x7f010000 plus 0x41, that is 2130771968
     * plus 65, giving 2130772033.
     */
    public static final int attr7f010041=2130772033;
    /**
     * Because these are constant expressions, they may appear as case labels in a switch, and
     * since no two values are equal, such a switch has no duplicate labels.
     */
    public static final int attr7f010006=2130771974;
    public static final int attr7f01004c=2130772044;
    public static final int attr7f01004b=2130772043;
    public static final int attr7f010068=2130772072;
    public static final int attr7f01002b=2130772011;
    public static final int attr7f01002d=2130772013;
    public static final int attr7f01002c=2130772012;
    public static final int attr7f010014=2130771988;
    public static final int attr7f010013=2130771987;
    public static final int attr7f01002e=2130772014;
    public static final int attr7f010050=2130772048;
    public static final int attr7f010024=2130772004;
    public static final int attr7f01002a=2130772010;
    public static final int attr7f010017=2130771991;
    public static final int attr7f010052=2130772050;
    public static final int attr7f010016=2130771990;
    public static final int attr7f01001d=2130771997;
    public static final int attr7f010044=2130772036;
    public static final int attr7f010067=2130772071;
    public static final int attr7f010022=2130772002;
    public static final int attr7f01000f=2130771983;
    public static final int attr7f01002f=2130772015;
    public static final int attr7f010028=2130772008;
    public static final int attr7f010056=2130772054;
    public static final int attr7f010031=2130772017;
    public static final int attr7f01000b=2130771979;
    public static final int attr7f01005d=2130772061;
    public static final int attr7f01005e=2130772062;
    public static final int attr7f01005a=2130772058;
    public static final int attr7f01005b=2130772059;
    public static final int attr7f01005f=2130772063;
    public static final int attr7f010060=2130772064;
    public static final int attr7f01005c=2130772060;
    public static final int attr7f010015=2130771989;
    public static final int attr7f010049=2130772041;
    public static final int attr7f010051=2130772049;
    public static final int attr7f010054=2130772052;
    public static final int attr7f01004e=2130772046;
    public static final int attr7f010053=2130772051;
    public static final int attr7f010025=2130772005;
    public static final int attr7f010027=2130772007;
    /**
     * This is the highest value, base plus 0x69 (105), which is 2130772073; with 0x00 through 0x69
     * all present, the next unused value in this run is 2130772074.
     */
    public static final int attr7f010069=2130772073;
    public static final int attr7f010010=2130771984;
    public static final int attr7f01001f=2130771999;
    public static final int attr7f010020=2130772000;
    public static final int attr7f010063=2130772067;
    public static final int attr7f010062=2130772066;
    public static final int attr7f010011=2130771985;
    public static final int attr7f010064=2130772068;
    public static final int attr7f010021=2130772001;
    public static final int attr7f010026=2130772006;
    /**
     * This is the lowest value of the set, 0x7f010000 = 2130771968; every other constant here is
     * this base plus the last two hex digits of its name.
     */
    public static final int attr7f010000=2130771968;
    public static final int attr7f010066=2130772070;
    public static final int attr7f010055=2130772053;
    public static final int attr7f010033=2130772019;
    public static final int attr7f010048=2130772040;
    public static final int attr7f01001e=2130771998;
    public static final int attr7f010018=2130771992;
    public static final int attr7f01001a=2130771994;
    public static final int attr7f010019=2130771993;
    public static final int attr7f01001b=2130771995;
    public static final int attr7f01001c=2130771996;
    public static final int attr7f010029=2130772009;
    public static final int attr7f010023=2130772003;
    public static final int attr7f010035=2130772021;
    public static final int attr7f010034=2130772020;
    public static final int attr7f010047=2130772039;
    public static final int attr7f010046=2130772038;
    public static final int attr7f010045=2130772037;
    public static final int attr7f01004f=2130772047;
    public static final int attr7f010032=2130772018;
    public static final int attr7f010030=2130772016;
    public static final int attr7f01004d=2130772045;
    public static final int attr7f010057=2130772055;
    public static final int attr7f010058=2130772056;
    public static final int attr7f010061=2130772065;
    public static final int attr7f010065=2130772069;
    public static final int attr7f010059=2130772057;
    public static final int attr7f01000c=2130771980;
    public static final int attr7f010001=2130771969;
    public static final int attr7f010002=2130771970;
    public static final int attr7f01000a=2130771978;
    public static final int attr7f010008=2130771976;
    public static final int attr7f010007=2130771975;
    public static final int attr7f010004=2130771972;
    public static final int attr7f010003=2130771971;
    public static final int attr7f010005=2130771973;
    public static final int attr7f010009=2130771977;
    public static final int attr7f010012=2130771986;
    public static final int attr7f010043=2130772035;
    public static final int attr7f01004a=2130772042;
    public static final int attr7f01000d=2130771981;
    public static final int attr7f01000e=2130771982;
    public static final int attr7f010038=2130772024;
    public static final int attr7f010037=2130772023;
    public static final int attr7f01003a=2130772026;
    public static final int attr7f01003c=2130772028;
    public static final int attr7f01003b=2130772027;
    public static final int attr7f010040=2130772032;
    public static final int attr7f01003d=2130772029;
    public static final int attr7f010042=2130772034;
    public static final int attr7f01003e=2130772030;
    public static final int attr7f01003f=2130772031;
    public static final int attr7f010039=2130772025;
    /**
     * A new entry keeps the name-value match only if its suffix is the hex of its value; for
     * example 0x36 is 54, and 2130771968 plus 54 gives 2130772022.
     */
    public static final int attr7f010036=2130772022;
}
