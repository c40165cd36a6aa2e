/*
 * Fills the main pie menu with up to five playback menu items and puts whatever remains into one
 * extra slot that opens them as a list. It keeps no state, so nothing is written to the parcel and
 * CREATOR rebuilds it.
 */
package com.bridenex.components.menu;

import android.os.Parcel;
import android.os.Parcelable;

import com.bridenex.R;
import com.bridenex.components.options.Options;

import java.util.Iterator;
import java.util.List;

import unnamed.MainMenuBuilderCreator;
import unnamed.MainMenuItemListener;
import unnamed.PieMenuManager;
import unnamed.PieMenuRenderer;
import unnamed.RadialMenuBuilder;
import unnamed.SelectableItem;

public class MainMenuBuilder implements MenuBuilder {
	
	public static final Parcelable.Creator CREATOR = new MainMenuBuilderCreator();

	@Override
	public void fillMenu(PieMenuRenderer menu, PieMenuManager pieMenu,
			MenuActivity activity) {
		
		MainMenuItemListener itemClickListener = new MainMenuItemListener(this, activity);
		
		menu.clearItems();
		RadialMenuBuilder menuBuilder = new RadialMenuBuilder(pieMenu, 6).useArrowUpIcon();
		List<SelectableItem> menuList = unnamed.MenuBuilder.createPlaybackMenuList(activity);
		Iterator<SelectableItem> iterator = menuList.iterator();
		// Each taken item is removed from menuList, so afterwards the list holds only the
		// leftovers, e.g. eight items leave three for the extra slot.
		while(iterator.hasNext() && menu.getItemCount() != 5) {
			SelectableItem item = iterator.next();
			iterator.remove();
			
			menu.addItem(
					menuBuilder.addItem(
							item,
							Options.menuMainPieViewLablesEnabled ? item.name : null, 
							item.width,
							itemClickListener
					)
			);
			menuBuilder.rotateForward();
		}
		
		// The last of the six slots the radial builder was sized for holds the remaining items,
		// even when none remain.
		if(menu.getItemCount() < 6) {
			menu.addItem(
				menuBuilder.addListItem(
					menuList, 
					Options.menuMainPieViewLablesEnabled ? activity.getString(R.string.MORE_MENU_ELEMENTS) 
							: null,
					R.drawable.more, 
					itemClickListener
				)
			);
		}
		
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

}
