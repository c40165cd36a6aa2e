/*
 * Describes an app store by a display name and link parts. The details and search links are the
 * prefix joined to each path. HUAWEI_MODE has only a name, so isMarketAvailable is false for it
 * alone. AMAZON_MODE uses one path for both.
 */
package unnamed;

public enum StoreMode {
	ANDROID_MODE("Android Market", "market://", "details?id=", "search?q=pname:"),
	AMAZON_MODE("Amazon Appstore for Android", "http://", "www.amazon.com/gp/mas/dl/android?p=",
			"www.amazon.com/gp/mas/dl/android?p="),
	HUAWEI_MODE("Huawei", null, null, null);

	String marketName, linkPrefix, detailsPath, searchPath;

	StoreMode(final String aMarketName, final String aLinkPrefix, final String aDetailsPath,
			final String aSearchPath) {
		marketName = aMarketName;
		linkPrefix = aLinkPrefix;
		detailsPath = aDetailsPath;
		searchPath = aSearchPath;
	}

	public String getMarketLink() {
		return linkPrefix;
	}

	public boolean isMarketAvailable() {
		return linkPrefix != null;
	}

	public String getDetailsLink() {
		return linkPrefix + detailsPath;
	}

	public String getSearchLink() {
		return linkPrefix + searchPath;
	}

	public String getMarketName() {
		return marketName;
	}
}
