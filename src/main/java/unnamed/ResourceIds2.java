/*
 * Pairs int arrays of attribute ids with index constants that give positions in those arrays. A
 * constant's prefix names the array it indexes: MENU_ITEM_TITLE = 7 reads MENU_ITEM_ATTRS[7].
 * Every array lists its ids in ascending order. Every index constant is below the length of its
 * array.
 */
package unnamed;

/**
 * Styleable attribute arrays and the indexes into them. CUSTOM_xx names use the
 * low byte of the first app attribute id (0x7f0100xx) of an array, ATTR_xx the
 * low byte of the app attribute an index points at.
 */
public final class ResourceIds2 {
	/**
	 * The only index into the single-entry WIDTH_ATTRS.
	 */
	public static final int WIDTH_MIN_WIDTH = 0;
	/**
	 * These five constants cover indexes 0 to 4 of the five-id CUSTOM_22_ATTRS, each index once.
	 * CUSTOM_22_ATTR_2B = 3 selects 2130772011, the same id that CUSTOM_21_ATTR_2B = 10 selects
	 * from CUSTOM_21_ATTRS. The index for one id therefore depends on which array is used.
	 */
	public static final int CUSTOM_22_ATTR_2B = 3;
	public static final int CUSTOM_22_ATTR_2D = 4;
	public static final int CUSTOM_22_ATTR_22 = 0;
	public static final int CUSTOM_22_ATTR_27 = 2;
	public static final int CUSTOM_22_ATTR_26 = 1;
	/**
	 * Indexes 0 and 1 of the two-id CUSTOM_66_ATTRS.
	 */
	public static final int CUSTOM_66_ATTR_67 = 1;
	public static final int CUSTOM_66_ATTR_66 = 0;
	/**
	 * CUSTOM_69_ATTRS has one id, so 0 is its only valid index.
	 */
	public static final int CUSTOM_69_ATTR_69 = 0;
	/**
	 * Indexes 0 to 2 of CUSTOM_2A_ATTRS. They are declared out of order, so read each value rather
	 * than its place in this list.
	 */
	public static final int CUSTOM_2A_ATTR_2A = 0;
	public static final int CUSTOM_2A_ATTR_52 = 2;
	public static final int CUSTOM_2A_ATTR_51 = 1;
	/**
	 * Six constants that cover indexes 0 to 5 of the six ids in MENU_GROUP_ATTRS.
	 */
	public static final int MENU_GROUP_CHECKABLE_BEHAVIOR = 5;
	public static final int MENU_GROUP_ENABLED = 0;
	public static final int MENU_GROUP_ID = 1;
	public static final int MENU_GROUP_MENU_CATEGORY = 3;
	public static final int MENU_GROUP_ORDER_IN_CATEGORY = 4;
	public static final int MENU_GROUP_VISIBLE = 2;
	/**
	 * Five constants for INPUT_ATTRS. Indexes 3 and 4 fall on the two app ids that follow the
	 * three smaller ones.
	 */
	public static final int INPUT_IME_OPTIONS = 2;
	public static final int INPUT_INPUT_TYPE = 1;
	public static final int INPUT_MAX_WIDTH = 0;
	public static final int INPUT_ATTR_56 = 3;
	public static final int INPUT_ATTR_57 = 4;
	/**
	 * Ten constants that cover indexes 0 to 9 of DROP_DOWN_ATTRS. ATTR_4D to ATTR_50 take indexes
	 * 6 to 9, after the six smaller ids.
	 */
	public static final int DROP_DOWN_HORIZONTAL_OFFSET = 4;
	public static final int DROP_DOWN_SELECTOR = 1;
	public static final int DROP_DOWN_VERTICAL_OFFSET = 5;
	public static final int DROP_DOWN_WIDTH = 3;
	public static final int DROP_DOWN_GRAVITY = 0;
	public static final int DROP_DOWN_POPUP_BACKGROUND = 2;
	public static final int DROP_DOWN_ATTR_50 = 9;
	public static final int DROP_DOWN_ATTR_4F = 8;
	public static final int DROP_DOWN_ATTR_4D = 6;
	public static final int DROP_DOWN_ATTR_4E = 7;
	/**
	 * ATTR_43 to ATTR_48 map in order to indexes 0 to 5 of CUSTOM_43_ATTRS.
	 */
	public static final int CUSTOM_43_ATTR_43 = 0;
	public static final int CUSTOM_43_ATTR_44 = 1;
	public static final int CUSTOM_43_ATTR_48 = 5;
	public static final int CUSTOM_43_ATTR_47 = 4;
	public static final int CUSTOM_43_ATTR_46 = 3;
	public static final int CUSTOM_43_ATTR_45 = 2;
	/**
	 * FOCUS_ATTRS has three ids. Indexes 1 and 2 are declared further down among the CUSTOM_21
	 * constants.
	 */
	public static final int FOCUS_FOCUSABLE = 0;
	/**
	 * Seventeen constants that cover indexes 0 to 16 of MENU_ITEM_ATTRS, each index once.
	 */
	public static final int MENU_ITEM_ATTR_4A = 14;
	public static final int MENU_ITEM_ATTR_4C = 16;
	public static final int MENU_ITEM_ATTR_4B = 15;
	public static final int MENU_ITEM_ALPHABETIC_SHORTCUT = 9;
	public static final int MENU_ITEM_CHECKABLE = 11;
	public static final int MENU_ITEM_CHECKED = 3;
	public static final int MENU_ITEM_ENABLED = 1;
	public static final int MENU_ITEM_ICON = 0;
	public static final int MENU_ITEM_ID = 2;
	public static final int MENU_ITEM_MENU_CATEGORY = 5;
	public static final int MENU_ITEM_NUMERIC_SHORTCUT = 10;
	public static final int MENU_ITEM_ON_CLICK = 12;
	public static final int MENU_ITEM_ORDER_IN_CATEGORY = 6;
	public static final int MENU_ITEM_TITLE = 7;
	public static final int MENU_ITEM_TITLE_CONDENSED = 8;
	public static final int MENU_ITEM_VISIBLE = 4;
	public static final int MENU_ITEM_ATTR_49 = 13;
	/**
	 * Eight constants that cover indexes 0 to 7 of MENU_VIEW_ATTRS.
	 */
	public static final int MENU_VIEW_HEADER_BACKGROUND = 4;
	public static final int MENU_VIEW_HORIZONTAL_DIVIDER = 2;
	public static final int MENU_VIEW_ITEM_BACKGROUND = 5;
	public static final int MENU_VIEW_ITEM_ICON_DISABLED_ALPHA = 6;
	public static final int MENU_VIEW_ITEM_TEXT_APPEARANCE = 1;
	public static final int MENU_VIEW_PRESERVE_ICON_SPACING = 7;
	public static final int MENU_VIEW_VERTICAL_DIVIDER = 3;
	public static final int MENU_VIEW_WINDOW_ANIMATION_STYLE = 0;
	/**
	 * Nineteen constants that cover indexes 0 to 18 of CUSTOM_21_ATTRS. That array's ids are
	 * consecutive, so each ATTR_xx sits at xx minus 0x21: ATTR_33 is at 18.
	 */
	public static final int CUSTOM_21_ATTR_2B = 10;
	/**
	 * These two index FOCUS_ATTRS, not CUSTOM_21_ATTRS, even though they sit among the CUSTOM_21
	 * constants.
	 */
	public static final int FOCUS_ATTR_35 = 2;
	public static final int FOCUS_ATTR_34 = 1;
	public static final int CUSTOM_21_ATTR_2D = 12;
	public static final int CUSTOM_21_ATTR_2C = 11;
	public static final int CUSTOM_21_ATTR_2E = 13;
	public static final int CUSTOM_21_ATTR_24 = 3;
	public static final int CUSTOM_21_ATTR_2A = 9;
	public static final int CUSTOM_21_ATTR_22 = 1;
	public static final int CUSTOM_21_ATTR_2F = 14;
	public static final int CUSTOM_21_ATTR_28 = 7;
	public static final int CUSTOM_21_ATTR_31 = 16;
	public static final int CUSTOM_21_ATTR_33 = 18;
	public static final int CUSTOM_21_ATTR_29 = 8;
	public static final int CUSTOM_21_ATTR_23 = 2;
	public static final int CUSTOM_21_ATTR_32 = 17;
	public static final int CUSTOM_21_ATTR_30 = 15;
	public static final int CUSTOM_21_ATTR_25 = 4;
	public static final int CUSTOM_21_ATTR_27 = 6;
	public static final int CUSTOM_21_ATTR_21 = 0;
	public static final int CUSTOM_21_ATTR_26 = 5;
	/**
	 * The only index into the single-entry GRAVITY_ATTRS.
	 */
	public static final int GRAVITY_LAYOUT_GRAVITY = 0;
	/**
	 * Indexes 0 to 2 of the three-id CUSTOM_00_ATTRS.
	 */
	public static final int CUSTOM_00_ATTR_00 = 0;
	public static final int CUSTOM_00_ATTR_01 = 1;
	public static final int CUSTOM_00_ATTR_02 = 2;

