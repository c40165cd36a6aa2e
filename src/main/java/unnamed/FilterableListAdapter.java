/*
 * Base adapter for a list that can be narrowed by a text query, with subclasses filling the data
 * in populate. filter rebuilds the data through populate, keeps the entries whose text contains
 * the query without regard to case, and then reattaches itself to the ListView. When sourceItems
 * is filled, its entries supply the text to match and items supplies the entries to keep, so the
 * two lists must line up index by index.
 */
package unnamed;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public abstract class FilterableListAdapter extends BaseAdapter {

   public List items = new ArrayList();
   public List sourceItems = new ArrayList();
   public Context context;
   ListView listView;

   public FilterableListAdapter(Context context, ListView lv) {
      this.context = context;
      this.listView = lv;
      // populate runs before the subclass constructor body and its field initializers, so it can
      // only depend on state set up before this point.
      populate();
   }

   @Override
   public int getCount() {
      return items.size();
   }

   @Override
   public Object getItem(int position) {
      return items.get(position);
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   /**
    * Every call starts again from the full data set, so filters do not stack; an empty query keeps
    * every non-null entry because each string contains "".
    */
   public void filter(CharSequence s) {
      items = new ArrayList();
      populate();
      List newItems = new ArrayList();
      // Matching uses the source text, but the entry kept is items at the same index. For example,
      // with sourceItems ["Rock FM", "Jazz"] and query "rock", items.get(0) is kept; items shorter
      // than sourceItems would throw here.
      if ((sourceItems != null) && (sourceItems.size() > 0)) {
         for (int i = 0; i < sourceItems.size(); i++) {
            if (sourceItems.get(i) != null) {
               String item = sourceItems.get(i).toString();
               if ((item != null)
                     && (item.toLowerCase().contains(s.toString().toLowerCase()))) {
                  newItems.add(items.get(i));
               }
            }
         }
      } else {
         // Without source texts, each item is matched on its own toString value.
         for (Object o : items) {
            if (o != null) {
               String item = o.toString();
               if ((item != null)
                     && (item.toLowerCase().contains(s.toString().toLowerCase()))) {
                  newItems.add(o);
               }
            }
         }
      }
      items = newItems;
      // The source list is cleared after use, so the next filter uses source texts only if
      // populate fills it again.
      sourceItems.clear();
      // Setting the adapter again makes the ListView rebuild its rows from the new items list.
      listView.setAdapter(this);
      notifyDataSetChanged();
   }

   public abstract void populate();

}
