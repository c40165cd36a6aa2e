/*
 * Lets the user choose which parts of a home screen widget to show, and keeps those choices per
 * widget id in a properties file with an in-memory cache in front of it. onCreate reads the widget
 * id from the launch intent and labels the check boxes, and the save listener is given this
 * activity. saveSettings writes five flags, the providers read them back through loadSettings, and
 * deleteSettings drops them when a widget is removed. Every caller indexes the flag array the same
 * way: cover, previous, next, bookmark, transparent.
 */
package com.bridenex.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.bridenex.AstroPlayerActivity;
import com.bridenex.R;

import java.io.File;
import java.io.IOException;
import java.util.Properties;
import java.util.WeakHashMap;

import unnamed.WidgetConfigureSaveListener;
import unnamed.StorageUtils;
import unnamed.AppConstants;
import unnamed.ExceptionReporter;

public class WidgetConfigure extends AstroPlayerActivity {
	/**
	 * Holds the most recently created screen. It is set in onCreate and is not cleared here.
	 */
	public static Context instance;
    /**
     * Maps a widget id to its flag array. A hit here lets loadSettings skip reading the file.
     */
    static final WeakHashMap settingsCache = new WeakHashMap();
	/**
	 * Marker that is cached when a widget has no stored flags. Callers compare against this exact
	 * instance, so a different empty array would not be recognised.
	 */
	static final boolean[] emptySettings = new boolean[0];
		
	public int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	
	public CheckBox coverCheck;
	public CheckBox previousCheck;
	public CheckBox nextCheck;
	public CheckBox bookmarkCheck;
	public CheckBox transparentCheck;
	View.OnClickListener saveListener = new WidgetConfigureSaveListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is set before the id check, so it also points here when the launch is rejected and
		// the screen finishes at once.
		instance = this;
		
		// Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if they press the back button.
        setResult(RESULT_CANCELED);

        // Set the view layout resource to use.
        setContentView(R.layout.appwidget_configure);
        
        // Find the widget id from the intent. 
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // The id stays INVALID_APPWIDGET_ID when the extra is absent, and the next check
            // treats that as a bad launch.
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        
        // If they gave us an intent without the widget id, just bail.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }
        else {
	        this.coverCheck = (CheckBox) findViewById(R.id.widget_check_cover);
	        this.previousCheck = (CheckBox) findViewById(R.id.widget_check_previous_button);
	        this.nextCheck = (CheckBox) findViewById(R.id.widget_check_next_button);
	        this.bookmarkCheck = (CheckBox) findViewById(R.id.widget_check_bookmark_button);
	        this.transparentCheck = (CheckBox) findViewById(R.id.widget_trans);
	        

	        Button saveButton = (Button) findViewById(R.id.save_button);
	        saveButton.setText(R.string.OK);
	        saveButton.setOnClickListener(this.saveListener);
	        
	        this.coverCheck.setText(R.string.ALBUM_ART);
	        this.previousCheck.setText(R.string.PREVIOUS_TRACK_BUTTON);
	        this.nextCheck.setText(R.string.NEXT_TRACK_BUTTON);
	        this.bookmarkCheck.setText(R.string.ADD_BOOKMARK_BUTTON);
	        this.transparentCheck.setText(R.string.WIDGET_TRANSPARENCY);

			Log.d("ASTROPLAYER", "Creating widget, ID is: "+widgetId);
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
			AppWidgetProviderInfo awpi = appWidgetManager.getAppWidgetInfo(this.widgetId);
			// The provider class tells which kind of widget is being placed. The vertical provider
			// has only one layout, so the cover and transparency boxes are cleared and the
			// transparency box is hidden.
			if(awpi != null && awpi.provider != null) {
				if(awpi.provider.getClassName().equals(WidgetProviderVertical.class.getName())) {
					// Vertical options
					this.coverCheck.setChecked(false);
					this.transparentCheck.setChecked(false);
					this.transparentCheck.setVisibility(View.GONE);
				}
			}
        }
	}

	/**
	 * The array is cached first and then written, and it needs at least five entries because index
	 * 4 is transparency. If creating the file fails, the error is reported and the write is still
	 * attempted. Each value is stored as the string true or false.
	 */
	public static void saveSettings(final boolean[] settings, int id) {
		File settingsPropsFile = new File(AppConstants.WIDGET_PROPERTIES_FILE + id);
		if (!settingsPropsFile.exists()) {
			try {
				settingsPropsFile.createNewFile();
			} catch (IOException e) {
				ExceptionReporter.handleException(e);
			}
		}
		
        settingsCache.put(id, settings);
        Properties props = new Properties();
		props.put("cover", ""+settings[0]);
		props.put("prev", ""+settings[1]);
		props.put("next", ""+settings[2]);
		props.put("bookmark", ""+settings[3]);
		props.put("transp", ""+settings[4]);
		StorageUtils.saveProperties(AppConstants.WIDGET_PROPERTIES_FILE+id, props);
	}
    

    /**
     * Removes both the file and the cache entry, so later loads for this id find nothing. Any
     * exception is reported and not rethrown.
     */
    static void deleteSettings(int id) {
    	File settingsPropsFile = new File(AppConstants.WIDGET_PROPERTIES_FILE + id);
		try {
			settingsPropsFile.delete();
			settingsCache.remove(id);
		} catch (Exception e) {
			ExceptionReporter.handleException(e);
		}
    }
	
	/**
	 * Returns either null or the shared empty marker when nothing is stored, so callers must check
	 * for both. On a cache miss with no usable file, the marker is cached only while external
	 * storage is mounted, and this call still returns null. The next call then returns the marker
	 * from the cache. A missing key parses as false.
	 */
	static boolean[] loadSettings(int id) {
		boolean[] ret = null;
        ret = (boolean[]) settingsCache.get(id);
        
        if (ret == null) {
        	try {
        		Properties props = StorageUtils.loadProperties(AppConstants.WIDGET_PROPERTIES_FILE + id);
        		// Id 0 never yields flags, even if a file for it exists.
        		if (props != null && !props.isEmpty() && id != 0) {
        			ret = new boolean[5];
        			ret[0] = Boolean.parseBoolean((String) props.get("cover"));
        			ret[1] = Boolean.parseBoolean((String) props.get("prev"));
        			ret[2] = Boolean.parseBoolean((String) props.get("next"));
        			ret[3] = Boolean.parseBoolean((String) props.get("bookmark"));
        			ret[4] = Boolean.parseBoolean((String) props.get("transp"));
        			settingsCache.put(id, ret);
        		} else if (StorageUtils.isExternalStorageMounted()) {
    				settingsCache.put(id, emptySettings);
    			}
        	} catch (Exception e) {
                ExceptionReporter.handleException(e);
            } 
        }
        	
        return ret;
	}
	
}
