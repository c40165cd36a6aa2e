/*
 * Maps each player action to an Android drawable resource ID, in three variants: NORMAL, BIG and
 * SMALL. Each constant passes 26 IDs by position to the constructor, which copies them into public
 * final fields. openMusicView is set inside the constructor instead, and stop, gotoPlaylistStart
 * and the shared group get one value for every constant through field initializers. Callers read a
 * field of the chosen constant to get the icon for that action, and nothing can change after the
 * enum class initializes.
 */
package unnamed;

import com.bridenex.R;

public enum PlayerIconSet {
    /**
     * The arguments bind by position, in the constructor's parameter order. The sixth one,
     * ic_menu_start_conversation_32, lands in the lyrics field, and the third and fourth go to up
     * and down.
     */
    NORMAL(
            R.drawable.ic_media_rew,
            R.drawable.ic_media_ff,
            R.drawable.ic_media_previous,
            R.drawable.ic_media_next,
            R.drawable.ic_menu_add_32,
            R.drawable.ic_menu_start_conversation_32,
            R.drawable.ic_menu_archive_32,
            R.drawable.ic_menu_star_32,
            R.drawable.ic_media_play,
            R.drawable.ic_media_pause,
            R.drawable.repeat_off_1,
            R.drawable.repeat_all,
            R.drawable.repeat_one,
            R.drawable.shuffle_off_1,
            R.drawable.shuffle_on,
            R.drawable.min1_left,
            R.drawable.min1_right,
            R.drawable.min2_left,
            R.drawable.min2_right,
            R.drawable.min3_left,
            R.drawable.min3_right,
            R.drawable.sec15_left,
            R.drawable.sec15_right,
            R.drawable.input_goto,
            R.drawable.select_skin,
            R.drawable.ic_tab_songs_selected
    ),
    /**
     * Matches NORMAL except for two arguments: repeat_off instead of repeat_off_1 and shuffle_off
     * instead of shuffle_off_1.
     */
    BIG(
            R.drawable.ic_media_rew,
            R.drawable.ic_media_ff,
            R.drawable.ic_media_previous,
            R.drawable.ic_media_next,
            R.drawable.ic_menu_add_32,
            R.drawable.ic_menu_start_conversation_32,
            R.drawable.ic_menu_archive_32,
            R.drawable.ic_menu_star_32,
            R.drawable.ic_media_play,
            R.drawable.ic_media_pause,
            R.drawable.repeat_off,
            R.drawable.repeat_all,
            R.drawable.repeat_one,
            R.drawable.shuffle_off,
            R.drawable.shuffle_on,
            R.drawable.min1_left,
            R.drawable.min1_right,
            R.drawable.min2_left,
            R.drawable.min2_right,
            R.drawable.min3_left,
            R.drawable.min3_right,
            R.drawable.sec15_left,
            R.drawable.sec15_right,
            R.drawable.input_goto,
            R.drawable.select_skin,
            R.drawable.ic_tab_songs_selected
    ),
    /**
     * Supplies its own drawables for the first ten actions, rewind through pause. From repeat_off
     * onward it passes the same IDs as BIG.
     */
    SMALL(
            R.drawable.rewind,
            R.drawable.fastforward,
            R.drawable.start,
            R.drawable.end,
            R.drawable.open,
            R.drawable.lyrics,
            R.drawable.library,
            R.drawable.bookmark,
            R.drawable.play,
            R.drawable.pause,
            R.drawable.repeat_off,
            R.drawable.repeat_all,
            R.drawable.repeat_one,
            R.drawable.shuffle_off,
            R.drawable.shuffle_on,
            R.drawable.min1_left,
            R.drawable.min1_right,
            R.drawable.min2_left,
            R.drawable.min2_right,
            R.drawable.min3_left,
            R.drawable.min3_right,
            R.drawable.sec15_left,
            R.drawable.sec15_right,
            R.drawable.input_goto,
            R.drawable.select_skin,
            R.drawable.ic_tab_songs_selected
    )
    ;

    // -1 means no icon for this action
    public final int stop               = -1;
    public final int gotoPlaylistStart  = -1;
    /**
     * Each field from here down to musicBrowser comes from the constructor argument at the same
     * position, except openMusicView.
     */
    public final int rewind;
    public final int forward;
    public final int up;
    public final int down;
    public final int open;
    public final int openMusicView;
    public final int lyrics;
    public final int library;
    public final int bookmark;
    public final int play;
    public final int pause;
    public final int repeat_off;
    public final int repeat_all;
    public final int repeat_one;
    public final int shuffle_off;
    public final int shuffle_on;
    public final int min1_left;
    public final int min1_right;
    public final int min2_left;
    public final int min2_right;
    public final int min3_left;
    public final int min3_right;
    public final int sec15_left;
    public final int sec15_right;
    public final int input_goto;
    public final int select_skin;
    public final int musicBrowser;

    // same in every icon set
    public final int list_bookmarks     = R.drawable.list_bookmarks;
    public final int equalizer          = R.drawable.ic_tab_equalizer;
    public final int custom             = R.drawable.btn_custom;
    public final int coverPrevious      = R.drawable.ic_menu_left_32;
    public final int coverNext          = R.drawable.ic_menu_right_32;
    public final int prevPlaylist       = R.drawable.ic_menu_playlist_prev;
    public final int nextPlaylist       = R.drawable.ic_menu_playlist_next;
    /**
     * NORMAL and BIG also pass this drawable as bookmark, so in those sets both fields hold the
     * same ID.
     */
    public final int setRating          = R.drawable.ic_menu_star_32;

    /**
     * Every parameter is an int, so swapping two arguments in a constant still compiles but
     * quietly assigns the wrong icon. For example, the eleventh argument always becomes
     * repeat_off.
     */
    PlayerIconSet(
            int rewind,
            int forward,
            int up,
            int down,
            int open,
            int lyrics,
            int library,
            int bookmark,
            int play,
            int pause,
            int repeat_off,
            int repeat_all,
            int repeat_one,
            int shuffle_off,
            int shuffle_on,
            int min1_left,
            int min1_right,
            int min2_left,
            int min2_right,
            int min3_left,
            int min3_right,
            int sec15_left,
            int sec15_right,
            int input_goto,
            int select_skin,
            int musicBrowser
    ) {
        this.rewind = rewind;
        this.forward = forward;
        this.up = up;
        this.down = down;
        this.open = open;
        // Has no parameter, so every constant gets the same ID here, unlike the fields set from
        // arguments around it.
        this.openMusicView = R.drawable.ic_tab_albums_selected;
        this.lyrics = lyrics;
        this.library = library;
        this.bookmark = bookmark;
        this.play = play;
        this.pause = pause;
        this.repeat_off = repeat_off;
        this.repeat_all = repeat_all;
        this.repeat_one = repeat_one;
        this.shuffle_off = shuffle_off;
        this.shuffle_on = shuffle_on;
        this.min1_left = min1_left;
        this.min1_right = min1_right;
        this.min2_left = min2_left;
        this.min2_right = min2_right;
        this.min3_left = min3_left;
        this.min3_right = min3_right;
        this.sec15_left = sec15_left;
        this.sec15_right = sec15_right;
        this.input_goto = input_goto;
        this.select_skin = select_skin;
        // Comes from the last argument, which is ic_tab_songs_selected in each of the three
        // constants.
        this.musicBrowser = musicBrowser;
    }
}
