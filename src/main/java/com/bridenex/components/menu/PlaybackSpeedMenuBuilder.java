/*
 * Fills the pie menu with the configured playback speed items, one slot per item, each labelled
 * with its summary. It keeps no state, so nothing is written to the parcel and CREATOR rebuilds
 * it.
 */
package com.bridenex.components.menu;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedList;
import java.util.List;

import unnamed.EnablableItem;
import unnamed.MenuConfig;
import unnamed.PlaybackSpeedMenuBuilderCreator;
import unnamed.PlaybackSpeedMenuListener;
import unnamed.PieMenuManager;
import unnamed.PieMenuRenderer;
import unnamed.RadialMenuBuilder;

public class PlaybackSpeedMenuBuilder implements MenuBuilder {
	
	public static final Parcelable.Creator CREATOR = new PlaybackSpeedMenuBuilderCreator();
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void fillMenu(PieMenuRenderer menu, PieMenuManager pieMenu,
			MenuActivity activity) {
		List<EnablableItem> elements = new LinkedList<EnablableItem>();
		for(EnablableItem item : (Iterable<EnablableItem>) MenuConfig.speedItemsIterable()) {
			// Items with summaries longer than five characters are each inserted at the front, so
			// they lead in reverse order; e.g. A (long), B (short), C (long) become C, A, B.
			if(item.getSummary().length() > 5) {
				elements.add(0, item);
			} else {
				elements.add(item);
			}
		}
		
		PlaybackSpeedMenuListener pieMenuListener = new PlaybackSpeedMenuListener(this, activity);
		
		menu.clearItems();
		RadialMenuBuilder radialMenuBuilder = new RadialMenuBuilder(pieMenu, elements.size()).useArrowUpIcon();
		// Two rotations shift where the first item is placed before any item is added.
		radialMenuBuilder.rotateForward().rotateForward();
		
		for(EnablableItem item : elements) {
			menu.addItem(
				radialMenuBuilder.addLabeledItem(item, item.getSummary(), pieMenuListener)
			);
			radialMenuBuilder.rotateForward();
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}

}
