/*
 * Holds three int resource ids as named constants.
 */
package unnamed;

public final class MiscResourceIds {
	public static final int ID_7F050000 = 2131034112;
	public static final int ID_7F050001 = 2131034113;
	public static final int ID_7F050002 = 2131034114;
}
