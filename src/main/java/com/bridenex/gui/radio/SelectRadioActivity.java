/*
 * Lists radio stations read from a text file in the app directory and plays the one the user
 * picks. A tap stores the row in the static selectedPosition and hands that station's URL to
 * ResolveStationTask2. A long press stores the row and opens an options dialog whose actions and
 * rename dialog read the same position. The public static accessors let the helper task, action
 * and listener classes reach the private list, adapter and playback methods. Changes go back to
 * disk through refreshStations, which posts a list update to the UI thread and rewrites the
 * stations file.
 */
package com.bridenex.gui.radio;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bridenex.AstroPlayerActivity;
import com.bridenex.MainActivity;
import com.bridenex.R;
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

import unnamed.ActionCallback;
import unnamed.ActionListClickListener;
import unnamed.AddStationTask2;
import unnamed.AnalyticsTracker;
import unnamed.AppConstants;
import unnamed.ExceptionReporter;
import unnamed.NamedAction;
import unnamed.ObjectDumper;
import unnamed.PlaylistManager;
import unnamed.RadioListLayout;
import unnamed.RefreshStationsAction;
import unnamed.RemoveStationAction;
import unnamed.RenameStationListener;
import unnamed.ResolveStationTask2;
import unnamed.StationLoadAction;
import unnamed.TextDeserializer;
import unnamed.ToastDialogs;
import unnamed.UpdateStationsRunnable;
import unnamed.IoUtils;
import unnamed.PlayerController;

