/*
 * Keeps a list of radio stream URLs that the user can add from a text input and then play, remove
 * or rename. Stations are read once from a text file into the shared stations list, shown through
 * RadioListLayout, and written back to the file by refreshStations after every change. Each play
 * or add runs an AsyncTask. Its background step resolves the address over HTTP to an audio/mpeg
 * URL. Its UI step then makes that URL the only track of the "radio" playlist, gives the playlist
 * to PlayerController and finishes the activity. A long press opens a Play/Remove/Rename dialog
 * that acts on selectedPosition.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bridenex.R;
import com.bridenex.gui.radio.RadioStation;
import com.bridenex.playback.idl.PlaylistItem;
import com.bridenex.playback.idl.PlaylistModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RadioListFragment extends Fragment implements ActionCallback,
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private static final String DIRECTORY = AppConstants.APP_DIR;
	private static final String STATIONS_FILE_PATH = DIRECTORY + "/radiostations.txt";
	private static final String RECENT_FILE_PATH = DIRECTORY + "/RadioMostRecent.txt";
	/**
	 * Connect timeout in milliseconds, used for every HTTP probe: the entered address and each URL
	 * found in a playlist body.
	 */
	private static final int CONNECT_TIMEOUT = 4000;
	/**
	 * Index into stations of the row that was last clicked or long-pressed, and -1 until then. The
	 * actions dialog, the rename dialog and RemoveAction all read it, so it must be set before any
	 * of them runs.
	 */
	int selectedPosition = -1;
	List/*<RadioStation>*/ stations;
	RadioListLayout listAdapter;
	private static final int DIALOG_ACTIONS = 0;
	private static final int DIALOG_RENAME = 1;
	private static final Pattern URL_PATTERN = Pattern.compile("(http://[^ ]+)");
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Stations are read from disk only on this instance's first view creation; a later view
		// reuses the in-memory list along with its edits.
		if (this.stations == null) {
			this.stations = loadStations(STATIONS_FILE_PATH);
		}		
		// The same RadioListLayout object supplies the list, the OK button and the text input, and
		// it is returned as the fragment's view.
		this.listAdapter = new RadioListLayout(getActivity(), stations, RECENT_FILE_PATH);		
		this.listAdapter.getOkButtonView().setTextColor(Color.BLACK);		
		this.listAdapter.getListView().setOnItemClickListener(this);
		this.listAdapter.getListView().setOnItemLongClickListener(this);
		this.listAdapter.setOkClickListener(this);
		return this.listAdapter;
	}
	
	@Override
	public void onClick(View _v) {
		invoke();
	}
	
	@Override
	public void invoke() {	
		// The network check runs off the UI thread, and each OK click starts a new task.
		new AddStationTask().execute();
	}

	
	private class AddStationTask extends AsyncTask<Object, Object, Object> {
		private String resolvedUrl;
		
		@Override
		protected Object doInBackground(Object... params) {			
			// resolvedUrl stays null when the address is already in the radio playlist, is not
			// audio, or cannot be reached.
			this.resolvedUrl = resolveStreamUrl(listAdapter.getInputText());
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (this.resolvedUrl != null) {
				// Steps in order: the URL is added to the input's history, played, and appended to
				// stations with a placeholder name. The list is then redrawn and saved, and
				// finally the activity closes.
				listAdapter.getNameInput().addEntry(this.resolvedUrl);
				playStation(this.resolvedUrl);
				stations.add(new RadioStation(this.resolvedUrl, "Unknown Station"));
				refreshStations();
				getActivity().finish();					
			} else {
				AppUtils.showDialogSafely(ToastDialogs.createErrorDialog(getActivity(),
						getString(R.string.MSG_ENTER_URL)));
			}			
		}
	}
	
	
	public void playSelected() {	
		String url = getStationUrl(selectedPosition);
		new ResolveStationTask(url).execute();
	}

	
	private class ResolveStationTask extends AsyncTask<Object, Object, Object> {
		String resolvedUrl;
		final String url;
		
		ResolveStationTask(final String url) {
			super();
			this.url = url;
		}
		
		@Override
		protected Object doInBackground(Object... params) {			
			this.resolvedUrl = resolveStreamUrl(this.url);
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (this.resolvedUrl != null) {
				playStation(this.resolvedUrl);		
				getActivity().finish();		
			} else {			
				AppUtils.showDialogSafely(ToastDialogs.createErrorDialog(getActivity(),
						getString(R.string.MSG_ENTER_URL)));
			}			
		}		
	}
	
	
	/**
	 * Posts the list redraw to the UI thread but writes the file on the calling thread. Every
	 * caller changes stations before calling this.
	 */
	public void refreshStations() {		
		getActivity().runOnUiThread(new RefreshListRunnable());
		saveStations(STATIONS_FILE_PATH, this.stations);
	}
	
	
	private class RefreshListRunnable implements Runnable {
		@Override
		public void run() {		
			if (listAdapter != null) {
				listAdapter.refreshStations(stations, selectedPosition);
			}			
		}		
	 }

	
	/**
	 * Returns a playable audio/mpeg URL for the given address, looking inside
	 * playlist (audio/x-scpls) responses; null if the URL is already in the radio playlist.
	 */
	private String resolveStreamUrl(String url) {
		String resultUrl = null;
		// An already-listed URL returns null without any network access, so callers show the same
		// error as for an unreachable address.
		if (!isStationListed(url)) {
			HttpURLConnection urlc = null;
			try {
				urlc = (HttpURLConnection)new URL(url).openConnection();
				urlc.setConnectTimeout(CONNECT_TIMEOUT);
				urlc.connect();
				String contentType = urlc.getContentType();
				// audio/mpeg must match exactly, while audio/x-scpls is matched by prefix, so
				// parameters after that type are accepted.
				if ("audio/mpeg".equals(contentType)) {
					resultUrl = url;
				} else if (contentType != null && contentType.startsWith("audio/x-scpls")) {
					BufferedReader br = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
					String line;
				    while ((line = br.readLine()) != null) {
				    	Matcher matcher = URL_PATTERN.matcher(line);
				    	while (matcher.find()) {
				    		String value = matcher.group();
				    		// Each candidate URL gets its own connection in isAudioMpegUrl; break
				    		// stops scanning the current line only.
				    		if (isAudioMpegUrl(value)) {
				    			resultUrl = value;
				    			break;
				    		}
				    	}
				    }
				}
			} catch (IOException e) {
				// The error is reported and whatever resultUrl holds is returned; the finally
				// block disconnects in every case.
				ExceptionReporter.handleException(e);
			} finally {
				if (urlc != null) {
					urlc.disconnect();
				}				
			}
		}
		return resultUrl;
	}

	
	/**
	 * Loads the stations from the file, skipping empty and duplicate URLs.
	 */
	private synchronized List/*<RadioStation>*/ loadStations(String filePath) {		
		// Example: entries with URLs A, empty, A, B give [A, B]. For a repeated URL, the first
		// station wins, including its name.
		List/*<RadioStation>*/ stations = new ArrayList/*<RadioStation>*/();
		List/*<RadioStation>*/ result = new ArrayList/*<RadioStation>*/();
		IoUtils.ensureFileAt(filePath);
		try {
			RadioStation[] radioStationArray = (RadioStation[])TextDeserializer.deserialize(filePath, RadioStation.class);
			if(radioStationArray != null) stations.addAll(Arrays.asList(radioStationArray));
			Map urlMap = new HashMap();
			for (Iterator it = stations.iterator(); it.hasNext();) {
				RadioStation station = (RadioStation)it.next();
				if(station.getUrl().equals("")) continue;
				if (!urlMap.containsKey(station.getUrl())) {
					urlMap.put(station.getUrl(), station);
					result.add(station);
				}
			}
		} catch (Exception e) {
			// On any failure, the stations accepted before it are still returned, so a bad file
			// gives a partial or empty list rather than an exception.
			ExceptionReporter.handleException(e);
		}
		return result;		
	}
	
	
	private synchronized void saveStations(String filePath, List/*<RadioStation>*/ stations) {
		try {
			IoUtils.ensureFileAt(filePath);
			// The data is dumped to a .tmp file beside the station file and then handed to
			// IoUtils.moveFile. If dump throws, moveFile is not reached.
			String tempPath = filePath + ".tmp";
			List/*<RadioStation>*/ tempStations = new ArrayList();
			for (Iterator it = stations.iterator(); it.hasNext();) {
				RadioStation station = (RadioStation)it.next();
				// Stations with an empty URL are dropped on save as well as on load.
				if(station.getUrl().equals("")) continue;
				tempStations.add(station);
			}
			ObjectDumper.dump(tempStations.toArray(new RadioStation[tempStations.size()]), tempPath);
			IoUtils.moveFile(filePath, tempPath);
		} catch (IOException ioe) {
			ExceptionReporter.handleException(ioe);
		}		
	}
	
	
	private boolean isAudioMpegUrl(String url) {
		HttpURLConnection urlc = null;
		String contentType = null;
		try {
			urlc = (HttpURLConnection)new URL(url).openConnection();
			urlc.setConnectTimeout(CONNECT_TIMEOUT);
			urlc.connect();
			contentType = urlc.getContentType();
		} catch (Exception e) {
			ExceptionReporter.handleException(e);
		} finally {
			if (urlc != null) {
				urlc.disconnect();
			}			
		}
		// Any failure leaves contentType null, so the result is false rather than an exception.
		return "audio/mpeg".equals(contentType);
	}
	
	/**
	 * Checks whether a track of the "radio" playlist already carries this URL as its name.
	 */
	private boolean isStationListed(String url) {
		url = url.replace("http://", "");
		if (PlaylistManager.getInstance().getPlaylistByName("radio") != null) {
			for (Iterator it = PlaylistManager.getInstance().getPlaylistByName("radio").getTracks().iterator(); it.hasNext();) {
				PlaylistItem item = (PlaylistItem)it.next();
				if (item != null) {
					if (item.getVisualName() != null && item.getVisualName().equals(url)) {
						return true;
					}
				}
			}			
		}
		return false;
	}
	
	
	final void playStation(String url) {
		PlaylistModel playlist = null;
		// The "radio" playlist is either saved with, or has its tracks updated to, a one-element
		// list holding this URL.
		if (PlaylistManager.getInstance().getPlaylistByName("radio") == null) {
			playlist = PlaylistManager.getInstance().savePlaylist("radio", Collections.singletonList(url));
		} else {
			playlist = PlaylistManager.getInstance().getPlaylistByName("radio");
			playlist = PlaylistManager.getInstance().updateTracks(playlist.getId(), Collections.singletonList(url));
		}
		// Track 0 gets the URL as its visual name, which is the field isStationListed compares
		// against.
		playlist.getTrack(0).visualName = url;
		PlayerController.setPlaylistModel(playlist);
		PlayerController.setTrackByPosition(0);
	}
	
	
	/**
	 * Maps the two dialog ids to their builders; any other id returns null.
	 */
	public Dialog createDialog(int _id) {
		Dialog retVal = null;
		switch (_id) {
			case DIALOG_ACTIONS: {
				retVal = buildActionsDialog();
			}
			break;
			case DIALOG_RENAME: {
				retVal = buildRenameDialog();
			}
			break;
		}
		return retVal; 
	}
	
	private Dialog buildRenameDialog() {
		// The station is read at selectedPosition when the dialog is built, and the listener keeps
		// the RadioStation object itself rather than its index.
		final RadioStation station = (RadioStation)this.stations.get(this.selectedPosition);
		LinearLayout frameLayout = new LinearLayout(getActivity());
		frameLayout.setOrientation(LinearLayout.HORIZONTAL);
	 	final EditText input = new EditText(getActivity());
	 	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	 	params.setMargins(1, 0, 0, 0);
	 	input.setLayoutParams(params);
	 	frameLayout.addView(input);
		DialogInterface.OnClickListener okListener = new RenameClickListener(station, input);		 	
		return ToastDialogs.createViewDialogWithMessage(getActivity(),
				station.getUrl(), getString(R.string.RENAME),
				frameLayout, okListener);		
	}
	
	
	private class RenameClickListener implements DialogInterface.OnClickListener {
		final RadioStation station;
		final EditText input;

		RenameClickListener(RadioStation station,
				EditText input) {
			super();
			this.station = station;
			this.input = input;
		}
		
		public void onClick(DialogInterface _dialog, int _which) {
			this.station.setName(this.input.getText().toString());
			refreshStations();
		}
	}
	
	
	private Dialog buildActionsDialog() {
		String url = getStationUrl(selectedPosition);
		List/*<NamedAction>*/ actions = new ArrayList();
		actions.add(new PlayAction(getString(R.string.PLAY), url));
		actions.add(new RemoveAction(getString(R.string.REMOVE)));
		actions.add(new RenameAction(getString(R.string.RENAME)));			
		// Names are taken in the same order as actions, so the index the dialog passes to
		// ActionClickListener picks the matching action.
		String itemNames[] = new String[actions.size()];
		int i = 0;
		for (Iterator it = actions.iterator(); it.hasNext();) {
			NamedAction item = (NamedAction)it.next();
			itemNames[i++] = item.name;
		}
		DialogInterface.OnClickListener okListener = new ActionClickListener(actions);		 				
		return ToastDialogs.createArrayListDialog(getActivity(), url, itemNames,
				okListener, null);		
	}	
	
	
	private class ActionClickListener implements DialogInterface.OnClickListener {
		final List/*<NamedAction>*/ actions;

		ActionClickListener(List/*<NamedAction>*/ actions) {
			super();
			this.actions = actions;
		}
		
		/**
		 * _which is the position of the tapped name, which is also the position of its action in
		 * the list.
		 */
		public void onClick(DialogInterface _dialog, int _which) {
			((NamedAction)this.actions.get(_which)).run();
		}
	}
	
	
	public void onItemClick(AdapterView<?> _parent, View view, int position, long id) {
		selectAndPlay(position);
	}
	
	
	/**
	 * Returning true consumes the long press, so no plain item click follows it.
	 */
	public boolean onItemLongClick(AdapterView<?> _parent, View view, int position, long id) {
		selectAndShowMenu(position);
		return true;
	}
	
	
	private void selectAndPlay(int position) {
		this.selectedPosition = position;
		playSelected();
	}
	
	
	private void selectAndShowMenu(int position) {		
		this.selectedPosition = position;
		showActionsDialog();
	}
	
	
	private String getStationUrl(int position) {
		 return ((RadioStation)this.stations.get(position)).getUrl();		 
	}
	
	
	private void showActionsDialog() {
		// removeDialog drops the dialog the activity cached for this id, so showDialog builds a
		// fresh one for the current selection instead of reusing an earlier one.
		getActivity().removeDialog(DIALOG_ACTIONS);
		getActivity().showDialog(DIALOG_ACTIONS);
	}
	
	
	final void showRenameDialog() {
		getActivity().removeDialog(DIALOG_RENAME);
		getActivity().showDialog(DIALOG_RENAME);
	}
	
	
	private class PlayAction extends NamedAction {
		final String url;

		PlayAction(String name, String url) {
			super(name);
			this.url = url;
		}
		
		public void run() {
			new ResolvePlayTask(this).execute();
		}
	}
	
	private class ResolvePlayTask extends AsyncTask<Object, Object, Object> {
		private String resolvedUrl;
		final PlayAction action;
		
		ResolvePlayTask(PlayAction action) {
			super();
			this.action = action;
		}
		
		@Override
		protected Object doInBackground(Object... params) {			
			// The URL was captured when the actions dialog was built, not when this task runs.
			resolvedUrl = resolveStreamUrl(this.action.url);
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (resolvedUrl != null) {				
				playStation(resolvedUrl);
				RadioListFragment ref = RadioListFragment.this;
				ref.getActivity().finish();
			} else {
				RadioListFragment ref = RadioListFragment.this;
				AppUtils.showDialogSafely(
					ToastDialogs.createErrorDialog(
						ref.getActivity(),
						ref.getString(R.string.MSG_ENTER_URL)
					)	
				);
			}				
		}
	}
	
	
	private class RemoveAction extends NamedAction {

		RemoveAction(String name) {
			super(name);
		}
		
		public void run() {
			// Removes the entry at the current selectedPosition, then redraws the list and
			// rewrites the file.
			stations.remove(selectedPosition);
			refreshStations();
		}
	}
	
	
	private class RenameAction extends NamedAction {

		RenameAction(String name) {
			super(name);
		}
		
		public void run() {
			// The rename dialog reads selectedPosition again when it is built.
			showRenameDialog();
		}
	}
}
