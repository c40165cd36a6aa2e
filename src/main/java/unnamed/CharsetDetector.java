/*
 * Builds a map from country code to charset name out of a table. The first entry of each row is
 * the charset, and the rest are the countries that use it. For example, getCharset("BY") gives
 * "Windows-1251". An unknown code gives null from getCharset and false from hasCountry, and
 * lookups are case-sensitive, so "us" is not found.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Knows the legacy 8-bit or multi-byte charset that tags written in a country usually use, keyed
 * by ISO 3166 country code.
 */
public class CharsetDetector {
	private static final String[][] CHARSET_COUNTRIES = {
			{ "Windows-1250", "PL", "CZ", "SK", "HU", "SI", "HR", "RO", "AL", "BA" },
			{ "Windows-1251", "RU", "UA", "BY", "BG", "RS", "MK", "KZ", "KG", "MN" },
			{ "Windows-1252", "US", "GB", "IE", "DE", "AT", "CH", "FR", "BE", "NL", "LU", "IT", "ES", "PT", "DK",
					"NO", "SE", "FI", "IS", "CA", "AU", "NZ", "BR", "MX", "AR", "ZA" },
			{ "Windows-1253", "GR", "CY" },
			{ "Windows-1254", "TR", "AZ" },
			{ "Windows-1255", "IL" },
			{ "Windows-1256", "SA", "EG", "AE", "IQ", "JO", "KW", "LB", "MA", "DZ", "TN", "SY", "IR" },
			{ "Windows-1257", "LT", "LV", "EE" },
			{ "Windows-1258", "VN" },
			{ "GBK", "CN" },
			{ "Big5", "TW", "HK" },
			{ "Shift_JIS", "JP" },
			{ "EUC-KR", "KR" },
			{ "TIS-620", "TH" } };

	private final Map<String, String> charsets = new HashMap<String, String>();

	/**
	 * The loop starts at index 1 to skip the charset name. A country listed in two rows would keep
	 * the later row's charset.
	 */
	public CharsetDetector() {
		for (String[] group : CHARSET_COUNTRIES) {
			for (int i = 1; i < group.length; i++) {
				charsets.put(group[i], group[0]);
			}
		}
	}

	public boolean hasCountry(String country) {
		return charsets.containsKey(country);
	}

	public String getCharset(String country) {
		return charsets.get(country);
	}
}