public class SelectRadioActivity extends AstroPlayerActivity implements ActionCallback, View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    public static final String storageDir;
    public static final String mostRecentFile;
    public static final String stationsFile;
    public static final int CONNECT_TIMEOUT = 4000;
    private static final Pattern URL_PATTERN = Pattern.compile("(http://[^ ]+)");
    private static final int DIALOG_OPTIONS = 0;
    private static final int DIALOG_RENAME = 1;
    /**
     * Static, so it is shared by every instance; it stays -1 until a row is tapped or
     * long-pressed, and the dialogs read it when they are built.
     */
    private static int selectedPosition = -1;

    static {
        storageDir = AppConstants.APP_DIR;
        mostRecentFile = storageDir + "/RadioMostRecent.txt";
        stationsFile = storageDir + "/radiostations.txt";
    }

    private List stations = new ArrayList();
    private RadioListLayout adapter;

    /**
     * These static accessors give helper classes a way into this instance's private state and
     * methods.
     */
    public static RadioListLayout getAdapter(SelectRadioActivity instance) {
        return instance.adapter;
    }

    public static String resolveStreamUrlFor(SelectRadioActivity instance, String stationUrl) {
        return instance.resolveStreamUrl(stationUrl);
    }

    public static List getStations(SelectRadioActivity instance) {
        return instance.stations;
    }

    public static void playStationFor(SelectRadioActivity instance, String url) {
        instance.playStation(url);
    }

    public static void openMainScreenFor(SelectRadioActivity instance) {
        instance.openMainScreen();
    }

    public static void showRenameDialogFor(SelectRadioActivity instance) {
        instance.showRenameDialog();
    }

    public static int getSelectedPosition() {
        return selectedPosition;
    }

    public static int getSelectedIndex() {
        return selectedPosition;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.RADIO);
        // The list is filled in place because the same list object is handed to the adapter on the
        // next line.
        this.stations.addAll(loadStations(stationsFile));
        this.adapter = new RadioListLayout(this, this.stations, mostRecentFile);
        setContentView(this.adapter);
        // Listeners are attached only after the adapter is the content view, since they go on its
        // list view.
        attachListeners();
        this.adapter.setOkClickListener(this);
    }

    public void onClick(View v) {
        // The adapter's OK button lands here and starts the add-station task.
        invoke();
    }

    @Override
    public void invoke() {
        new AddStationTask2(this).execute();
    }

    protected void onStart() {
        super.onStart();
        AnalyticsTracker.getInstance(this).activityStart(this);
    }

    protected void onStop() {
        super.onStop();
        AnalyticsTracker.getInstance(this).activityStop(this);
    }

    public void playSelectedStation() {
        // Uses the shared selectedPosition, so a row must have been chosen first.
        String url = getStationUrl(selectedPosition);
        new ResolveStationTask2(this, url).execute();
    }

    private void openMainScreen() {
        Intent openMainIntent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity and drops the activities
        // above it, instead of starting a second one.
        openMainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(openMainIntent);
    }

    public void refreshStations() {
        if (this != null)
            runOnUiThread(new UpdateStationsRunnable(this));
        // Saving runs right away on the calling thread, not after the posted UI update.
        saveStations(stationsFile, stations);
    }

    // Returns a playable stream URL: the URL itself for MPEG audio, or the first
    // MPEG stream per line of a PLS playlist; null if the station is already queued.
    private String resolveStreamUrl(String address) {
        // A station already in the radio playlist returns null before any network call.
        if (isStationInPlaylist(address)) return null;

        String url = null;
        HttpURLConnection connection = null;

        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.connect();

            String contentType = connection.getContentType();

            // Compared exactly, so a content type carrying parameters after "audio/mpeg" does not
            // match here.
            if ("audio/mpeg".equals(contentType)) {
                url = address;
            } else if (contentType != null && contentType.startsWith("audio/x-scpls")) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    Matcher matcher = URL_PATTERN.matcher(line);
                    // Each URL on a line is probed with its own connection; break leaves only this
                    // inner loop, so reading goes on and an MPEG URL on a later line replaces an
                    // earlier one.
                    while (matcher.find()) {
                        line = matcher.group();
                        if (!isMpegStream(line)) continue;
                        url = line;
                        break;
                    }
                }
            }

        } catch (IOException e) {
            // On an IOException url keeps whatever was found so far, which is null if nothing
            // matched.
            ExceptionReporter.handleException(e);
        } finally {
            if (connection != null) connection.disconnect();
        }
        return url;
    }

    /**
     * Returns stations with a non-empty URL, keeping the first of any duplicate URL; e.g. A(x),
     * B(""), C(x) gives just A. Synchronized with saveStations on this instance, so a load and a
     * save can't overlap.
     */
    private synchronized List loadStations(String radiostationsFile) {
        List<RadioStation> stations = new ArrayList<RadioStation>();
        List<RadioStation> okValueList = new ArrayList<RadioStation>();
        // Makes sure the file exists before it is deserialized.
        IoUtils.ensureFileAt(radiostationsFile);
        try {

            RadioStation[] deserializedStations = (RadioStation[]) TextDeserializer.deserialize(radiostationsFile, RadioStation.class);

            if (deserializedStations != null) stations.addAll(Arrays.asList(deserializedStations));

            Map<String, RadioStation> stationUrlMap = new HashMap<String, RadioStation>();
            for (RadioStation station : stations) {
                if (!station.getUrl().equals("") && !stationUrlMap.containsKey(station.getUrl())) {
                    stationUrlMap.put(station.getUrl(), station);
                    okValueList.add(station);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a station with a null URL, ends the scan, and the stations kept
            // up to that point are returned.
            ExceptionReporter.handleException(e);
        }
        return okValueList;
    }

    /**
     * Writes every station whose URL is not empty; only IOException is caught here.
     */
    private synchronized void saveStations(String radiostationsFile, List stations) {
        try {
            IoUtils.ensureFileAt(radiostationsFile);

            String tempPath = radiostationsFile + ".tmp";
            List<RadioStation> okStations = new ArrayList<RadioStation>();

            for (int i = 0; i < stations.size(); i++) {
                if (!((RadioStation) stations.get(i)).getUrl().equals("")) {
                    okStations.add((RadioStation) stations.get(i));
                }
            }
            ObjectDumper.dump(okStations.toArray(new RadioStation[okStations.size()]), tempPath);
            // The list is first dumped to a .tmp sibling, and that path and the real path then go
            // to IoUtils.moveFile.
            IoUtils.moveFile(radiostationsFile, tempPath);
        } catch (IOException e) {
            ExceptionReporter.handleException(e);
        }
    }

    /**
     * True only when the server reports exactly "audio/mpeg"; any connect failure or exception
     * gives false.
     */
    private boolean isMpegStream(String url) {
        boolean isMpegStream = false;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.connect();
            String contentType = connection.getContentType();
            isMpegStream = "audio/mpeg".equals(contentType);
        } catch (Exception e) {
            ExceptionReporter.handleException(e);
        } finally {
            if (connection != null) connection.disconnect();
        }
        return isMpegStream;
    }

    private boolean isStationInPlaylist(String url) {
        url = url.replace("http://", "");
        if (PlaylistManager.getInstance().getPlaylistByName("radio") != null) {
            List<PlaylistItem> tracks = PlaylistManager.getInstance().getPlaylistByName("radio").getTracks();
            for (PlaylistItem item : tracks) {
                if (item != null && item.getVisualName() != null && item.getVisualName().equals(url))
                    return true;
            }
        }
        return false;
    }

    private void playStation(String url) {
        PlaylistModel model;

        // Creates the "radio" playlist on first use; after that its tracks are replaced, so each
        // case leaves the single URL as track 0.
        if (PlaylistManager.getInstance().getPlaylistByName("radio") == null) {
            model = PlaylistManager.getInstance().savePlaylist("radio", Collections.singletonList(url));
        } else {
            PlaylistModel selectedPlaylist = PlaylistManager.getInstance().getPlaylistByName("radio");
            model = PlaylistManager.getInstance().updateTracks(selectedPlaylist.getId(), Collections.singletonList(url));
        }
        // Track 0 is labeled with the full URL.
        model.getTrack(0).visualName = url;

        PlayerController.setPlaylistModel(model);
        PlayerController.setTrackByPosition(0);
    }

    /**
     * Uses Android's managed dialogs; an unknown id yields null.
     */
    public Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DIALOG_OPTIONS:
                dialog = createOptionsDialog();
                break;

            case DIALOG_RENAME:
                dialog = createRenameDialog();
                break;

            default:
                break;
        }
        return dialog;
    }

    public void onItemClick(AdapterView parentView, View view, int pos, long id) {
        selectStation(pos);
    }

    public boolean onItemLongClick(AdapterView parentView, View view, int pos, long id) {
        showOptionsFor(pos);
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    private void selectStation(int position) {
        selectedPosition = position;
        playSelectedStation();
    }

    private void showOptionsFor(int position) {
        selectedPosition = position;
        showOptionsDialog();
    }

    public String getStationUrl(int position) {
        // The position must be a valid index; the initial -1 makes List.get throw.
        return ((RadioStation) stations.get(position)).getUrl();
    }

    private void showOptionsDialog() {
        // Dropping the cached dialog first forces onCreateDialog to rebuild it for the current
        // selection.
        removeDialog(DIALOG_OPTIONS);
        showDialog(DIALOG_OPTIONS);
    }

    private void showRenameDialog() {
        removeDialog(DIALOG_RENAME);
        showDialog(DIALOG_RENAME);
    }

    private void attachListeners() {
        adapter.getListView().setOnItemClickListener(this);
        adapter.getListView().setOnItemLongClickListener(this);
    }


    private void detachListeners() {
        adapter.getListView().setOnItemClickListener(null);
        adapter.getListView().setOnItemLongClickListener(null);
    }


    private Dialog createRenameDialog() {
        RadioStation selectedStation = (RadioStation) stations.get(selectedPosition);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        EditText editText = new EditText(this);
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textViewParams.setMargins(1, 0, 0, 0);
        editText.setLayoutParams(textViewParams);

        linearLayout.addView(editText);
        // The station's URL, the rename label and the layout go to the dialog;
        // RenameStationListener receives the station and the EditText.
        return ToastDialogs.createViewDialogWithMessage(this, selectedStation.getUrl(), getString(R.string.RENAME), linearLayout, new RenameStationListener(this, selectedStation, editText));
    }

    private Dialog createOptionsDialog() {
        String url = getStationUrl(selectedPosition);
        List<NamedAction> actions = new ArrayList<NamedAction>();
        actions.add(new StationLoadAction(this, getString(R.string.PLAY), url));
        actions.add(new RemoveStationAction(this, getString(R.string.REMOVE)));
        // This third entry is a RefreshStationsAction labeled with the rename string.
        actions.add(new RefreshStationsAction(this, getString(R.string.RENAME)));

        // The names are kept in the same order as the actions list that ActionListClickListener
        // receives.
        String[] actionNames = new String[actions.size()];
        int idx = 0;
        for (NamedAction action : actions) {
            actionNames[idx] = action.name;
            ++idx;
        }
        return ToastDialogs.createArrayListDialog(this, url, actionNames, new ActionListClickListener(this, actions), null);
    }
}
