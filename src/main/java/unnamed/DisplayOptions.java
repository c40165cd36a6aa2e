/*
 * Builds the option tables that settings screens draw their choices from, all filled once in the
 * constructor. Every map is a LinkedHashMap, so iterating it yields entries in the order they are
 * put here. The maps do not all point the same way: encodings and ratingModes map a label to a
 * stored value, while customCoverModes, rotationModes and the three font tables map a stored value
 * to a localized label. Labels come from the given Context's string resources, so it must be able
 * to resolve them.
 */
package unnamed;

import android.content.Context;

import com.bridenex.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class DisplayOptions {

    /**
     * These three constants equal the keys put into customCoverModes below, so a stored setting
     * can be compared against them.
     */
    public static final String CUSTOM_ALL = "custom_all";
    public static final String CUSTOM_NOCOVER = "custom_nocover";
    public static final String NO_CUSTOM = "no_custom";
    /**
     * Display label to charset name, with Default holding an empty name.
     */
    public Map encodings;
    /**
     * Eight size strings from 300 to 1000 in steps of 100.
     */
    public String sizes[];
    /**
     * Localized label to stored mode value.
     */
    public Map ratingModes;
    /**
     * Stored mode key to localized label.
     */
    public Map customCoverModes;
    public Map rotationModes;
    /**
     * The three font tables share the small, medium and big labels but use different point values,
     * and 26 and 14 each appear in two tables under different labels, so a value must be looked up
     * in the table it came from.
     */
    public Map fontSizes;
    public Map largeFontSizes;
    public Map smallFontSizes;

    /**
     * Every table is rebuilt per instance; nothing is shared between DisplayOptions objects.
     */
    public DisplayOptions(Context context) {
        encodings = new LinkedHashMap<>();
        // Put first, so Default leads any list built from this map.
        encodings.put("Default", "");
        encodings.put("Western (cp-1252)", "Windows-1252");
        encodings.put("Western (ISO-8859-1)", "ISO-8859-1");
        encodings.put("Western (ISO-8859-15)", "ISO-8859-15");
        encodings.put("Western (MavRoman)", "MacRoman");
        encodings.put("Western (IBM-850)", "IBM-850");
        // Shares ISO-8859-15 with the Western entry above; since labels are the keys, both entries
        // survive and resolve to the same charset.
        encodings.put("Celtic (ISO-8859-15)", "ISO-8859-15");
        encodings.put("Greek (ISO-8859-7)", "ISO-8859-7");
        encodings.put("Greek (MacGreek)", "MacGreek");
        encodings.put("Greek (Windows-1253)", "Windows-1253");
        encodings.put("Icelandic (MacIcelandic)", "MacIcelandic");
        encodings.put("Nordic (ISO-8859-10)", "ISO-8859-10");
        encodings.put("South European (ISO-8859-3)", "ISO-8859-3");
        encodings.put("Baltic (ISO-8859-4)", "ISO-8859-4");
        encodings.put("Baltic (ISO-8859-13)", "ISO-8859-13");
        encodings.put("Baltic (Windows-1257)", "Windows-1257");
        encodings.put("Central European (IBM-852)", "IBM-852");
        encodings.put("Central European (ISO-8859-2)", "ISO-8859-2");
        encodings.put("Central European (MacCE)", "MacCE");
        encodings.put("Central European (Windows-1250)", "Windows-1250");
        encodings.put("Croatian (MacCroatian)", "MacCroatian");
        encodings.put("Cyrillic (Windows-1251)", "Windows-1251");
        encodings.put("Cyrillic (IBM-855)", "IBM-855");
        encodings.put("Cyrillic (ISO-8859-5)", "ISO-8859-5");
        encodings.put("Cyrillic (ISO-IR-111)", "ISO-IR-111");
        encodings.put("Cyrillic (KOI8-R)", "KOI8-R");
        encodings.put("Cyrillic (MacCyrillic)", "MacCyrillic");
        encodings.put("Cyrillic (cp-866)", "cp-866");
        encodings.put("Cyrillic (KOI8-U)", "KOI8-U");
        encodings.put("Romanian (ISO-8859-16)", "ISO-8859-16");
        encodings.put("Romanian (MacRomanian)", "MacRomanian");
        encodings.put("Chinese Simplified (GB2312)", "GB2312");
        encodings.put("Chinese Simplified (GBK)", "GBK");
        encodings.put("Chinese Simplified (GB18030)", "GB18030");
        encodings.put("Chinese Simplified (HZ)", "HZ");
        encodings.put("Chinese Simplified (ISO-2022-CN)", "ISO-2022-CN");
        encodings.put("Chinese Traditional (Big5)", "Big5");
        encodings.put("Chinese Traditional (Big5-HKSCS)", "Big5-HKSCS");
        encodings.put("Chinese Traditional (EUC-TW)", "EUC-TW");
        encodings.put("Japanese (ISO-2022-JP)", "ISO-2022-JP");
        encodings.put("Japanese (SHIFT-JIS)", "SHIFT-JIS");
        encodings.put("Japanese (EUC-JP)", "EUC-JP");
        encodings.put("Korean( EUC-KR)", "EUC-KR");
        encodings.put("Korean (MS949)", "MS949");
        encodings.put("Korean (UHC)", "UHC");
        encodings.put("Korean (JOHAB)", "JOHAB");
        encodings.put("Korean (ISO-2022-KR)", "ISO-2022-KR");
        encodings.put("Armenian (ARMSCII-8)", "ARMSCII-8");
        encodings.put("Georgia (GEOSTD8)", "GEOSTD8");
        encodings.put("THAI (TIS-620)", "TIS-620");
        encodings.put("THAI (ISO-8859-11)", "ISO-8859-11");
        encodings.put("THAI (Windows-874)", "Windows-874");
        encodings.put("Turkish (Windows-1254)", "Windows-1254");
        encodings.put("Turkish (IBM-857)", "IBM-857");
        encodings.put("Turkish (MacTurkish)", "MacTurkish");
        encodings.put("Turkish (ISO-8859-9)", "ISO-8859-9");
        encodings.put("Vietnamese (TCVN)", "TCVN");
        encodings.put("Vietnamese (VISCII)", "VISCII");
        encodings.put("Vietnamese (VPS)", "VPS");
        encodings.put("Vietnamese (Windows-1258)", "Windows-1258");
        encodings.put("Hindi (MacHindi)", "MacHindi");
        encodings.put("Gujarati (MacGujarati)", "MacGujarati");
        // MacHindi is the value of both this and the Hindi entry.
        encodings.put("Gurmukhi (MacHindi)", "MacHindi");
        encodings.put("Arabic (cp-1256)", "Windows-1256");
        encodings.put("Arabic (ISO-8859-6)", "ISO-8859-6");
        encodings.put("Arabic (IBM-864)", "IBM-864");
        encodings.put("Hebrew (ISO-8859-8-I)", "ISO-8859-8-I");
        encodings.put("Hebrew (Windows-1255)", "Windows-1255");
        encodings.put("Hebrew Visual (ISO-8859-8)", "ISO-8859-8");
        encodings.put("Hebrew (IBM-862)", "IBM-862");
        encodings.put("Hebrew (MacHebrew)", "MacHebrew");
            // Each entry is i*100+300 as text: i=0 gives 300, i=7 gives 1000.
            sizes = new String[8];
            for (int i = 0; i < sizes.length; i++) {
                sizes[i] = (i * 100 + 300) + "";
            }

        // Keys here are translated labels, so two resources with the same text would collapse into
        // one entry.
        ratingModes = new LinkedHashMap<>();
        ratingModes.put(context.getString(R.string.RATING_SHOW_EDITABLE), "editable");
        ratingModes.put(context.getString(R.string.RATING_SHOW_INDICATOR), "indicator");
        ratingModes.put(context.getString(R.string.RATING_SHOW_NONE), "none");
        customCoverModes = new LinkedHashMap<>();
        customCoverModes.put("no_custom", context.getString(R.string.CUSTOM_COVER_SETTING_DO_NOT_USE));
        customCoverModes.put("custom_nocover", context.getString(R.string.CUSTOM_COVER_SETTING_IF_NO_COVER_ART));
        customCoverModes.put("custom_all", context.getString(R.string.CUSTOM_COVER_SETTING_ALWAYS_USE));
        rotationModes = new LinkedHashMap<>();

        // Keys are the AppConstants day counts converted to decimal strings.
        rotationModes.put(Integer.toString(AppConstants.DAYS_SHORT), context.getString(R.string.WEEKLY_ROTATION));
        rotationModes.put(Integer.toString(AppConstants.DAYS_LONG), context.getString(R.string.MONTHLY_ROTATION));
        fontSizes = new LinkedHashMap<>();
        // Keys are point sizes as strings: small 14, medium 18, big 26.
        fontSizes.put(Integer.toString(14), context.getString(R.string.FONT_SIZE_SMALL));
        fontSizes.put(Integer.toString(18), context.getString(R.string.FONT_SIZE_MEDIUM));
        fontSizes.put(Integer.toString(26), context.getString(R.string.FONT_SIZE_BIG));
        largeFontSizes = new LinkedHashMap<>();
        // Same labels, larger values: 26, 34 and 42.
        largeFontSizes.put(Integer.toString(26), context.getString(R.string.FONT_SIZE_SMALL));
        largeFontSizes.put(Integer.toString(34), context.getString(R.string.FONT_SIZE_MEDIUM));
        largeFontSizes.put(Integer.toString(42), context.getString(R.string.FONT_SIZE_BIG));
        smallFontSizes = new LinkedHashMap<>();
        // Same labels, smaller values: 12, 14 and 20.
        smallFontSizes.put(Integer.toString(12), context.getString(R.string.FONT_SIZE_SMALL));
        smallFontSizes.put(Integer.toString(14), context.getString(R.string.FONT_SIZE_MEDIUM));
        smallFontSizes.put(Integer.toString(20), context.getString(R.string.FONT_SIZE_BIG));
    }

}
