/*
 * Lists only auto-saved bookmarks: the filter keeps entries whose isAuto is true, and stale
 * removal, single or full removal and renaming all go through the parent's shared helpers with
 * auto set to true.
 */
package com.bridenex.bookmark;

import java.util.ArrayList;

public class AutoBookmarkController extends BookmarkController {

    @Override
    protected SavedBookmark[] filterBookmarks(SavedBookmark[] pBookmarks) {
        ArrayList<SavedBookmark> bookmarksList = new ArrayList<SavedBookmark>();
        for (int x = 0, len = pBookmarks.length; x < len; x++) {
            if (pBookmarks[x].isAuto) {
                bookmarksList.add(pBookmarks[x]);
            }
        }
        return bookmarksList.toArray(new SavedBookmark[bookmarksList.size()]);
    }

    @Override
    public void removeStaleBookmarks() {
        removeBookmarks(true);
    }

    @Override
    public void removeBookmarkAt(int x) {
        // Position -1 drops every auto bookmark.
        removeBookmarkAt(x, true);
    }

    @Override
    protected void setBookmarkName(int x, String name) {
        setNameOnBookmarks(x, true, name);
    }
}
