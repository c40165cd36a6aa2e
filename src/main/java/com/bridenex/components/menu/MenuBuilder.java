/*
 * Parcelable strategy that MenuActivity receives through an intent and calls to fill its pie menu.
 */
package com.bridenex.components.menu;

import android.os.Parcelable;

import unnamed.PieMenuManager;
import unnamed.PieMenuRenderer;

public interface MenuBuilder extends Parcelable {
	
	public void fillMenu(PieMenuRenderer menu, PieMenuManager menuData, MenuActivity activity);

}
