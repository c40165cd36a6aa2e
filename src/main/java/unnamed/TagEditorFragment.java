/*
 * Shows an editable form for a track's metadata tags and writes back only the fields the user
 * changed. onCreateView inflates the form and sets each label's text; onViewCreated fills the
 * fields from the tags read for the loaded track, then attaches a watcher to each field listed in
 * tagKeysById. Each watcher reports to onTagTextChanged, which records the new text under its
 * TagKey in pendingTagValues, and the save button's listener calls saveTags to write those values,
 * clear them, rescan the track and confirm. Fields are filled before the watchers are attached, so
 * the initial values are not recorded as edits.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bridenex.R;
import com.bridenex.track.TagUtils;

import java.util.HashMap;
import java.util.Map;

public class TagEditorFragment extends TrackFragment {

	/**
	 * Maps each editable field's view id to its TagKey; it decides both which fields get watchers
	 * and which key a changed field updates. Eleven fields are listed.
	 */
	private static final Map tagKeysById = new HashMap();
	static {

		tagKeysById.put(R.id.albumTag, TagKey.Album);
		tagKeysById.put(R.id.artistTag, TagKey.Artist);
		tagKeysById.put(R.id.genreTag, TagKey.Genre);
		tagKeysById.put(R.id.commentTag, TagKey.Comment);
		tagKeysById.put(R.id.numberTag, TagKey.Track);
		tagKeysById.put(R.id.titleTag, TagKey.Title);
		tagKeysById.put(R.id.diskTag, TagKey.DiskNumber);
		tagKeysById.put(R.id.composerTag, TagKey.Composer);
		tagKeysById.put(R.id.albumArtistTag, TagKey.AlbumArtist);
		tagKeysById.put(R.id.bitsPerMinuteTag, TagKey.BitsPerMinute);
		tagKeysById.put(R.id.yearTag, TagKey.Year);

	}

	/**
	 * Holds only the fields edited since the last save, keyed by TagKey. saveTags writes just
	 * these and then empties it, so unedited tags are never rewritten.
	 */
	private Map pendingTagValues = new HashMap();

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.track_tags, null);

		// Maps each label view id to its string resource; the save button can be included because
		// Button is a TextView.
		Map labels = new HashMap();
		labels.put(R.id.titleTagLabel, R.string.TACK_TITLE_TAG);
		labels.put(R.id.artistTagLabel, R.string.TRACK_ARTIST_TAG);
		labels.put(R.id.albumTagLabel, R.string.TRACK_ALBUM_TAG);
		labels.put(R.id.genreTagLabel, R.string.TACK_GENRE_TAG);
		labels.put(R.id.numberTagLabel, R.string.TRACK_NUMBER_TAG);
		labels.put(R.id.diskTagLabel, R.string.DISK_NUMBER_TAG);
		labels.put(R.id.yearTagLabel, R.string.TRACK_YEAR_TAG);
		labels.put(R.id.commentTagLabel, R.string.TRACK_COMMENT_TAG);
		labels.put(R.id.beatsperminTagLabel, R.string.TACK_BITSPERMIN_TAG);
		labels.put(R.id.albumartistTagLabel, R.string.TRACK_ALBUM_ARIST_TAG);
		labels.put(R.id.composerTagLabel, R.string.TRACK_COMPOSER_TAG);
		labels.put(R.id.saveTagsButton, R.string.SAVE_BUTTON);

		// HashMap iteration order does not matter here, since each label is set on its own.
		for (Object item : labels.keySet()) {
			((TextView) rootView.findViewById((Integer) item)).setText((Integer) labels.get(item));
		}

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		populateFields(TagUtils.readTags(loadTrack().path, false));

		Activity activity = getActivity();

		ScrollView scrollView = (ScrollView) activity.findViewById(R.id.tagsScrollView);
		// Resets the form to the top each time the view is created.
		scrollView.scrollTo(0, 0);

		Button saveTagsButton = (Button) activity.findViewById(R.id.saveTagsButton);
		saveTagsButton.setOnClickListener(new SaveTagsListener(this));

		// Each watcher carries its own EditText so the callback can tell which field changed.
		for (Object tagFieldId : tagKeysById.keySet()) {
			EditText editText = (EditText) activity.findViewById((Integer) tagFieldId);
			editText.addTextChangedListener(new TagTextWatcher(this, editText));
		}

	}

	public void onTagTextChanged(EditText editText, Editable newText) {
		// The id is boxed for the lookup; an id not in tagKeysById gives null, and the change is
		// ignored.
		TagKey key = (TagKey) tagKeysById.get(editText.getId());
		String tagValue = newText.toString();

		if (key != null) {
			// A later edit overwrites an earlier one for the same key, and an emptied field is
			// stored as an empty string.
			pendingTagValues.put(key, tagValue);
		}

	}

	void saveTags(View view) {

		// With no edits pending, a click does nothing: no write, rescan or message.
		if (!pendingTagValues.isEmpty()) {
			TagUtils.writeTags(pendingTagValues, track.path);
			// Cleared right after writing, so a second click without new edits writes nothing.
			pendingTagValues.clear();

			startTagScanner(track);
			showTagSavedMessage();

		}
	}

	/**
	 * A tag missing from the map is passed to its field as null.
	 */
	private void populateFields(Map tags) {

		setFieldText((String) tags.get(TagKey.Artist), R.id.artistTag);
		setFieldText((String) tags.get(TagKey.Album), R.id.albumTag);
		setFieldText((String) tags.get(TagKey.Genre), R.id.genreTag);
		setFieldText((String) tags.get(TagKey.Track), R.id.numberTag);
		setFieldText((String) tags.get(TagKey.Comment), R.id.commentTag);
		setFieldText((String) tags.get(TagKey.Title), R.id.titleTag);
		setFieldText((String) tags.get(TagKey.Year), R.id.yearTag);
		setFieldText((String) tags.get(TagKey.Composer), R.id.composerTag);
		setFieldText((String) tags.get(TagKey.AlbumArtist), R.id.albumArtistTag);
		setFieldText((String) tags.get(TagKey.DiskNumber), R.id.diskTag);
		setFieldText((String) tags.get(TagKey.BitsPerMinute), R.id.bitsPerMinuteTag);

	}

	private void setFieldText(String text, int fieldId) {

		// Found through the activity, so the form must already be part of the activity's view
		// hierarchy.
		EditText tagField = (EditText) getActivity().findViewById(fieldId);

		tagField.setText(text);

	}

}
