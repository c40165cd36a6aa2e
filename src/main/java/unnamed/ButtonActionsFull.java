/*
 * The longer chooser list: every base name except buttonOpenFolder, plus four lock-screen
 * directions and actions such as buttonSetLike and buttonMenu. DialogListAdapter lists them in
 * declaration order, so reordering constants reorders rows.
 */
package unnamed;

public enum ButtonActionsFull {
    buttonPlayPause, buttonPrevious, buttonNext, buttonRewind, buttonFastForward, buttonAdd, buttonLyrics,buttonLibrary,
    buttonBookmark, buttonRepeat, buttonShuffle, buttonEq, buttonCover, buttonAlbumArtMusicView, buttonHeader,
    buttonCoverNext, buttonCoverPrevious, button1minForward, button1minRewind, button2minForward, button2minRewind, button3minForward, button3minRewind,
    button15secForward, button15secRewind, buttonGoTo, buttonSelectSkin, buttonBookmarkContextMenu, buttonGoToBeginPlayList,
    buttonStop, buttonLockScreenLeft, buttonLockScreenRight, buttonLockScreenUp, buttonLockScreenDown,
    buttonEmpt, buttonMusicBrowser, buttonNextPlaylist, buttonPrevPlaylist, buttonSetRating, buttonSetLike,
    buttonSoundControl, buttonOpenGallery, buttonMore, buttonMenu
}
