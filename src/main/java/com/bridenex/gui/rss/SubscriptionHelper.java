/*
 * Builds local file paths for downloaded articles, checks whether a download has finished, adds a
 * session id to feed URLs and formats how long ago a feed was published. Every method is static
 * and keeps no state. The Feed/Article overloads reduce to the string overload, which sanitizes
 * the name and joins it to the parent directory with a separator.
 */
package com.bridenex.gui.rss;

import android.content.Context;
import android.os.Environment;

import com.bridenex.R;
import com.bridenex.rss.Article;
import com.bridenex.rss.Feed;

import java.io.File;

import unnamed.Mp3TunesFeedParser;
import unnamed.StringUtils;

public class SubscriptionHelper
{
	public static String getArticleFileName(Feed fd, Article item)
	{
		return getArticleFileName(fd.getPath(), item.getFileName());
	}
	public static String getTempArticleFileName(Feed fd, Article item)
	{
		// Temporary copies go to the shared public Downloads directory instead of the feed's
		// folder, with a fixed prefix on the name.
		String extPublic = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
		return getArticleFileName(extPublic, "astro_player_" + item.getFileName());
	}
	public static String getArticleFileName(String parentPath, String fileNameFromUrl)
	{
		String fileName = StringUtils.sanitizeFileName(fileNameFromUrl);
		fileName = fileName.trim();
		// The separator is added only when it is missing, so "/a/b" and "/a/b/" both give
		// "/a/b/name".
		if (!parentPath.endsWith("/"))
			parentPath += File.separator;
		if (fileName.contains("."))
			fileName.replaceAll(".", "");
		return parentPath + fileName;
	}
	public static String getUrlWithSid(String oldUrl)
	{
		// Any existing query string is dropped before the session parameters are added. Because
		// the test is n > 0, a URL that starts with "?" is kept whole.
		int n = oldUrl.indexOf("?");
		if (n > 0)
        	oldUrl = oldUrl.substring(0, n);
		StringBuilder url = new StringBuilder(oldUrl);
        // With no session id, the URL comes back without its old query and without new parameters.
        if (!StringUtils.isBlank(Mp3TunesFeedParser.getSessionId()))
        {
            url.append("?sid=").append(Mp3TunesFeedParser.getSessionId())
            	.append("&partner_token=").append("YOUR_PARTNER_TOKEN");
        }
        return url.toString();
	}
	public static boolean isDownloaded(Feed fd, Article item)
	{
		// No separator is inserted between the feed path and the file name. A sibling file with
		// ".lock" appended makes the article count as not downloaded even when the file itself
		// exists.
		String full_file_name = fd.getPath() + item.getFileName();
		File file = new File(full_file_name);
		File lock_file = new File(full_file_name + ".lock");
		return file.exists() && (!lock_file.exists());
	}

	public static String getLastPublication(Context context, long date)
	{
		// A zero timestamp is treated as unknown and gives an empty string.
		if (date == 0)
			return "";
		long diff = System.currentTimeMillis() - date;
		// Whole hours elapsed, rounded down. A date in the future gives a negative diff and falls
		// into the hr <= 0 branch.
		long hr = diff / (3600 * 1000);
		String prefix = context.getString(R.string.LAST_PUBLICATION) + " ";
		if (hr <= 0)
			return "0" + context.getString(R.string.HOURS_AGO_3);
		else if (hr < 24)
		{
			// For hr 1..23, hr % 20 picks the plural form: 1 and 21 use HOURS_AGO_1, 2-4, 22 and
			// 23 use HOURS_AGO_2, and the rest use HOURS_AGO_3. For example, 22 % 20 = 2.
			switch ((int) (hr % 20))
			{
				case 1:
					return prefix + hr + " " + context.getString(R.string.HOURS_AGO_1);
				case 2:
				case 3:
				case 4:
					return prefix + hr + " " + context.getString(R.string.HOURS_AGO_2);
				default:
					return prefix + hr + " " + context.getString(R.string.HOURS_AGO_3);
			}
		}
		else
		{
			long days = hr / 24;
			// For under a week, hr 50 gives days 2 and DAYS_AGO_2, while days 5 and 6 take
			// DAYS_AGO_3.
			if (days < 7)
			{
				switch ((int) (days))
				{
					case 1:
						return prefix + days + " " + context.getString(R.string.DAYS_AGO_1);
					case 2:
					case 3:
					case 4:
						return prefix + days + " " + context.getString(R.string.DAYS_AGO_2);
					default:
						return prefix + days + " " + context.getString(R.string.DAYS_AGO_3);
				}
			}
			else
			{
				long week = days / 7;
				// Weeks 1-4 are shown as counts. From 35 days on (week 5), the result is the
				// single MONTH_AGO string with no prefix.
				if (week < 5)
				{
					switch ((int) (week))
					{
						case 1:
							return prefix + week + " " + context.getString(R.string.WEEKS_AGO_1);
						default:
							return prefix + week + " " + context.getString(R.string.WEEKS_AGO_2);
					}
				}
				else
					return context.getString(R.string.MONTH_AGO);
			}
		}
	}
}
