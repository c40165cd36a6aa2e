/*
 * Base for track detail fragments. onCreate loads the Track whose id is in the hosting activity's
 * intent. Subclasses read it from the package-visible field and use the helpers to start a tag
 * scan of its file and show the saved notice.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bridenex.R;
import com.bridenex.tagger.TagScannerService;

public abstract class TrackFragment extends Fragment {
	
	Track track;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		track = loadTrack();
	}
	
	protected Track loadTrack() {
		final Intent intent = getActivity().getIntent();
		// -1 is used when the intent carries no id.
		Long value = intent.getLongExtra("TRACK_ID_KEY", -1L);
		return TrackRepository.getInstance().getTrack(value);
	}
	
	protected void startTagScanner(final Track track) {
		final Context activity = getActivity();
		final Intent indexer = new Intent(activity, TagScannerService.class);
		// Only the track path is passed to the service.
		indexer.putExtra("FILE_NAME", track.path);
		activity.startService(indexer);
	}
	
	protected void showTagSavedMessage() {
		ToastDialogs.postToastResource(R.string.TRACK_TAG_SAVED, getActivity());
	}
}
