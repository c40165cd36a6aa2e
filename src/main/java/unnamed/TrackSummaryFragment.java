/*
 * Shows a read-only summary of one track: title, artist and album from its tags, duration, bitrate
 * and discretization rate from its audio properties, and file size and extension. onCreate reads
 * the tags and properties from the file. onCreateView fills the static labels. onViewCreated
 * writes the values into views found through the activity, and skips all of this when the track
 * had no path.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridenex.R;
import com.bridenex.track.TagUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class TrackSummaryFragment extends TrackFragment {
	
	/**
	 * Null when the track has no path; onViewCreated checks it to skip the display.
	 */
	private File file;
	private Map<?,String> tags;
	private Map<TrackProperty, String> properties;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With a null path, file, tags and properties stay null, and onViewCreated then shows
		// nothing.
		if (null == track.path) {
			Log.e("YL", "[TrackSummary] passed track with filename=null.");
		} else {
			file = new File(track.path);
			tags = TagUtils.readTags(track.path, true);
			properties = TagUtils.readAudioProperties(track.path);
			
			// A missing file is only logged; the tags and properties have already been read and
			// are still shown.
			if(!file.exists()) {
				Log.e("YL", "[TrackSummary] passed track with nonexistent filepath=" + track.path);
			}
		}
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View fragment = inflater.inflate(R.layout.track_summary, null);
		// Maps label view ids to string resources. Each label is set on its own, so HashMap's
		// iteration order does not matter.
		final Map<Integer,Integer> labelIds = new HashMap<Integer,Integer>();
		labelIds.put(R.id.durationLabel, R.string.TRACK_SUMMARY_DURATION);
		labelIds.put(R.id.bitrateLabel, R.string.TACK_SUMMARY_BITRATE);
		labelIds.put(R.id.discretizationrateLabel, R.string.TRACK_SUMMARY_DISCRETIZATIONRATE);
		labelIds.put(R.id.filesizeLabel, R.string.TRACK_SUMMARY_FILESIZE);
		labelIds.put(R.id.formatLabel, R.string.TRACK_SUMMARY_FORMAT);
		for (final Integer fieldId : labelIds.keySet()) {
			final int labelId = labelIds.get(fieldId);
			((TextView) fragment.findViewById(fieldId)).setText(labelId);
		}
		return fragment;
	}
	
	@Override
	public void onViewCreated(final View arg0, final Bundle arg1) {
		if (null == file) {
			return;
		}
		showAudioInfo(properties);
		showTagInfo(tags, file);
		showFileSize(file);
	}

	private void setTextOfView(String text, int viewId) {
		TextView view = (TextView) getActivity().findViewById(viewId);
		// Views absent from the current layout are skipped.
		if (null != view) {
			view.setText(text);
		}
	}

	private String formatDuration(String seconds) {
		// Converts a count of seconds to compact text, counting a month as 30 days and a year as
		// 360 days. For example, "3725" is 1 hour, 2 minutes and 5 seconds, giving "1 h. 2:5" with
		// unpadded seconds. Null, non-numeric text or zero give "".
		long time = 0;
		String result = "";

		if (null != seconds) {
			try {
				time = Long.valueOf(seconds);
			} catch (Exception ignorred) {
				return result;
			}

			// Each unit is taken modulo the next larger unit, so only years are unbounded.
			int sec = (int) (time % 60);
			int min = (int) ((time / 60) % 60);
			int hours = (int) ((time / (3600)) % 24);
			int days = (int) ((time / (3600 * 24)) % 30);
			int months = (int) ((time / (3600 * 24 * 30)) % 12);
			int years = (int) ((time / (3600 * 24 * 30 * 12)));

			StringBuilder duration = new StringBuilder();

			if(years > 0) {
				duration.append(String.valueOf(years));
				duration.append(" years ");
			}

			if(months > 0) {
				duration.append(String.valueOf(months));
				duration.append(" m. ");
			}

			if(days > 0) {
				duration.append(String.valueOf(days));
				duration.append(" d. ");
			}

			if(hours > 0) {
				duration.append(String.valueOf(hours));
				duration.append(" h. ");
			}

			// When minutes are present, the seconds follow a colon. With no minutes, nonzero
			// seconds get an " s." suffix. "3600" ends after "1 h. ".
			if(min > 0) {
				duration.append(String.valueOf(min)).append(":").append(String.valueOf(sec));
			} else if(sec > 0){
				duration.append(String.valueOf(sec));
				duration.append(" s.");
			}

			result = duration.toString();
		}

		return result;
	}

	private void showAudioInfo(Map<TrackProperty, String> properties) {
		setTextOfView(formatDuration(properties.get(TrackProperty.Length)), R.id.track_summary_duration);
		setTextOfView(properties.get(TrackProperty.Bitrate), R.id.track_summary_bitrate);
		setTextOfView(properties.get(TrackProperty.DiscretizationRate), R.id.track_summary_discretization_rate);
	}

	/**
	 * Extracts file extension (the part that goes after the last dot) from a File, without the initial dot.
	 * That is, for /storage/emulated/0/Music/Metallica/frantic.mp3 it will return "mp3".
	 * If no dot is found in the filename, null is returned.
	 *
	 * @param path destination file
	 * @return the extension found if any, null otherwise.
	 */
	private String getFileExtension(File path) {
		final String filename = path.getName();
		final int dotPosition = filename.lastIndexOf('.');
		final boolean found = dotPosition != -1;
		// Also false when the dot is the last character, so "song." has no extension and null is
		// returned.
		final boolean isEndOfFilename = (dotPosition + 1 < filename.length());
		final String extension;
		if (found && isEndOfFilename) {
			extension = filename.substring(dotPosition + 1);
		} else {
			extension = null;
		}
		return extension;
	}

	private String getFileNameWithoutExtension(final File path) {
		final String filename = path.getName();
		final int dotPosition = filename.lastIndexOf('.');
		// A name that starts with its only dot, such as ".mp3", yields the empty string.
		return (dotPosition != -1) ? filename.substring(0, dotPosition) : filename;
	}

	private void showFileSize(File path){
		long size = path.length();
		long bytes = size;
		// Each shift by 10 divides by 1024 and drops the remainder: 5,500,000 bytes gives kb 5371
		// and mb 5, shown as "5 Mb.".
		long kb = size >> 10;
		long mb = kb >> 10;
		long gb = mb >> 10;

		// The size is shown in the largest unit with a nonzero count, truncated rather than
		// rounded.
		if(gb > 1024){//More than terabyte O_O
			setTextOfView("More than " + gb + " Gb.", R.id.track_symmary_filesize);
		} else if(gb > 0){
			setTextOfView(gb + " Gb.", R.id.track_symmary_filesize);
		} else if(mb > 0){
			setTextOfView(mb + " Mb.", R.id.track_symmary_filesize);
		} else if(kb > 0){
			setTextOfView(kb + " Kb.", R.id.track_symmary_filesize);
		} else {
			setTextOfView(bytes + " bytes", R.id.track_symmary_filesize);
		}

		final String extension = getFileExtension(path);
		// The extension doubles as the format label, with "None" when getFileExtension finds none.
		setTextOfView((null != extension) ? extension : "None", R.id.track_summary_format);
	}

	private void showTagInfo(Map<?,String> tags, File file) {
		StringBuilder builder = new StringBuilder();

		// Without a title tag, the file name minus its extension stands in as the heading.
		String title = tags.get(TagKey.Title);
		if (!StringUtils.isEmpty(title)) {
			builder.append(title);
		} else {
			builder.append(getFileNameWithoutExtension(file));
		}

		// Artist and album each add a new line only when present and non-empty.
		String artist = tags.get(TagKey.Artist);

		if (null != artist && !artist.isEmpty()) {
			builder.append("\n").append(getString(R.string.TRACK_SUMMARY_TITLE_BY));
			builder.append(" ").append(artist);
		}

		String album = tags.get(TagKey.Album);
		if (null != album && !album.isEmpty()) {
			builder.append("\n").append(getString(R.string.TRACK_SUMMARY_TITLE_FROM));
			builder.append(" ").append(album);
		}

		setTextOfView(builder.toString(), R.id.track_summary_title);
	}
}
