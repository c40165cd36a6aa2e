/*
 * Feeds the searchable list of actions. populate puts every name in
 * ActionContainer.ALL_ACTION_NAMES into items and its localized title into sourceItems at the same
 * index, then passes items to SkinRegistry.populateSkins. Each row shows the title, the button and
 * hotkey strings from ActionProcessor's binding maps, and one extra TextView per skin that binds
 * the action. Those skin views are built once per action and cached in the owner's itemViews map,
 * then reused whenever a row shows that action again.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bridenex.R;
import com.bridenex.actions.Action;
import com.bridenex.actions.ActionContainer;
import com.bridenex.actions.ActionProcessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ActionsListAdapter extends FilterableListAdapter {

        /**
         * The list view whose inflater, context and itemViews cache this adapter relies on.
         */
        final ActionsListView owner;

        public ActionsListAdapter(ActionsListView owner, Context context, ListView listView) {
            super(context, listView);
            this.owner = owner;
        }

        @Override
        public void populate() {
            // Clearing both lists keeps names and titles aligned by index when populate runs
            // again.
            if(!items.isEmpty()) items.clear();
            if(!sourceItems.isEmpty()) sourceItems.clear();
            for(String key : ActionContainer.ALL_ACTION_NAMES) {
                sourceItems.add(Action.getTitle(key, context));
                items.add(key);
            }
            SkinRegistry.populateSkins((ArrayList) items);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int index) {
            return items.get(index);
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        public Object getItemAt(int index) {
            return items.get(index);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled row is reused as it is; only a null view is inflated.
            if(view == null)
                view = owner.inflater.inflate(R.layout.actionkey_row, parent, false);
            // A position past the end of items gets an empty plain View instead of a row.
            if(items != null && position < items.size()) {

                if(position < items.size()){
                    final String actionKey = (String)items.get(position);
                    final String name = Action.getTitle(actionKey, owner.context);
                    String button = (String) ActionProcessor.buttonBindings.get(actionKey);
                    String hotkey = (String) ActionProcessor.hotkeyBindings.get(actionKey);
                    // An unbound action shows the NO_CONTROL string, giving a label such as
                    // "button = " followed by that text.
                    if(button == null) button = owner.context.getString(R.string.NO_CONTROL);
                    if(hotkey == null) hotkey = owner.context.getString(R.string.NO_CONTROL);
                    button = "button = " + button;
                    hotkey = "hotkey = " + hotkey;
                    final TextView actionName = (TextView) view.findViewById(R.id.actionName);
                    final TextView actionButton = (TextView) view.findViewById(R.id.actionButton);
                    final TextView actionHotkey = (TextView) view.findViewById(R.id.actionHotkey);
                    actionName.setText(name);
                    actionButton.setText(button);
                    // ViewGroup.addView throws IllegalStateException when a child already has a
                    // parent, which can arise since cached skin views are shared; the error is
                    // reported and the row still gets its hotkey text.
                    try {
                        populateSkins(view, actionKey);
                    } catch(IllegalStateException e) {
                        ExceptionReporter.handleException(e);
                    }
                    actionHotkey.setText(hotkey);
                }
            }  else {
                view = new View(owner.context);
            }
            return view;
        }

        private void populateSkins(View parent, String actionKey) {
            ((LinearLayout) parent.findViewById(R.id.actionSkinsContainer)).removeAllViews();
            if(SkinRegistry.getSkinMatches(actionKey) != null) {
                List skins;
                // The first row shown for an action builds its skin TextViews; later rows take the
                // same list from owner.itemViews.
                if(owner.itemViews.containsKey(actionKey)) {
                    skins = (List) owner.itemViews.get(actionKey);
                } else {
                    skins = buildSkinViews(actionKey);
                    owner.itemViews.put(actionKey, skins);
                }
                final LinearLayout container = (LinearLayout) parent.findViewById(R.id.actionSkinsContainer);
                container.removeAllViews();
                for(Iterator iterator = skins.iterator(); iterator.hasNext(); ) {
                    final TextView skin = (TextView) iterator.next();
                    container.addView(skin);
                }

            }
        }

        /**
         * Builds one label per skin that binds this action, such as "button (dark) = value", marks
         * the current skin and returns them sorted.
         */
        private List buildSkinViews(String actionKey) {
            final List skins = new ArrayList();
            final HashMap skinMap = SkinRegistry.getSkinMatches(actionKey);
            for(final Object key : SkinRegistry.getSkinNames()) {
                final String value = (String) skinMap.get(key);
                if(value != null) {
                    // Skin names are lowercased for the label and matched case-insensitively
                    // against the current skin.
                    final String keyString = key.toString().toLowerCase();
                    final TextView skinMatch = ViewFactory.newTextViewWithText(owner.context, "button (" + keyString + ") = " + value);
                    final String selectedSkin = SkinRegistry.getCurrentSkin();
                    if(key.toString().toLowerCase().equals(selectedSkin.toLowerCase()))
                        skinMatch.setTextColor(-256);
                    skins.add(skinMatch);
                }
            }

            // Sorting by label text gives a fixed order however getSkinNames orders the skins.
            Collections.sort(skins, new TextViewComparator(this));
            return skins;
        }
    }
