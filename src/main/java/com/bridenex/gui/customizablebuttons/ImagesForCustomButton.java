/*
 * Lets the user pick an icon for a custom button from a list. onCreate fills a ListView through
 * ButtonImageAdapter. A tapped row's position indexes iconResIds, and a nonzero id is passed with
 * the static targetButton to the main activity's controller through setButtonIcon, after which the
 * screen closes. targetButton is read here but never assigned, so it holds whatever button was
 * stored before this screen opened. The Back key also just closes the screen.
 */
package com.bridenex.gui.customizablebuttons;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.bridenex.AstroPlayerActivity;
import com.bridenex.MainActivity;
import com.bridenex.R;

import java.util.List;

import unnamed.ButtonImageAdapter;

public class ImagesForCustomButton extends  AstroPlayerActivity  implements AdapterView.OnItemClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        // The adapter's row order has to match iconResIds, since onItemClick uses the row position
        // directly as the array index.
        listView.setAdapter(new ButtonImageAdapter(this));
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    /*
     * Names and drawable ids of the selectable button icons; both arrays share the same order.
     */
	public static String[] iconNames =
    	{"bookmark", "btn_custom", "folder_32x32", "ic_dialog_time",
    	"next_black", "pause_black", "play_black", "previous_black",
    	"menu_account_list", 
    	"menu_add_32", "menu_call",
    	"menu_close_clear_cancel", 
    	"menu_equalizer", "menu_friendslist",
    	"menu_gallery_32", "music_library",
    	"play_clip", 
    	"refresh", "star_32", "start_conversation", "stop",
    	"ic_mp_move", 
    	"tab_albums_selected_black", "tab_songs_selected_black",
    	"icon", "input_goto",
    	"list_bookmarks", "library", "lyrics",
    	"min1_left", "min1_right", "min2_left", "min2_right",
    	"min3_left", "min3_right",
    	"repeat_all", "repeat_off", "repeat_one", "sec15_left",
    	"sec15_right",
    	"shuffle_off", "shuffle_off_1", "shuffle_off_2",
    	"shuffle_off_white", "shuffle_on"};
    
    /**
     * Both arrays hold 45 entries. Index 4, for example, pairs next_black with
     * ic_media_next_black, so an added icon goes at the same index in each.
     */
    public static int[] iconResIds =
    	{R.drawable.bookmark, R.drawable.btn_custom, R.drawable.folder_32x32, 
    		R.drawable.ic_dialog_time,
    	R.drawable.ic_media_next_black, R.drawable.ic_media_pause_black,R.drawable.ic_media_play_black,R.drawable.ic_media_previous_black,
    	R.drawable.ic_menu_account_list,
    	R.drawable.ic_menu_add_32, R.drawable.ic_menu_call,
    	R.drawable.ic_menu_close_clear_cancel, 
    	R.drawable.ic_menu_equalizer, R.drawable.ic_menu_friendslist,
    	R.drawable.ic_menu_gallery_32, R.drawable.ic_menu_music_library,
    	R.drawable.ic_menu_play_clip, 
    	R.drawable.ic_menu_refresh, R.drawable.ic_menu_star_32,
    	R.drawable.ic_menu_start_conversation,R.drawable.ic_menu_stop, 
    	R.drawable.ic_mp_move, 
    	R.drawable.ic_tab_albums_selected_black, R.drawable.ic_tab_songs_selected_black,
    	R.drawable.icon, R.drawable.input_goto, 
    	R.drawable.list_bookmarks, R.drawable.library, R.drawable.lyrics, 
    	R.drawable.min1_left, R.drawable.min1_right,
    	R.drawable.min2_left, R.drawable.min2_right, R.drawable.min3_left,
    	R.drawable.min3_right,
    	R.drawable.repeat_all, R.drawable.repeat_off, R.drawable.repeat_one,
    	R.drawable.sec15_left, R.drawable.sec15_right,
    	R.drawable.shuffle_off, R.drawable.shuffle_off_1, R.drawable.shuffle_off_2,
    	R.drawable.shuffle_off_white, R.drawable.shuffle_on};
    
    
    /**
     * Button whose icon a pick replaces; it is static, so it carries over from whatever code
     * opened this screen.
     */
    public static ImageButton targetButton;
    public static List items;
    
    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
    	// The row position indexes the array without a bounds check, so the list must show no more
    	// than 45 rows.
    	int buttonIconResId = iconResIds[position];
        // Android resource ids are nonzero, so a zero entry would leave the button's icon
        // unchanged.
        if (buttonIconResId != 0) {
        	MainActivity.getController().setButtonIcon(targetButton, buttonIconResId);
        }
        // Closes the screen whether or not an icon was applied.
        finish();
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled;
        // Back is handled on key-up by closing the screen; any other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            handled = true;
        }
        else {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }
}
