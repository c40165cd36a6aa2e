/*
 * Shows a track's lyrics tag in an editable field and writes it back to the file on save. Edits
 * set a dirty flag through the TextWatcher callbacks. The save button's listener calls
 * onSaveLyricsClick, which writes only when the field is dirty, starts the tag scanner for the
 * file and shows a saved message.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.bridenex.R;
import com.bridenex.track.TagUtils;

import java.util.HashMap;
import java.util.Map;

public class LyricsFragment extends TrackFragment implements TextWatcher {

	/**
	 * Set by any edit made after the watcher is attached and cleared after a write, so a save with
	 * no edits does nothing.
	 */
	boolean dirty = false;
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View fragment = inflater.inflate(R.layout.track_lyrics, null);
		final Button saveLyricsButton = (Button) fragment.findViewById(R.id.saveLyricsButton);
		saveLyricsButton.setText(R.string.SAVE_BUTTON);
		
		return fragment;
	}
	
	@Override
	public void onViewCreated(final View arg0, final Bundle arg1) {
		// The map is keyed by TagKey, so Lyrics is looked up directly.
		final Map<?,String> tags = TagUtils.readTags(track.path, false);
		String lyrics = tags.get(TagKey.Lyrics);
		// Filled before the text watcher is added below, so loading the stored lyrics does not
		// mark the field dirty.
		getLyricsField().setText(lyrics);
		
		final Activity activity = getActivity();
		final Button saveLyricsButton = (Button) activity.findViewById(R.id.saveLyricsButton);
		saveLyricsButton.setOnClickListener(new SaveLyricsClickListener(this));
		
		final EditText field = (EditText) activity.findViewById(R.id.trackLyricsText);
		field.addTextChangedListener(this);
	}
	
	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}
	
	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {}
	
	@Override
	public void afterTextChanged(final Editable s) {
		dirty = true;
	}
	
	/**
	 * Looked up through the activity on each call rather than kept in a field.
	 */
	private EditText getLyricsField() {
		return (EditText) getActivity().findViewById(R.id.trackLyricsText);
	}
	
	final void onSaveLyricsClick(final View v) {
		if (dirty) {
			final String lyrics = getLyricsField().getText().toString();
			// The update map holds only the lyrics entry.
			final Map<TagKey,String> tagUpdates = new HashMap<TagKey,String>();
			tagUpdates.put(TagKey.Lyrics, lyrics);
			
			TagUtils.writeTags(tagUpdates, track.path);
			// Started after writeTags returns, with the same file path that was written.
			startTagScanner(track);
			showTagSavedMessage();
			
			dirty = false;
		}
	}
}
