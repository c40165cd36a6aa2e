/*
 * Keeps key-to-action assignments in step across two stores. The first is the per-action String
 * fields of Options, reached by reflection. The second is the ActionProcessor maps: keyActions and
 * buttonActions give an action class for a key, while hotkeyBindings and buttonBindings hold each
 * action's keys as one space-separated string. appendOption attaches the current key to the action
 * named in pendingKey, so pendingKey must be set first. removeAction detaches a key from every
 * store. Each changing path ends in OptionsStore.saveAsync, and reflectedField is scratch state
 * shared by both reflective methods.
 */
package unnamed;

import android.content.Context;

import com.bridenex.MainActivity;
import com.bridenex.actions.Action;
import com.bridenex.actions.ActionProcessor;
import com.bridenex.components.options.Options;

import java.lang.reflect.Field;

public class ActionBindings {
	/**
	 * Name of the action that the next appendOption call attaches a key to; appendOption reads it
	 * but never resets it.
	 */
	public static String pendingKey = "";
	static Field reflectedField = null;

	public static void appendOption(Context context, String key) {
		try {
			final String action = pendingKey;
			// Drops the key from whatever action held it, so after the append it belongs to just
			// this action.
			removeAction(key);
			// Options keeps one String field per action holding its space-separated keys
			reflectedField = Options.class.getField(StringUtils.lowerFirst(action));
			final String oldValue = (String) reflectedField.get(reflectedField);
			// Appends with a leading space, so "keyA" plus "keyB" gives "keyA keyB"; an empty old
			// value gives " keyB", and countBindings skips the empty token this leaves.
			reflectedField.set(reflectedField, oldValue + " " + key);
		} catch (Exception e) {
			ExceptionReporter.handleException(e);
		}
		OptionsStore.saveAsync();
	}

	public static void removeAction(String key) {
		boolean isButtonAction = false;
		// A key found in keyActions counts as a hotkey; only when it is missing there is
		// buttonActions searched and the key treated as a button.
		Class actionToRemove = (Class) ActionProcessor.keyActions.get(key);
		if (actionToRemove == null) {
			actionToRemove = (Class) ActionProcessor.buttonActions.get(key);
			isButtonAction = true;
		}
		if (actionToRemove != null) {
			try {
				// The Options field name is the action name with a lowercase first letter;
				// capitalizing it again gives the key used in the binding maps.
				final String fieldName = StringUtils.lowerFirst(Action.getName(actionToRemove));
				reflectedField = Options.class.getField(fieldName);
				final String oldValue = (String) reflectedField.get(reflectedField);
				final String newValue = removeToken(key, oldValue);
				reflectedField.set(reflectedField, newValue);

				// The binding maps hold keys in display form, so that form is what gets removed
				// from them.
				final String keyNoMarkup = HotkeyUtils.displayName(key);
				final String buttonKey = StringUtils.capitalize(fieldName);
				if (isButtonAction) {
					final String buttonActionMap = (String) ActionProcessor.buttonBindings.get(StringUtils.capitalize(buttonKey));
					final String newMapValue = removeToken(keyNoMarkup, buttonActionMap);
					// removeToken returns null only when the map had no entry for the action, so
					// no new entry is created then.
					if (newMapValue != null)
						ActionProcessor.buttonBindings.put(buttonKey, newMapValue);
				} else {
					final String hotkeyActionMap = (String) ActionProcessor.hotkeyBindings.get(StringUtils.capitalize(buttonKey));
					final String newMapValue = removeToken(keyNoMarkup, hotkeyActionMap);
					if (newMapValue != null)
						ActionProcessor.hotkeyBindings.put(buttonKey, newMapValue);
				}
			} catch (Exception e) {
				ExceptionReporter.handleException(e);
			}
		}
		// Both lookups are cleared whichever one held the key, even if the reflective update above
		// failed.
		ActionProcessor.keyActions.remove(key);
		ActionProcessor.buttonActions.remove(key);
		OptionsStore.saveAsync();
	}

	public static void assignAction(String key, String value) {
		// Unbinding first means a null value just leaves the key unassigned.
		removeAction(key);
		if (value != null) {
			ActionProcessor.registerAction(value, key);
			final BaseMainController controller = MainActivity.getController();
			// Keys containing "Long" get no on-screen message, and a message also needs a live
			// controller.
			if (!key.contains("Long") && controller != null)
				controller.showMessage(key);
		}
	}

	public static void bindAction(String key, String value) {
		if (key != null && value != null) {
			// Unlike assignAction, the key's earlier action is not removed first, and nothing is
			// saved or shown.
			ActionProcessor.registerAction(value, key);
			ActionProcessor.registerBinding(value, key);
		}
	}

	/**
	 * Removes the first space-separated token equal to key, so removing "keyHeadset" leaves
	 * "keyHeadsetLong" whole; a null or empty input is returned unchanged.
	 */
	private static String removeToken(String key, String original) {
		if (StringUtils.isEmpty(original) || StringUtils.isEmpty(key))
			return original;
		// Padding with spaces makes matches whole-word: key "keyA" in "keyA keyB" turns " keyA
		// keyB " into " keyB ", trimmed to "keyB"; Pattern.quote keeps regex characters in the key
		// literal.
		return (" " + original + " ").replaceFirst(" " + java.util.regex.Pattern.quote(key) + " ", " ").trim();
	}

	/**
	 * Counts the non-empty tokens in both binding strings, so buttonBindings "a  b" plus
	 * hotkeyBindings "c" gives 3, then adds one whenever Options.astroUnlockHomeButton is set.
	 */
	public static int countBindings(String key) {
		int count = 0;
		if (ActionProcessor.buttonBindings.containsKey(key)) {
			String value = (String) ActionProcessor.buttonBindings.get(key);
			if (!value.equals("")) {
				final String[] values = value.split(" ");
				for (final String v : values) {
					if (v.equals(""))
						continue;
					count++;
				}
			}
		}
		if (ActionProcessor.hotkeyBindings.containsKey(key)) {
			String value = (String) ActionProcessor.hotkeyBindings.get(key);
			if (!value.equals("")) {
				final String[] values = value.split(" ");
				for (final String v : values) {
					if (v.equals(""))
						continue;
					count++;
				}
			}
		}
		if (Options.astroUnlockHomeButton)
			count++;

		return count;
	}

	public static String getBindingLabel(String key) {
		Class actionClass = null;
		// Only keys starting with "key" or "button" are looked up; any other key gets an empty
		// label.
		if (key.startsWith("key"))
			actionClass = (Class) ActionProcessor.keyActions.get(key);
		else if (key.startsWith("button"))
			actionClass = (Class) ActionProcessor.buttonActions.get(key);
		// Class.toString gives "class pkg.Outer$Inner", so the label is the text after the first
		// "$", here "Inner"; with no "$" indexOf is -1 and the whole string is kept.
		return (actionClass != null
				? actionClass.toString().substring(actionClass.toString().indexOf("$") + 1)
				: "");
	}

	/**
	 * Uses equals against enum constants, so this is true only when item is one of these four
	 * ButtonActionsFull values; their name strings do not match.
	 */
	public static boolean isLockScreenButton(Object item) {
		return (ButtonActionsFull.buttonLockScreenLeft.equals(item)
				|| ButtonActionsFull.buttonLockScreenRight.equals(item)
				|| ButtonActionsFull.buttonLockScreenUp.equals(item)
				|| ButtonActionsFull.buttonLockScreenDown.equals(item));
	}

}
