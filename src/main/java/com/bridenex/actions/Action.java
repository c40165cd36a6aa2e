/*
 * Base of every runnable action, with helpers that derive an action's name from its class and a
 * readable title from that name.
 */
package com.bridenex.actions;

import android.content.Context;

/**
 * A job that a button, key, headset click or shake runs. Each action is the class
 * ActionContainer$<name>, and its bindings are kept in the Options field action<name>.
 */
public abstract class Action {

	/**
	 * Runs the action; args[0] is usually the player screen's BaseMainController.
	 */
	public abstract void execute(Object... args);

	public String getLabel(Context context) {
		return getTitle(getName(getClass()), context);
	}

	/**
	 * Action name of a class, e.g. "ActionNextTrack" for ActionContainer$ActionNextTrack.
	 */
	public static String getName(Class actionClass) {
		final String name = actionClass.getName();
		// For a class whose name has no '$', lastIndexOf gives -1 and the whole qualified name is
		// returned.
		return name.substring(name.lastIndexOf('$') + 1);
	}

	/**
	 * Title of the named action: the app's string of that name where there is one, else the words
	 * of the name, e.g. "Next track" for "ActionNextTrack".
	 */
	public static String getTitle(String name, Context context) {
		final int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		if (id != 0)
			return context.getString(id);
		// Without a string resource, "ActionPlayMp3" becomes "PlayMp3", the regex splits it into
		// "Play Mp 3", and the next step makes "Play mp 3". A bare "Action" leaves "", which is
		// returned as is.
		final String words = name.replaceFirst("^Action", "").replaceAll("([a-z])([A-Z0-9])", "$1 $2");
		return words.length() == 0 ? words : words.charAt(0) + words.substring(1).toLowerCase();
	}
}
