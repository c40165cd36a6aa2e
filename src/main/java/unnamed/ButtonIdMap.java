/*
 * Holds a fixed two-way lookup between button names and Android-style view id strings.
 * BUTTON_NAMES and BUTTON_IDS are parallel arrays. initMaps builds buttonNameToId and
 * idToButtonName from them, adding the "@+id/" prefix to each id, and both maps stay null until it
 * has run.
 */
package unnamed;

import java.util.HashMap;

public class ButtonIdMap {
    /**
     * Static, raw-typed maps shared by every caller, each filled once by initMaps with String keys
     * and values.
     */
    public static HashMap buttonNameToId, idToButtonName;

    /**
     * Entry i here pairs with entry i of BUTTON_NAMES, so both arrays must keep the same length
     * and order; for example "buttonPrevious" maps to "@+id/id_button_up".
     */
    public static final String[] BUTTON_IDS = new String[] {
        "id_button_lyrics",
        "id_button_up",
        "id_button_open",
        "id_button_rewind",
        "id_button_playpause",
        "id_button_fastforward",
        "id_button_bookmark",
        "id_button_down",
        "id_button_library",
        "id_button_repeat",
        "id_button_shuffle",
        "id_button_forward1min",
        "id_button_forward2min",
        "id_button_forward3min",
        "id_button_forward15sec",
        "id_button_rewind1min",
        "id_button_rewind2min",
        "id_button_rewind3min",
        "id_button_rewind15sec",
        "id_button_goto",
        "id_button_select_skin",
        "id_button_stop",
        "id_button_goto_playlist_start",
        "id_button_eq",
        "id_cover",
        "id_button_empty",
    };

    public static final String[] BUTTON_NAMES = new String[] {
        "buttonLyrics",
        "buttonPrevious",
        "buttonAdd",
        "buttonRewind",
        "buttonPlayPause",
        "buttonFastForward",
        "buttonBookmark",
        "buttonNext",
        "buttonLibrary",
        "buttonRepeat",
        "buttonShuffle",
        "button1minForward",
        "button2minForward",
        "button3minForward",
        "button15secForward",
        "button1minRewind",
        "button2minRewind",
        "button3minRewind",
        "button15secRewind",
        "buttonGoTo",
        "buttonSelectSkin",
        "buttonStop",
        "buttonGoToBeginPlayList",
        "buttonEq",
        "buttonCover",
        "buttonEmpt",
    };

    /**
     * Each map is built only while it is still null, so repeated calls keep the existing maps. The
     * loops run to BUTTON_NAMES.length and index BUTTON_IDS with the same counter.
     */
    public static void initMaps() {
        if (buttonNameToId == null) {
            buttonNameToId = new HashMap();

            for (int i = 0; i < BUTTON_NAMES.length; i++) {
                buttonNameToId.put(BUTTON_NAMES[i], "@+id/" + BUTTON_IDS[i]);
            }
        }

        if (idToButtonName == null) {
            idToButtonName = new HashMap();

            for (int i = 0; i < BUTTON_NAMES.length; i++) {
                idToButtonName.put("@+id/" + BUTTON_IDS[i], BUTTON_NAMES[i]);
            }
        }
    }
}
