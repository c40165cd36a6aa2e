/*
 * Hosts a full-screen pie menu: onCreate lazily builds the render overlay, renderer and menu data,
 * then lets the MenuBuilder parceled into the intent fill the menu. onResume centres the menu on
 * the intent's coordinates or on the screen centre. Touches on the content go to the renderer, and
 * lifting a finger while the menu is closed finishes the activity; showMenuDialog lists extra
 * items in a dialog.
 */
package com.bridenex.components.menu;

import android.app.AlertDialog;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bridenex.AstroPlayerActivity;
import com.bridenex.MainActivity;
import com.bridenex.R;
import com.malinskiy.ccontrols.RenderOverlay;

import java.util.ArrayList;
import java.util.List;

import unnamed.BackKeyListener;
import unnamed.MenuItemCallback;
import unnamed.MenuItemListAdapter;
import unnamed.MenuListClickListener;
import unnamed.PieMenuManager;
import unnamed.PieMenuRenderer;
import unnamed.SelectableItem;

public class MenuActivity extends AstroPlayerActivity implements View.OnTouchListener {
	
	public static String EXTRA_CENTER_X = "MENU_CENTER_X";
	public static String EXTRA_CENTER_Y = "MENU_CENTER_Y";
	public static String EXTRA_MENU_BUILDER = "MENU_BUILDER";
	
	private PieMenuRenderer menu;
	private RenderOverlay overlay;
	private PieMenuManager menuData;
	
	private MenuBuilder menuBuilder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// getOverlay must run first because it creates menu and menuData, which fillMenu below
		// uses.
		RenderOverlay overlay = getOverlay();
		
		RelativeLayout content = new RelativeLayout(this);
		content.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 
				ViewGroup.LayoutParams.FILL_PARENT
		));
		content.addView(overlay);
		
		setContentView(content);
		content.setOnTouchListener(this);
		content.requestLayout();
		
		Log.v("ASTROPLAYER", "New menu builder");
		// The intent must carry extras; a missing builder leaves the menu without items.
		menuBuilder = getIntent().getExtras().getParcelable(EXTRA_MENU_BUILDER);
		if(menuBuilder != null) {
			Log.v("ASTROPLAYER", "Menu filling");
			menuBuilder.fillMenu(menu, menuData, this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		int centerX = getIntent().getIntExtra(EXTRA_CENTER_X, -1);
		int centerY = getIntent().getIntExtra(EXTRA_CENTER_Y, -1);
		
		// A missing coordinate defaults to -1, which selects the screen centre, e.g. 1080x1920
		// pixels give (540, 960).
		if(centerX == -1 || centerY == -1) {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			Point center = new Point(
					metrics.widthPixels/2, 
					metrics.heightPixels/2
			);
			menu.setCenter(center);
		} else {
			Point center = new Point(centerX, centerY);
			menu.setCenter(center);
		}
	}
	
	protected RenderOverlay getOverlay() {
		if(overlay == null) {
			
			// The overlay and renderer take MainActivity's static instance as their context, not
			// this activity.
			MainActivity activity = MainActivity.instance;
			
			overlay = new RenderOverlay(activity, null);
			overlay.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 
					LinearLayout.LayoutParams.FILL_PARENT)
			);
			
			menu = new PieMenuRenderer(activity);
			menuData = new PieMenuManager(MainActivity.instance, menu);
			overlay.a(menu);
			
			
		}
		return overlay;
	}
	
	public void showMenuDialog(List<SelectableItem> elements, MenuItemCallback itemListener) {
		// One copy is handed to both the adapter and the click listener, so they index the same
		// list.
		ArrayList<SelectableItem> listElements = new ArrayList<SelectableItem>(elements);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.MORE_MENU_ELEMENTS);
		builder.setAdapter(new MenuItemListAdapter(listElements), new MenuListClickListener(this, itemListener, listElements));
		builder.setOnKeyListener(new BackKeyListener(this));
		builder.create().show();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean handled = menu.handleTouchEvent(event);
		// The activity finishes only when the finger lifts and the renderer reports the menu
		// closed.
		if(event.getAction() == MotionEvent.ACTION_UP && !menu.isOpen()) {
			finish();
		}
		return handled;
	}

}
