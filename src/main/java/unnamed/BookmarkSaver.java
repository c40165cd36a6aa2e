/*
 * Runnable that passes one SavedBookmark to BookmarkStore.appendBookmark when run, so
 * BookmarkNavigator can persist entries off its calling thread.
 */
package unnamed;

import com.bridenex.bookmark.SavedBookmark;

class BookmarkSaver implements Runnable {
    final BookmarkNavigator bookmarkNavigator;
    final SavedBookmark savedBm;

    BookmarkSaver(BookmarkNavigator bookmarkNavigator, SavedBookmark savedBm) {
        this.bookmarkNavigator = bookmarkNavigator;
        this.savedBm = savedBm;
    }

    @Override
    public void run() {
        BookmarkStore.appendBookmark(savedBm);
    }
}
