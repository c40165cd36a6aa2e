/*
 * Button actions offered in the shorter chooser; DialogListAdapter lists them by ordinal using
 * their names, so declaration order is the row order.
 */
package unnamed;

public enum ButtonActionsBase {
    buttonPlayPause, buttonPrevious, buttonNext, buttonRewind, buttonFastForward, buttonAdd, buttonOpenFolder, buttonLyrics, buttonLibrary,
    buttonBookmark, buttonRepeat, buttonShuffle, buttonEq, buttonCover, buttonAlbumArtMusicView, buttonHeader,
    buttonCoverNext, buttonCoverPrevious, button1minForward, button1minRewind, button2minForward, button2minRewind, button3minForward, button3minRewind,
    button15secForward, button15secRewind, buttonGoTo, buttonSelectSkin, buttonBookmarkContextMenu, buttonGoToBeginPlayList,
    buttonStop,
    buttonEmpt, buttonMusicBrowser, buttonNextPlaylist, buttonPrevPlaylist, buttonSetRating
}
