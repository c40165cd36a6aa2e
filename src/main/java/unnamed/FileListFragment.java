/*
 * Lists the files and folders of one storage folder under a header that shows its path, and lets
 * the user open folders, play tracks, add them to playlists, return picked files to a caller or
 * delete checked files. The mode comes from the launching intent and the static selection flag,
 * and it decides which menu items, click actions and checkboxes apply. The folder state is held in
 * currentFolder and the adapter, and navigateTo and loadFolder keep these in step with the header
 * text, the action bar and the options menu. Playback, playlist updates and deletion run on
 * background threads through the task classes, which post their toasts and list reloads back to
 * the UI thread.
 */
package unnamed;

import android.support.v4.app.ListFragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridenex.MainActivity;
import com.bridenex.R;
import com.bridenex.bookmark.SavedBookmark;
import com.bridenex.components.options.Options;
import com.bridenex.gui.mediabrowser.FileListActivity;
import com.bridenex.gui.mediabrowser.MediaBrowserTabActivity;
import com.bridenex.playback.idl.Bookmark;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FileListFragment extends ListFragment implements AdapterView.OnItemClickListener {

    private static final String SHOW_ALL_FOLDERS_KEY = "showAllFolders";
    private static final String SELECTION_KEY = "selection";

    /**
     * In MODE_MEDIA a file click plays the track, and in MODE_SELECTION it toggles a checkbox.
     * MODE_BROWSE is set only for the pick action, and it returns checked paths to the caller.
     * isSelectionMode is true for BROWSE and SELECTION, and isBrowseMode is true for MEDIA and
     * SELECTION.
     */
    private static final int MODE_MEDIA = 1;
    private static final int MODE_SELECTION = 2;
    private static final int MODE_BROWSE = 3;
    /**
     * Context menu item ids. The options menu uses the separate ids 70 to 80.
     */
    private static final int FILE_ITEM_SELECT_INDEX = 0;
    private static final int FILE_ITEM_MEDIAFOLDER_INDEX = 1;
    private static final int FILE_ITEM_DEFAULT_INDEX = 2;
    private static final int FILE_ITEM_ADD_TO_PLAYLIST_INDEX = 3;
    public static final String CURRENT_FOLDER_KEY = "currentFolder";
    protected static final int DEFAULT_MODE = 0;

    /**
     * Static, so every instance shares it: a fragment created later, such as one in a
     * FileListActivity opened for a subfolder, starts in the same mode through resolveMode, and
     * refreshIfChanged reapplies it on resume.
     */
    private static boolean selectionMode = false;

    private int mode;
    private TrackNode currentFolder;
    private CheckableItemAdapter adapter;
    private TextView pathView;
    /**
     * Package-private so that ScannerStateReceiver can decide whether to reload the list.
     */
    boolean showAllFolders;
    /**
     * Set only in onPrepareOptionsMenu. It stays null until the menu is first prepared, and until
     * then setProgressVisible does nothing.
     */
    private MenuItem progressMenuItem;

    /**
     * Registered in onCreateView and unregistered in onDestroyView, so each view lifetime has
     * exactly one registration.
     */
    private final BroadcastReceiver scannerReceiver = new ScannerStateReceiver(this);

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        mode = resolveMode();
        showAllFolders = loadShowAllFolders();
        String folderName = resolveInitialFolder();
        // Folder and adapter are built only when missing, so an instance whose view is recreated
        // keeps its folder and checked items instead of rereading them from state.
        if (currentFolder == null) {
            currentFolder = restoreFolder(state, folderName);
        }
        if (adapter == null) {
            // loadEntries may replace currentFolder with the storage root, so the header below
            // reads the field afterwards rather than the folder restored above.
            Collection list = loadEntries(currentFolder, state);
            adapter = new CheckableItemAdapter(getActivity(), new ArrayList(list), new InvalidateOptionsCallback(this), isSelectionMode());
        }
        setHasOptionsMenu(true);
        ListView listView = getListView();
        listView.setOnItemClickListener(this);
        // Only the media and selection modes get a long-press menu; the pick mode has none.
        if (isBrowseMode()) {
            registerForContextMenu(listView);
        }
        View headerView = createHeaderView(currentFolder);
        // Older ListView versions reject addHeaderView after setAdapter, so the header is added
        // first. It also shifts every row position by one, which getItemAt and getContextItem
        // undo.
        listView.addHeaderView(headerView);
        setListAdapter(adapter);
        updateActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bridenex.TAG_SCANNER_STARTED_INTENT");
        filter.addAction("com.bridenex.TAG_SCANNER_DESTROYED_INTENT");
        getActivity().registerReceiver(scannerReceiver, filter);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter outlives the view, so it is detached here and attached again in
        // onActivityCreated.
        setListAdapter(null);
        getActivity().unregisterReceiver(scannerReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshIfChanged is called only in the media browser tab, because of the short-circuit,
        // and the list is reloaded only when a setting or the default folder changed.
        if (isInMediaBrowserTab() && refreshIfChanged()) {
            navigateTo(currentFolder);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(CURRENT_FOLDER_KEY, currentFolder.getPath());
        if (isSelectionMode()) {
            // Flags follow adapter positions. loadEntries reapplies them only when the new listing
            // has the same count; for example, 5 saved flags against 6 files found later are
            // dropped.
            boolean[] selection = new boolean[adapter.getCount()];
            for (int i = 0; i < selection.length; i++) {
                TrackNode item = (TrackNode) adapter.getItem(i);
                selection[i] = item.isChecked();
            }
            outState.putBooleanArray(SELECTION_KEY, selection);
        }
    }

    /**
     * Returns false at the root, so the caller can handle back navigation itself.
     */
    public boolean goUp() {
        boolean result;
        if (currentFolder.isRoot()) {
            result = false;
        } else {
            navigateTo(currentFolder.getParent());
            result = true;
        }
        return result;
    }

    protected int resolveMode() {
        String action = getActivity().getIntent().getAction();
        // The pick action overrides the static flag; otherwise the static flag chooses between
        // selection and media mode.
        int mode = selectionMode ? MODE_SELECTION : MODE_MEDIA;
        if (FileListActivity.ACTION_PICK_MEDIA.equals(action)) {
            mode = MODE_BROWSE;
        }
        return mode;
    }

    protected boolean loadShowAllFolders() {
        PrefsStore store = new PrefsStore(getActivity(), ConfigKey.FILE_LIST_FRAGMENT);
        String showFolders = store.getProperty(SHOW_ALL_FOLDERS_KEY, "false");
        return Boolean.parseBoolean(showFolders);
    }

    protected String resolveInitialFolder() {
        String folderName = Options.mediaFolder;
        // A stored media folder that is neither the home key nor an existing directory is replaced
        // by the fixed key and saved, so the next call finds it valid.
        if (!isValidFolder(folderName)) {
            folderName = "ASTROPLAYER.STORAGE.ROOT.HOME";
            Options.mediaFolder = folderName;
            OptionsStore.saveAsync();
        }
        return folderName;
    }

    /**
     * Precedence: the path in the saved state when there is a state, otherwise the intent extra,
     * otherwise folderName. A candidate is used only when it is valid.
     */
    private TrackNode restoreFolder(Bundle state, String folderName) {
        String savedFolder;
        if (state != null) {
            savedFolder = state.getString(CURRENT_FOLDER_KEY);
            if (isValidFolder(savedFolder)) {
                folderName = savedFolder;
            }
        } else {
            savedFolder = getActivity().getIntent().getStringExtra(CURRENT_FOLDER_KEY);
            if (savedFolder != null && isValidFolder(savedFolder)) {
                folderName = savedFolder;
            }
        }
        return StorageUtils.createItem(folderName);
    }

    private boolean isValidFolder(String folder) {
        File file = new File(folder);
        // Home keys are accepted without checking the disk. Any other path must be an existing
        // directory.
        return StorageUtils.isHomeKey(folder) || file.exists() && file.isDirectory();
    }

    private Collection loadEntries(TrackNode item, Bundle state) {
        Collection list;
        // A hidden folder with no secondary storages is swapped for the storage root.
        // currentFolder changes too, and callers such as navigateTo rely on that.
        if (item.isHidden() && StorageUtils.getSecondaryStorages().isEmpty()) {
            currentFolder = StorageUtils.storageRootItem();
            list = loadEntries(currentFolder, state);
        } else {
            list = listFiles(item, false);
            // Restore the selection.
            if (isSelectionMode() && state != null) {
                boolean[] selection = state.getBooleanArray(SELECTION_KEY);
                if (selection != null && selection.length == list.size()) {
                    int index = 0;
                    for (TrackNode node : (Collection<TrackNode>) list) {
                        node.setChecked(selection[index]);
                        index++;
                    }
                }
            }
        }
        return list;
    }

    protected Collection listFiles(TrackNode item, boolean recurse) {
        // An optional fileFilter string array from the launching intent narrows the children. It
        // is null when the extra is absent.
        String[] fileFilter = getActivity().getIntent().getStringArrayExtra("fileFilter");
        return item.getChildren(showAllFolders, recurse, fileFilter);
    }

    private View createHeaderView(TrackNode item) {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headerView = layoutInflater.inflate(R.layout.file_list_header, null);
        pathView = (TextView) headerView.findViewById(R.id.path);
        pathView.setText(folderPath(item));
        pathView.setSelected(true);
        return headerView;
    }

    private String folderPath(TrackNode item) {
        // Hidden items show their name instead of their path.
        return item.isHidden() ? item.getName() : item.getPath();
    }

    private boolean isBrowseMode() {
        return mode == MODE_MEDIA || mode == MODE_SELECTION;
    }

    private boolean isInMediaBrowserTab() {
        return (getActivity() instanceof MediaBrowserTabActivity);
    }

    /**
     * Rereads the show-all preference, reapplies the static selection flag and resolves the
     * default folder again. Returns true when any of these differs from before. For example, with
     * a default of /sdcard/Music and currentFolder at /sdcard, currentFolder becomes Music and the
     * result is true.
     */
    private boolean refreshIfChanged() {
        boolean changed = false;
        boolean oldShowAllFolders = showAllFolders;
        showAllFolders = loadShowAllFolders();
        int oldMode = mode;
        // The adapter already exists here, because onActivityCreated runs before onResume.
        setSelectionMode(selectionMode);
        String folderName = resolveInitialFolder();
        boolean newFolderPicked = !folderName.equals(currentFolder.getPath());
        if (newFolderPicked) {
            currentFolder = restoreFolder(null, folderName);
        }
        if (oldShowAllFolders != showAllFolders || oldMode != mode || newFolderPicked) {
            changed = true;
        }
        return changed;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int index, long id) {
        TrackNode item = getItemAt(index);
        if (item != null) {
            // Folders always open. Files toggle in both selection modes (pick included) and play
            // only in media mode.
            if (item.isDirectory()) {
                openItem(item);
            } else if (isSelectionMode()) {
                adapter.toggleItem(item);
            } else if (mode == MODE_MEDIA) {
                playTrack(item);
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // A detached fragment has no activity, so nothing is built.
        if (getActivity() == null) {
            return;
        }
        menu.clear();
        switch (mode) {
            // No break: selection mode falls through into the media case, so it gets select-all
            // and delete plus play, add-to-playlist and the mode switch.
            case MODE_SELECTION: {
                addSelectAllItem(menu);
                if (adapter.allChecked) {
                    menu.add(Menu.NONE, 79, Menu.NONE, R.string.DELETE);
                }
            }
            case MODE_MEDIA: {
                MenuItem item = menu.add(
                        Menu.NONE, 72, Menu.NONE, R.string.PLAY_CURRENT_FOLDER)
                        .setIcon(R.drawable.ic_action_play);
                MenuCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                item = menu.add(
                        Menu.NONE, 73, Menu.NONE, R.string.ADD_TO_PLAYLIST)
                        .setIcon(R.drawable.ic_action_playlist_add);
                MenuCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                // Selection mode switch.
                int title = isSelectionMode() ? R.string.SELECTION_MODE_OFF : R.string.SELECTION_MODE_ON;
                int icon = isSelectionMode() ? R.drawable.ic_action_selection_mode_off : R.drawable.ic_action_selection_mode;
                MenuCompat.setShowAsAction(menu.add(Menu.NONE, 77, Menu.NONE, title)
                        .setIcon(icon), MenuItem.SHOW_AS_ACTION_IF_ROOM);
                break;
            }
            // Last case, so no break is needed. Pick mode gets select-all, and the Select item
            // that returns checked paths only when allChecked is set.
            case MODE_BROWSE: {
                addSelectAllItem(menu);
                if (adapter.allChecked) {
                    MenuItem item = menu.add(
                            Menu.NONE, 75, Menu.NONE, R.string.SELECT)
                            .setIcon(R.drawable.ic_action_bar_add);
                    MenuCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                }
            }
        }
        addShowAllFoldersItem(menu);
        // Go-to-root is offered only below the root.
        if (!currentFolder.isRoot()) {
            menu.add(Menu.NONE, 70, Menu.NONE, R.string.GO_TO_STORAGE_ROOT);
        }
        if (isBrowseMode()) {
            progressMenuItem = MenuBuilder.addUpdateMediaItem(menu);
            // The progress action view is shown whenever the scanner is reported installed.
            // ScannerStateReceiver hides it when the scanner reports it was destroyed.
            if (TagScannerChecker.isTagScannerInstalled(getActivity())) {
                setProgressVisible(true);
            }
            menu.add(Menu.NONE, 80,
                    Menu.NONE, R.string.SET_AS_DEFAULT_MEDIA_FOLDER);
            // Append common items.
            MenuBuilder.addMainMenuItems(getActivity(), menu, false);
        }
    }

    /**
     * true swaps the progress layout in as the item's action view, and false removes the action
     * view again.
     */
    void setProgressVisible(boolean visible) {
        if (progressMenuItem != null) {
            if (visible) {
                MenuCompat.setActionViewResource(progressMenuItem, R.layout.action_bar_progress);
            } else {
                MenuCompat.setActionView(progressMenuItem, (View) null);
            }
        }
    }

    protected void addShowAllFoldersItem(Menu menu) {
        int title = showAllFolders ? R.string.SHOW_MEDIA_FOLDERS_ONLY : R.string.SHOW_ALL_FOLDERS;
        menu.add(Menu.NONE, 74, Menu.NONE, title);
    }

    private void addSelectAllItem(Menu menu) {
        // Select-all is added only for a non-empty list. Its title and icon flip on allChecked.
        if (adapter.getCount() > 0) {
            int title = adapter.allChecked ? R.string.DESELECT_ALL : R.string.OPEN_FILE_SELECT_ALL_IN_FOLDER;
            int icon = adapter.allChecked ? R.drawable.ic_action_deselect : R.drawable.ic_action_select;
            MenuItem item = menu.add(Menu.NONE, 71, Menu.NONE, title)
                    .setIcon(icon);
            MenuCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
    }

    private void openItem(TrackNode item) {
        String path = item.getPath();
        // In the media browser tab, folders open in a new FileListActivity, with the selection
        // cleared first. Elsewhere the list moves in place.
        if (isInMediaBrowserTab()) {
            if (isSelectionMode()) {
                // Clear the selection before opening the folder.
                adapter.deselectAll();
            }
            openFileListActivity(path);
        } else {
            navigateTo(item);
        }
    }

    private void openFileListActivity(String path) {
        Intent intent = new Intent(getActivity(), FileListActivity.class);
        intent.putExtra("parentTag", getClass().getSimpleName());
        // The new instance's restoreFolder reads this extra, because it starts without saved
        // state.
        intent.putExtra(CURRENT_FOLDER_KEY, path);
        startActivity(intent);
    }

    /**
     * currentFolder is set before loadFolder, because loadEntries may itself replace
     * currentFolder with the storage root.
     */
    private void navigateTo(TrackNode item) {
        currentFolder = item;
        loadFolder(item);
        String path = folderPath(currentFolder);
        pathView.setText(path);
        updateActionBar();
        // The menu is rebuilt because its items depend on the root check, the adapter count and
        // the mode.
        getActivity().supportInvalidateOptionsMenu();
    }

    private void updateActionBar() {
        // Outside the tab, at the root the title is the app name and Up shows only in media and
        // selection modes. Below the root the title is the parent folder's name and Up always
        // shows.
        if (!isInMediaBrowserTab()) {
            ActionBar bar = ((ActionBarActivity) getActivity()).getSupportActionBar();
            if (currentFolder.isRoot()) {
                bar.setTitle(getString(R.string.app_name));
                bar.setDisplayHomeAsUpEnabled(isBrowseMode());
            } else {
                bar.setTitle(currentFolder.getParent().getName());
                bar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    protected void reloadList() {
        loadFolder(currentFolder);
    }

    private void loadFolder(TrackNode item) {
        // A null state restores no selection, and every node is added again, so check marks from
        // the previous listing are dropped.
        Collection list = loadEntries(item, null);
        adapter.clear();
        for (TrackNode node : (Collection<TrackNode>) list) {
            adapter.add(node);
        }
    }

    protected TrackNode getCurrentFolder() {
        return currentFolder;
    }

    private boolean isSelectionMode() {
        return mode == MODE_BROWSE || mode == MODE_SELECTION;
    }

    private TrackNode getStorageRootOrDefault() {
        // With secondary storages the home item is used, which can reach them; otherwise the plain
        // storage root is used.
        return StorageUtils.getSecondaryStorages().size() > 0
                ? StorageUtils.homeItem() : StorageUtils.storageRootItem();
    }

    private List getSelectedPaths() {
        List paths;
        // Selection modes need allChecked; otherwise a toast is shown and an empty list is
        // returned. Media mode takes every listed path.
        if (isSelectionMode()) {
            if (adapter.allChecked) {
                paths = getCheckedPaths();
            } else {
                Toast.makeText(getActivity(), R.string.NOTHING_IS_SELECTED, Toast.LENGTH_LONG).show();
                paths = Collections.emptyList();
            }
        } else {
            paths = getAllPaths();
        }
        return paths;
    }

    private List getAllPaths() {
        List list = new ArrayList();
        for (int i = 0; i < adapter.getCount(); i++) {
            list.add(((TrackNode) adapter.getItem(i)).getPath());
        }
        return list;
    }

    /**
     * Paths come back in adapter order, which playFolder relies on when it takes the first one.
     */
    private ArrayList getCheckedPaths() {
        ArrayList list = new ArrayList();
        for (int i = 0; i < adapter.getCount(); i++) {
            TrackNode item = (TrackNode) adapter.getItem(i);
            if (item.isChecked()) {
                list.add(item.getPath());
            }
        }
        return list;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for every handled id. Only the default branch can return false.
        boolean update = true;
        switch (item.getItemId()) {
            case 63: {
                // The progress view is shown before the scan starts, and ScannerStateReceiver
                // clears it later.
                setProgressVisible(true);
                new TagScanner(getActivity()).startScan();
                break;
            }
            case 72: {
                playFolder(true);
                break;
            }
            case 71: {
                if (adapter.allChecked) {
                    adapter.deselectAll();
                } else {
                    adapter.selectAll();
                }
                break;
            }
            case 77: {
                boolean newSelectionMode = !isSelectionMode();
                setSelectionMode(newSelectionMode);
                break;
            }
            case 74: {
                // The new value is persisted and the listing reloaded at once. The storage cache
                // is cleared only when switching to all folders.
                showAllFolders = !showAllFolders;
                if (showAllFolders) {
                    StorageUtils.clearCache();
                }
                saveShowAllFolders(showAllFolders);
                reloadList();
                break;
            }
            case 73: {
                addToPlaylist();
                break;
            }
            case 75: {
                returnCheckedPaths();
                break;
            }
            case 79: {
                confirmDelete();
                break;
            }
            case 70: {
                // Goes through openItem, so in the tab the root opens in a new activity.
                openItem(getStorageRootOrDefault());
                break;
            }
            // Case 80 has no break, so it also runs the default ActivityHelper handling and its
            // return value becomes the result.
            case 80: {
                // Stores the shown folder as the default media folder and saves asynchronously.
                Options.mediaFolder = currentFolder.getPath();
                OptionsStore.saveAsync();
            }
            default: {
                update = new ActivityHelper(getActivity())
                        .handleMenuItem(item.getItemId());
            }
        }
        return update;
    }

    protected void returnSelectedPath(TrackNode item) {
        // Returns one path under resultFilePath with RESULT_OK and closes the activity.
        Intent data = new Intent().putExtra("resultFilePath", item.getPath());
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    private void returnCheckedPaths() {
        // Used by the pick mode's Select item: every checked path goes back under
        // resultFilePathArray.
        ArrayList paths = getCheckedPaths();
        Intent data = new Intent().putStringArrayListExtra("resultFilePathArray", paths);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    private void confirmDelete() {
        // With the don't-ask option set, deletion starts without a dialog.
        if (Options.skipDeleteFromSdCardConfirmation) {
            deleteCheckedFiles();
        } else {
            showDeleteDialog();
        }
    }

    private void showDeleteDialog() {
        DialogInterface.OnClickListener confirmListener = new DeleteConfirmListener(this);
        // The dialog's checkbox is bound to the skipDeleteFromSdCardConfirmation option, and
        // confirming runs deleteCheckedFiles.
        ToastDialogs.createOptionCheckDialog(getActivity(),
                getString(R.string.WARNING), getString(R.string.DELETE_FILES_CONFIRMATION),
                getString(R.string.DONT_ASK_AGAIN), Options.skipDeleteFromSdCardConfirmation,
                confirmListener, "skipDeleteFromSdCardConfirmation").create().show();
    }

    final void deleteCheckedFiles() {
        // Checked paths are read on the UI thread. Deletion runs on a new thread, which fills
        // deleted with the absolute paths of the files it removed.
        ArrayList deleted = new ArrayList();
        ArrayList paths = getCheckedPaths();
        new Thread(new FileDeleteTask(this, paths, deleted)).start();
    }

    /**
     * Children are deleted depth-first, so the directory is empty when its own delete runs. Only
     * files whose delete succeeds are recorded; directories never are. If listFiles returns null,
     * the children are skipped but the directory delete is still tried.
     */
    void deleteRecursive(File file, List paths) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursive(child, paths);
                }
            }
            file.delete();
        } else if (file.delete()) {
            String path = file.getAbsolutePath();
            paths.add(path);
        }
    }

    void removeBookmarks(List deleted) {
        // Rewrites the store, keeping only bookmarks with a non-null path that was not deleted. It
        // runs on the delete thread.
        List bookmarks = new ArrayList();
        for (SavedBookmark bookmark : BookmarkStore.loadBookmarks()) {
            String path = bookmark.getItemPath();
            if (path != null && !deleted.contains(path)) {
                bookmarks.add(bookmark);
            }
        }
        SavedBookmark[] array = (SavedBookmark[]) bookmarks.toArray(new SavedBookmark[bookmarks.size()]);
        BookmarkStore.saveBookmarks(array, false);
    }

    private void setSelectionMode(boolean newSelectionMode) {
        // Switches only between selection and media mode, so the pick mode is left. Updates the
        // static flag for later instances and makes the checkboxes follow.
        mode = newSelectionMode ? MODE_SELECTION : MODE_MEDIA;
        selectionMode = isSelectionMode();
        adapter.setShowCheckboxes(selectionMode);
    }

    private void addToPlaylist() {
        List paths = getSelectedPaths();
        // Nothing happens for an empty list; in selection modes getSelectedPaths has already shown
        // a toast.
        if (paths.size() > 0) {
            List targetPlaylistModel = expandDirectories(paths);
            Dialog dialog = new AddToPlaylistHelper(getActivity()).showPlaylistChooser(targetPlaylistModel);
            // The helper may already have shown the dialog, so it is shown only when it is not
            // showing yet.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Called from AddTracksTask on a background thread. Returns the number of paths after
     * directories are expanded.
     */
    int addTracksToPlaylist(long playlistId, List paths) {
        List targetPlaylistModel = expandDirectories(paths);
        PlayerController.setPlaylistModel(PlaylistManager.getInstance()
                .updateTracks(playlistId, targetPlaylistModel));
        return targetPlaylistModel.size();
    }

    /**
     * Keeps order and expands each directory recursively through listPaths. For example, a folder
     * holding 2 tracks followed by one file gives 3 paths.
     */
    private List expandDirectories(List paths) {
        List list = new ArrayList();
        for (Iterator it = paths.iterator(); it.hasNext(); ) {
            String path = (String) it.next();
            if (new File(path).isDirectory()) {
                list.addAll(PlaylistManager.getInstance().listPaths(path, true));
            } else {
                list.add(path);
            }
        }
        return list;
    }

    private void playFolder(boolean launchPlayer) {
        if (isSelectionMode()) {
            // The first checked path becomes the playlist source and the rest are passed on to be
            // added. For example, checked [A, B, C] sets A, then adds [B, C].
            if (adapter.allChecked) {
                List paths = getCheckedPaths();
                String path = (String) paths.remove(0);
                playPath(path, null, paths, launchPlayer);
            } else {
                Toast.makeText(getActivity(), R.string.NOTHING_IS_SELECTED, Toast.LENGTH_LONG).show();
            }
        } else {
            // Outside selection the whole current folder is played, but only when the list is not
            // empty.
            if (adapter.getCount() > 0) {
                String path = currentFolder.getPath();
                playPath(path, null, null, launchPlayer);
            } else {
                Toast.makeText(getActivity(), R.string.NOTHING_TO_PLAY, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void playTrack(TrackNode item) {
        Bookmark bookmark = new Bookmark();
        // The folder stays the playlist source, and the bookmark names the clicked track as its
        // current item.
        bookmark.curItem = item.getPath();
        String folderPath = currentFolder.getPath();
        playPath(folderPath, bookmark, null, true);
    }

    private void playPath(String path, Bookmark bookmark, List paths, boolean launchPlayer) {
        // A home key is replaced by the external root path, with the secondary storages as the
        // extra paths. Any paths passed in are dropped in that case.
        if (StorageUtils.isHomeKey(path)) {
            List secondaryStorages = StorageUtils.getSecondaryStorages();
            path = StorageUtils.getExternalRootPath();
            playPath(path, bookmark, secondaryStorages, launchPlayer);
        } else {
            new Thread(new AddTracksTask(this, path, bookmark, launchPlayer, paths)).start();
            // The player activity starts at once while tracks are still being added in the
            // background.
            if (launchPlayer) {
                startActivity(new Intent(getActivity(), MainActivity.class));
            }
        }
    }

    private void saveShowAllFolders(boolean checked) {
        PrefsStore store = new PrefsStore(getActivity(), ConfigKey.FILE_LIST_FRAGMENT);
        // Stored as the string true or false. loadShowAllFolders reads it back with false as the
        // default.
        store.setProperty(SHOW_ALL_FOLDERS_KEY, Boolean.toString(checked));
        store.save();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        TrackNode item = getContextItem(menuInfo);
        if (item != null) {
            // Every item gets a select or selection-off entry. Folders add set-as-default, and
            // files add set-music-as and add-to-playlist.
            menu.add(Menu.NONE, FILE_ITEM_SELECT_INDEX,
                    Menu.NONE, isSelectionMode() ? R.string.SELECTION_MODE_OFF : R.string.SELECT);
            if (item.isDirectory()) {
                menu.add(Menu.NONE, FILE_ITEM_MEDIAFOLDER_INDEX,
                        Menu.NONE, R.string.SET_AS_DEFAULT_MEDIA_FOLDER);
            } else {
                menu.add(Menu.NONE, FILE_ITEM_DEFAULT_INDEX,
                        Menu.NONE, R.string.SET_MUSIC_AS);
                menu.add(Menu.NONE, FILE_ITEM_ADD_TO_PLAYLIST_INDEX,
                        Menu.NONE, R.string.ADD_TO_PLAYLIST_TITLE);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        boolean result = true;
        TrackNode item = getContextItem(menuItem.getMenuInfo());
        if (item != null) {
            switch (menuItem.getItemId()) {
                case FILE_ITEM_SELECT_INDEX: {
                    boolean on = !isSelectionMode();
                    // Entering selection mode checks the long-pressed item; leaving it unchecks
                    // that item.
                    item.setChecked(on);
                    setSelectionMode(on);
                    break;
                }
                case FILE_ITEM_MEDIAFOLDER_INDEX: {
                    Options.mediaFolder = item.getPath();
                    OptionsStore.saveAsync();
                    // In the tab the list moves straight to the new default folder.
                    if (isInMediaBrowserTab()) {
                        navigateTo(item);
                    }
                    break;
                }
                case FILE_ITEM_DEFAULT_INDEX: {
                    AppUtils.showDialogSafely(ToastDialogs.createInfoDialog(getActivity(), item.getPath()));
                    break;
                }
                case FILE_ITEM_ADD_TO_PLAYLIST_INDEX: {
                    Dialog dialog = new AddToPlaylistHelper(getActivity()).showPlaylistChooserForTrack(item.getPath());
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    break;
                }
                default: {
                    result = super.onContextItemSelected(menuItem);
                }
            }
        } else {
            result = super.onContextItemSelected(menuItem);
        }
        return result;
    }

    protected TrackNode getItemAt(int position) {
        // Positions count the header rows. Position 0 is the header, so it gives null, and
        // position 1 maps to adapter item 0.
        int index = position - getListView().getHeaderViewsCount();
        TrackNode item;
        if (index < 0) {
            item = null;
        } else {
            item = (TrackNode) adapter.getItem(index);
        }
        return item;
    }

    private TrackNode getContextItem(ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // Same header offset as getItemAt, applied to the long-pressed row.
        int index = info.position - getListView().getHeaderViewsCount();
        TrackNode item;
        if (index < 0) {
            item = null;
        } else {
            item = (TrackNode) adapter.getItem(index);
        }
        return item;
    }
}