	public static final int[] CUSTOM_21_ATTRS = {2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018, 2130772019};
	public static final int[] GRAVITY_ATTRS = {16842931};
	public static final int[] CUSTOM_00_ATTRS = {2130771968, 2130771969, 2130771970};
	public static final int[] WIDTH_ATTRS = {16843071};
	/**
	 * Has no entries, and no index constant refers to it.
	 */
	public static final int[] EMPTY_ATTRS = {};
	public static final int[] CUSTOM_22_ATTRS = {2130772002, 2130772006, 2130772007, 2130772011, 2130772013};
	public static final int[] CUSTOM_66_ATTRS = {2130772070, 2130772071};
	public static final int[] CUSTOM_69_ATTRS = {2130772073};
	public static final int[] CUSTOM_2A_ATTRS = {2130772010, 2130772049, 2130772050};
	public static final int[] MENU_GROUP_ATTRS = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
	/**
	 * The last four ids sit at indexes 13 to 16, which MENU_ITEM_ATTR_49 through MENU_ITEM_ATTR_4C
	 * select.
	 */
	public static final int[] MENU_ITEM_ATTRS = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130772041, 2130772042, 2130772043, 2130772044};
	public static final int[] MENU_VIEW_ATTRS = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 16843788};
	public static final int[] INPUT_ATTRS = {16843039, 16843296, 16843364, 2130772054, 2130772055};
	public static final int[] DROP_DOWN_ATTRS = {16842927, 16843125, 16843126, 16843362, 16843436, 16843437, 2130772045, 2130772046, 2130772047, 2130772048};
	public static final int[] CUSTOM_43_ATTRS = {2130772035, 2130772036, 2130772037, 2130772038, 2130772039, 2130772040};
	public static final int[] FOCUS_ATTRS = {16842970, 2130772020, 2130772021};
}
