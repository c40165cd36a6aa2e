/*
 * Orders TextViews by current text through StringUtils.compareStrings so ActionsListAdapter can
 * sort skin-binding labels; compare casts both arguments, so any other type throws
 * ClassCastException.
 */
package unnamed;

import android.widget.TextView;

import java.util.Comparator;

class TextViewComparator implements Comparator {

        final ActionsListAdapter owner;

        TextViewComparator(ActionsListAdapter actionslistadapter) {
            owner = actionslistadapter;
        }

        @Override
        public int compare(Object textView0, Object textView1) {
            return compareByText((TextView)textView0, (TextView)textView1);
        }

        public int compareByText(TextView textView0, TextView textView1) {
            final String skin0 = textView0.getText().toString();
            final String skin1 = textView1.getText().toString();
            return StringUtils.compareStrings(skin0, skin1);
        }

    }
