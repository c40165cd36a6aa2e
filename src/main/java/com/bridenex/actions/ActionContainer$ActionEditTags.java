/*
 * Opens TagEditorTabHost for the track id given at construction, passing the id as an Intent extra
 * through MainActivity.instance.
 */
package com.bridenex.actions;

import android.content.Intent;

import com.bridenex.MainActivity;
import com.bridenex.track.TagEditorTabHost;

// ActionEditTags
public class ActionContainer$ActionEditTags extends Action
{
	/**
	 * Fixed when the action is built; execute reads it but never changes it.
	 */
	private long trackId;
	public ActionContainer$ActionEditTags(long trackId)
	{
		this.trackId = trackId;
	}
	@Override
	public void execute(Object... args)
	{
		MainActivity ma = MainActivity.instance;
		Intent intent = new Intent(ma, TagEditorTabHost.class);
		// Stored as a long extra, so the receiving activity must read "TRACK_ID_KEY" as a long.
		intent.putExtra("TRACK_ID_KEY", this.trackId);
		ma.startActivity(intent);
	}
}
