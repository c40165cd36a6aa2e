/*
 * Hosts a three-tab track editor with summary, tags and lyrics tabs for a track whose id arrives
 * in the intent. The track is looked up lazily and cached; if it cannot be found, the host reports
 * zero tabs, no captions and no fragments. Each tab's fragment is created on its first request and
 * reused afterwards.
 */
package com.bridenex.track;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.bridenex.R;
import com.bridenex.components.tabactivity.TabFragmentActivity;

import unnamed.TrackRepository;
import unnamed.Track;
import unnamed.LyricsFragment;
import unnamed.TrackSummaryFragment;
import unnamed.TagEditorFragment;

public class TagEditorTabHost extends TabFragmentActivity {

    public static final String TRACK_ID_EXTRA = "TRACK_ID_KEY";
    private Track track;
    private Fragment summaryFragment, tagsFragment, lyricsFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the summary tab first.
        selectTab(0);
    }

    @Override
    protected int getTabCount() {
        // The tab count and captions both depend on the same track lookup, so they stay
        // consistent.
        return getTrack() != null ? 3 : 0;
    }

    @Override
    protected String[] getCaptionTexts() {
        return getTrack() != null ? new String[]{getString(R.string.TRACK_SUMMARY_TAB),
                getString(R.string.TRACK_TAGS_TAB), getString(R.string.TRACK_LYRICS_TAG)} : new String[0];
    }

    @Override
    public Fragment getFragmentActivity(int tabIndex) {
        if (getTrack() == null) {
            return null;
        }

        switch (tabIndex) {
            case 0:
                return summaryFragment == null ? summaryFragment = new TrackSummaryFragment()
                        : summaryFragment;
            case 1:
                return tagsFragment == null ? tagsFragment = new TagEditorFragment()
                        : tagsFragment;
            case 2:
                return lyricsFragment == null ? lyricsFragment = new LyricsFragment()
                        : lyricsFragment;
        }

        return null;
    }

    private Track getTrack() {
        // A found track is cached, but a failed lookup is not, so the intent is read again on
        // every call.
        if (track != null) {
            return track;
        }

        final Intent intent = getIntent();
        // -1 marks a missing extra, so an id of -1 is treated as absent.
        final long trackId = intent.getLongExtra(TRACK_ID_EXTRA, -1);

        if (trackId != -1) {
            track = TrackRepository.getInstance().getTrack(trackId);

            if (track == null) {
                Log.e("YL", "[TagEditorTabHost] passed track-id for non existent track. trackId=" + trackId);
            }
        } else {
            Log.e("YL", "[TagEditorTabHost] track-id haven't been passed.");
        }

        return track;
    }
}
