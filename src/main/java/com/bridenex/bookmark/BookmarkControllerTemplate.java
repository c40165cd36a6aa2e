/*
 * Base list activity for bookmark-style screens. onCreate fills bookmarks from the subclass's
 * loadBookmarks before building the ListView and adapter, then sets the view and lets the subclass
 * wire listeners. A tap goes to onBookmarkSelected, which checks the stale flag and the item file.
 * When the file is found it starts BookmarkInboxTask on a new thread, and then it brings
 * MainActivity to the front. playBookmark is reached only through jumpToBookmark.
 */
package com.bridenex.bookmark;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bridenex.AstroPlayerActivity;
import com.bridenex.MainActivity;
import com.bridenex.R;
import com.bridenex.components.options.Options;
import com.bridenex.playback.idl.Bookmark;

import java.io.File;

import unnamed.BookmarkAdapter;
import unnamed.BookmarkInboxTask;
import unnamed.PlayerController;
import unnamed.PlaylistManager;
import unnamed.StringUtils;
import unnamed.ToastDialogs;

public abstract class BookmarkControllerTemplate extends AstroPlayerActivity implements AdapterView.OnItemClickListener {
    /**
     * Entries shown in the list; indexes match list positions, and subclasses replace the array
     * through setBookmarks.
     */
    public SavedBookmark[] bookmarks;

    protected ListView listView;

    protected abstract SavedBookmark[] loadBookmarks();

    public static void jumpToBookmark(BookmarkControllerTemplate c, SavedBookmark sb) {
        c.playBookmark(sb);
    }

    protected void setBookmarks(SavedBookmark[] bookmarks2) {
        this.bookmarks = bookmarks2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.BOOKMARKS);
        // Loaded before initListView so the array exists when the list is built.
        setBookmarks(loadBookmarks());
        initListView();
        setContentView(listView);
        setupListeners();
    }

    private void initListView() {
        this.listView = new ListView(this);
        BookmarkAdapter adapter = new BookmarkAdapter(this);
        listView.setAdapter(adapter);
        listView.setFastScrollEnabled(true);
    }

    protected void setupListeners() {
        listView.setOnItemClickListener(this);
    }

    private void playBookmark(SavedBookmark b) {
        PlayerController.setPlaylist(null, b.bookmark);
        if (Options.rewindOnBookmark) {
            // Seconds become milliseconds: position 90000 with an interval of 5 seeks to 85000.
            int interval = Options.intervalRewindOnBookmark * 1000;
            PlayerController.seekTo(b.bookmark.position - interval);
        }
    }

    @Override
    public void onItemClick(AdapterView av, View v, int c, long id) {
        onBookmarkSelected(c);
    }

    public void onBookmarkSelected(int c) {
        SavedBookmark sb = this.bookmarks[c];
        if (!sb.stale) {
            Bookmark b = this.bookmarks[c].bookmark;
            boolean keepPlaylist = PlaylistManager.getInstance().setPlaylistFilePath(b.curPlaylistName, b.curItem);
            // True when rootFolder is set and the item lies under it, for example rootFolder
            // /music and item /music/a.mp3.
            boolean folderPlayback = !StringUtils.isBlank(b.rootFolder) && b.curItem.startsWith(b.rootFolder);

            // A blank item path counts as found; only a non-blank path is checked on disk.
            boolean rightItem = StringUtils.isBlank(b.curItem);
            if (!rightItem) {
                File f = new File(b.curItem);
                rightItem = f.exists();
            }
            // A missing file is reported and no task starts, yet the player screen below still
            // opens.
            if (!rightItem) {
                String message = getString(R.string.CANNOT_FIND_FILE) + b.curItem;
                ToastDialogs.postToast(message, this);
                Log.d("ASTROPLAYER", message);
                Log.d("ASTROPLAYER", sb.toString());
            } else {
                Thread task = new Thread(new BookmarkInboxTask(this, keepPlaylist, folderPlayback, sb));
                task.start();
            }
            Intent playbackIntent = new Intent(BookmarkControllerTemplate.this, MainActivity.class);
            playbackIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(playbackIntent);
        } else if (sb.bookmark != null) {
            String message = getString(R.string.CANNOT_FIND_FILE) + sb.bookmark.curItem;
            ToastDialogs.postToast(message, this);
            Log.d("ASTROPLAYER", message);
            Log.d("ASTROPLAYER", sb.toString());
        }
    }
}
