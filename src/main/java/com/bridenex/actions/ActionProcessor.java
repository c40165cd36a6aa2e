/*
 * Keeps static binding maps that turn a key or button name plus a click suffix into an action
 * class, and runs that class. initialize rebuilds every map from the Options fields and the skin
 * file. assignKey and saveAction change one binding at a time, and runAction and perform look up a
 * class and run it. The maps are public and shared, and only initialize is synchronized.
 */
package com.bridenex.actions;

import android.view.View;

import com.bridenex.MainActivity;
import com.bridenex.components.options.Options;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import unnamed.ExceptionReporter;
import unnamed.HotkeyKey;
import unnamed.HotkeyUtils;
import unnamed.StorageUtils;
import unnamed.StringUtils;

/**
 * Runs the action bound to a key or button and keeps the bindings. A binding is a key or button
 * name with its click suffix ("", "Double", "Triple" or "Long"), e.g. "keyHeadsetLong"; each
 * action's bindings are the space-separated tokens of its Options field action<Name>. The custom
 * buttons of the current skin may override a button's action; they are kept in the skin's
 * actionbuttons.properties (tag -> action name).
 */
public class ActionProcessor {
	/** Key binding -> action class. */
	public static HashMap keyActions = new HashMap();
	/** Button binding -> action class, from the Options fields. */
	public static HashMap buttonActions = new HashMap();
	/** Custom button binding of the current skin -> action class. */
	public static HashMap actions = new HashMap();
	/** Action name -> display names of its keys, and of its buttons. */
	public static HashMap hotkeyBindings = new HashMap();
	public static HashMap buttonBindings = new HashMap();

	public static Class getActionClass(String name) throws ClassNotFoundException {
		// Action classes must be nested in ActionContainer. A name with no such class throws
		// ClassNotFoundException, which every caller here reports and then skips.
		return Class.forName("com.bridenex.actions.ActionContainer$" + name);
	}

	/**
	 * Reads all bindings from the Options fields and the current skin's custom buttons.
	 */
	public static synchronized void initialize() {
		// All five maps are cleared first, so a binding removed from Options does not survive a
		// rebuild.
		keyActions.clear();
		buttonActions.clear();
		hotkeyBindings.clear();
		buttonBindings.clear();
		actions.clear();
		for (String name : ActionContainer.ALL_ACTION_NAMES) {
			for (String key : getKeys(name)) {
				// When two actions list the same binding, the action later in ALL_ACTION_NAMES
				// wins in the class maps, while both keep it in their display names.
				registerAction(name, key);
				registerBinding(name, key);
			}
		}
		final String path = StorageUtils.getActionButtonsFilePath();
		if (StorageUtils.fileExists(path)) {
			for (Map.Entry entry : StorageUtils.loadProperties(path).entrySet()) {
				try {
					// Skin entries go into actions after the Options pass; a name with no action
					// class is reported and left out.
					actions.put(entry.getKey(), getActionClass(entry.getValue().toString()));
				} catch (ClassNotFoundException e) {
					ExceptionReporter.handleException(e);
				}
			}
		}
	}

	/**
	 * Bindings held in the Options field of the named action; none when it has no field.
	 */
	public static String[] getKeys(String action) {
		try {
			final String value = ((String) field(action).get(null)).trim();
			// Splits on runs of spaces, so " keyA  keyB " becomes {"keyA", "keyB"}. The length
			// test is needed because splitting "" would give one empty token. A missing field or a
			// null value throws and ends in the catch.
			return value.length() == 0 ? new String[0] : value.split(" +");
		} catch (Exception e) {
			ExceptionReporter.handleException(e);
			return new String[0];
		}
	}

	/**
	 * Adds key to the bindings of the named action, in its Options field and in the maps.
	 */
	public static void assignKey(String action, String key) {
		try {
			final Field field = field(action);
			// The trim drops the leading space when the field was empty, so "" plus "keyA" is
			// stored as "keyA".
			field.set(null, (field.get(null) + " " + key).trim());
			registerAction(action, key);
			registerBinding(action, key);
		} catch (Exception e) {
			ExceptionReporter.handleException(e);
		}
	}

	private static Field field(String action) throws NoSuchFieldException {
		// getField finds public fields only, and the callers' get(null) needs the field to be
		// static.
		return Options.class.getField(StringUtils.lowerFirst(action));
	}

	/**
	 * Binds key (a key or button binding) to the named action.
	 */
	public static void registerAction(String action, String key) {
		// Any binding that begins with "key" is a key binding; every other string counts as a
		// button binding, the same split used in registerBinding.
		try {
			(key.startsWith("key") ? keyActions : buttonActions).put(key, getActionClass(action));
		} catch (ClassNotFoundException e) {
			ExceptionReporter.handleException(e);
		}
	}

	/**
	 * Adds the display name of key to the shown keys or buttons of the named action.
	 */
	public static void registerBinding(String action, String key) {
		final HashMap names = key.startsWith("key") ? hotkeyBindings : buttonBindings;
		final String old = (String) names.get(action);
		final String name = HotkeyUtils.displayName(key);
		names.put(action, old == null ? name : old + " " + name);
	}

	/**
	 * Binds a custom button of the current skin (tag plus click suffix) to the named action, or
	 * back to its Options binding when name is null, and saves the skin's custom buttons.
	 */
	public static void saveAction(String tag, String name) {
		final String path = StorageUtils.getActionButtonsFilePath();
		// The file is reread and rewritten whole on each save. A name with no action class returns
		// before saving, which leaves both the map and the file unchanged.
		final Properties properties = StorageUtils.loadProperties(path);
		if (name == null) {
			actions.remove(tag);
			properties.remove(tag);
		} else {
			try {
				actions.put(tag, getActionClass(name));
			} catch (ClassNotFoundException e) {
				ExceptionReporter.handleException(e);
				return;
			}
			properties.put(tag, name);
		}
		StorageUtils.saveProperties(path, properties);
	}

	public static Class getAction(HotkeyKey key, String suffix) {
		return (Class) keyActions.get(key.name() + suffix);
	}

	/**
	 * Runs the action bound to key with the click suffix, if any.
	 */
	public static void runAction(HotkeyKey key, String suffix) {
		run(getAction(key, suffix));
	}

	/**
	 * Runs the action bound to the button view (its tag names the button) with the click suffix:
	 * the current skin's custom action if set, else the Options binding.
	 */
	public static void perform(View view, String suffix) {
		// A view without a tag has no binding and runs nothing.
		if (view.getTag() == null)
			return;
		final String key = view.getTag() + suffix;
		final Class custom = (Class) actions.get(key);
		run(custom != null ? custom : (Class) buttonActions.get(key));
	}

	private static void run(Class actionClass) {
		if (actionClass == null)
			return;
		// Each run makes a new instance through the no-argument constructor and passes the player
		// controller as the only argument.
		try {
			((Action) actionClass.newInstance()).execute(MainActivity.getController());
		} catch (ReflectiveOperationException e) {
			ExceptionReporter.handleException(e);
		}
	}
}
