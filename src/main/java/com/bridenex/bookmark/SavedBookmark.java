/*
 * Value type pairing a playback Bookmark with display strings, an auto flag, a mutable stale flag
 * and a note. positionText is derived once in the constructor from the bookmark position.
 * writeToParcel and the Parcel constructor must keep the same field order, because the constructor
 * reads the fields back in the order they were written. compareTo parses the date string so that
 * sorted lists run newest first.
 */
package com.bridenex.bookmark;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.bridenex.R;
import com.bridenex.playback.idl.Bookmark;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.ExceptionReporter;
import unnamed.SavedBookmarkCreator;
import unnamed.TimeFormatter;

public class SavedBookmark implements Parcelable, Comparable {

    public static final Parcelable.Creator CREATOR = new SavedBookmarkCreator();

    /**
     * Set only at construction; the five-argument constructor makes it false.
     */
    public final boolean isAuto;

    public final Bookmark bookmark;
    public final String title,
            date,
            folder,
            positionText;
    /**
     * Not set by either non-Parcel constructor, so it starts false there.
     */
    public boolean stale;
    public String note;

    public SavedBookmark(Bookmark bookmark, String title, String date, String folder, String note) {
        this(bookmark, title, date, folder, false, note);
    }

    public String getItemPath() {
        return bookmark.curItem;
    }

    public int getPosition() {
        return bookmark.position;
    }

    public SavedBookmark(Bookmark bookmark, String title, String date, String folder, boolean auto, String note) {
        this.bookmark = bookmark;
        this.title = title;
        this.date = date;
        this.folder = folder;
        // Milliseconds are cut to whole seconds before formatting, so 125400 becomes 125. Later
        // position changes don't update the text, and bookmark must not be null.
        StringBuilder builder = new StringBuilder(TimeFormatter.formatSeconds(bookmark.position / 1000));
        positionText = builder.toString();
        this.isAuto = auto;
        this.note = note;
    }

    /**
     * Fields are joined by '>', each followed by one, with an "[A]>" prefix for auto entries; used
     * in log messages.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        if (isAuto) {
            buffer.append("[A]").append('>');
        }
        buffer.append(bookmark.curItem).append('>')
                .append(bookmark.curPlaylistName).append('>')
                .append(bookmark.rootFolder).append('>')
                .append(bookmark.position).append('>')
                .append(date).append('>')
                .append(title).append('>')
                .append(folder).append('>')
                .append(note).append('>');
        return buffer.toString();
    }

    /**
     * Three lines: the saved hint, the title, and the position formatted from whole seconds.
     */
    public String getDescription(Context context) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(context.getString(R.string.BOOKMARK_SAVED_HINT)).append('\n')
                .append(context.getString(R.string.BOOKMARK_HINT_TITLE)).append(title).append('\n')
                .append(context.getString(R.string.BOOKMARK_HINT_POSITION)).append(TimeFormatter.formatSeconds(bookmark.position / 1000));
        return buffer.toString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor's read order exactly.
        dest.writeByte((byte) (isAuto ? 1 : 0));
        dest.writeValue(bookmark);
        dest.writeString(title);
        dest.writeString(date);
        dest.writeString(folder);
        dest.writeString(positionText);
        // Stale is stored as 1 or 0 and read back by comparing with 1.
        dest.writeByte((byte) (!stale ? 0 : 1));
        dest.writeString(note);
    }

    public int describeContents() {
        return 0;
    }

    public SavedBookmark(Parcel parcel) {
        // Any byte other than 1 reads as false.
        isAuto = parcel.readByte() == 1;
        bookmark = (Bookmark) parcel.readValue(Bookmark.class.getClassLoader());
        title = parcel.readString();
        date = parcel.readString();
        folder = parcel.readString();
        positionText = parcel.readString();
        stale = parcel.readByte() == 1;
        note = parcel.readString();
    }

    // Newest first; dates that cannot be parsed count as 0.
    public int compareTo(Object anotherObject) {
        // Dot-separated dates are tried first, then slash-separated ones; a failed second attempt
        // is reported before the fallback.
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yy hh:mm");
        SimpleDateFormat format2 = new SimpleDateFormat("dd/MM/yy hh:mm");
        long date1, date2;
        try {
            Date value1 = format.parse(date);
            date1 = value1.getTime();
        } catch (ParseException peex) {
            try {
                Date value1 = format2.parse(date);
                date1 = value1.getTime();
            } catch (ParseException pex) {
                ExceptionReporter.handleException(pex);
                date1 = 0;
            }
        }

        try {
            // A non-SavedBookmark argument throws ClassCastException here.
            Date value2 = format.parse(((SavedBookmark) anotherObject).date);
            date2 = value2.getTime();
        } catch (ParseException peex) {
            try {
                Date value2 = format2.parse(((SavedBookmark) anotherObject).date);
                date2 = value2.getTime();
            } catch (ParseException pex) {
                ExceptionReporter.handleException(pex);
                date2 = 0;
            }
        }
        if (date1 == date2)
            return 0;
        // The later timestamp sorts first: date1 2000 and date2 1000 give -1, so this object comes
        // before the other.
        return date1 < date2 ? 1 : -1;
    }
}
