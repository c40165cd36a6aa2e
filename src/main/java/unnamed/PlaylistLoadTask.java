/*
 * Subclasses supply three hooks: the progress text, the playlist model and a position.
 * getProgressMessage is read in onPreExecute on the UI thread, while createPlaylist and
 * getSourceId run inside doInBackground, which delegates to loadPlaylistAndOpen; onPostExecute
 * delegates to dismissProgress. The dialog is made in the constructor and shown as indeterminate,
 * so no progress values are published.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.bridenex.MainActivity;
import com.bridenex.R;
import com.bridenex.playback.idl.PlaylistModel;

/**
 * Loads a playlist in the background, starts playback and opens the main activity,
 * showing a progress dialog meanwhile.
 */
public abstract class PlaylistLoadTask extends AsyncTask<Void, Void, Void> {
    private final Context context;
    private final ProgressDialog progressDialog;

    public PlaylistLoadTask(Context context) {
        this.context = context;
        progressDialog = new ProgressDialog(context);
    }

    @Override protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.setTitle(context.getString(R.string.LOADING_TITLE));
        progressDialog.setMessage(getProgressMessage());
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    protected Void loadPlaylistAndOpen(Void... params) {
        PlaylistModel pl = createPlaylist();
        PlayerController.setPlaylistModel(pl);
        // The getSourceId value is used as a track position.
        PlayerController.setTrackByPosition(getSourceId());
        PlayerController.play();
        Intent intent = new Intent(context , MainActivity.class);
        // Single top reuses the main activity when it is already on top of its task.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        return null;
    }

    protected void dismissProgress(Void aVoid) {
        // Calls AsyncTask's own onPostExecute directly, then dismisses the dialog only while it is
        // still showing.
        super.onPostExecute(aVoid);
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }

    @Override protected Void doInBackground(Void[] objects) {
        return loadPlaylistAndOpen(objects);
    }

    @Override protected void onPostExecute(Void aVoid) {
        dismissProgress(aVoid);
    }

    protected abstract String getProgressMessage();
    protected abstract PlaylistModel createPlaylist();
    protected abstract int getSourceId();
}
