/*
 * Feeds the bookmark array held by a BookmarkControllerTemplate into a list widget, with
 * BookmarkItemView rows. The count, items and views all read template.bookmarks on every call, so
 * they follow whatever array the template holds at that moment.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bridenex.bookmark.BookmarkControllerTemplate;
import com.bridenex.bookmark.SavedBookmark;

public class BookmarkAdapter extends BaseAdapter {
    final BookmarkControllerTemplate template;

    public BookmarkAdapter(BookmarkControllerTemplate bookmarkcontrollertemplate) {

        super();
        template = bookmarkcontrollertemplate;
    }

    public int getCount() {
        return template.bookmarks.length;
    }

    public Object getItem(int i) {
        return template.bookmarks[i];
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        // New rows use the template as their Context. A recycled view is cast to BookmarkItemView
        // below.
        if (view == null)
            view = new BookmarkItemView(template);
        final SavedBookmark b = template.bookmarks[i];
        // Without a note, the date goes in the title slot and the title in the left text. With a
        // note, title and date share the title slot on two lines and the note takes the left text.
        // The position text and current item fill the same slots in both cases.
        if (StringUtils.isBlank(b.note)) {
            ((BookmarkItemView) view).bind(b.date, b.title, b.positionText,
                    b.bookmark.curItem);
        } else {
            ((BookmarkItemView) view).bind(b.title + "\n" + b.date, b.note,
                    b.positionText, b.bookmark.curItem);
        }
        return view;
    }
}
