/*
 * Holds the action name lists and the argument check the actions share. ALL_ACTION_NAMES lists 57
 * names and ACTION_SUBSET_NAMES lists 26 names, each of which also appears in the full list. A
 * static block sorts both arrays in place when the class loads, so their declared order does not
 * survive. hasFirstArgument guards the actions that cast args[0].
 */
package com.bridenex.actions;

import java.util.Arrays;

/**
 * Internal action container to store all available operations
 */
public class ActionContainer {
	
	// contains list of all supported actions
	public static String[] ALL_ACTION_NAMES = new String[]{
		
		"ActionOpenPlaylists", 	
		"ActionOpenFiles", 	
		"ActionChangeView", 	
		"ActionShowPodcasts", 	
		"ActionSelectSkin", 	
		"ActionMusicBrowser", 	
		"ActionNextPlayList", 	
		"ActionPrevPlayList", 	
		"ActionSelectSkinFromCode", 	
		"ActionCoverPrevious", 
		"ActionCoverNext", 
		"ActionViewCoverArtGallery", 
		"ActionOpenFullScreenCoverArt", 
		"ActionSaveBookmark", 	
		"ActionNextTrack", 
		"ActionUnlock", 
		"ActionOpenEq", 
		"ActionFastForward", 	
		"ActionToggleScreenLyrics", 
		"ActionToggleRepeat", 
		"ActionToggleShuffle", 
		"ActionPreviousTrack", 
		"ActionOpenFullScreenLyrics", 
		"ActionPlayPause", 
		"ActionRewind", 
		"ActionShowHistoryActionsDialog", 
		"ActionShowPlaybackSpeedScreen", 
		"ActionToolTipCurrentTrack", 	
		"ActionStartVoiceRecognition", 	
		"ActionOptions", 	
		"ActionShowBookmarks", 	
		"ActionShowHistory", 	
		"ActionQuickHelp", 
		"ActionSleepTimer", 	
		"ActionQuit", 	
		"ActionUndo", 	
		"ActionRedo", 	
		"ActionGoToTrackStart", 	
		"ActionForward1min", 	
		"ActionRewind1min", 	
		"ActionForward2min", 	
		"ActionRewind2min", 	
		"ActionForward3min", 	
		"ActionRewind3min", 	
		"ActionForward15sec", 	
		"ActionRewind15sec",
		"ActionGoTo", 	
		"ActionBookmarkContextMenu",
		"ActionBeginPlayList",
		"ActionStop", 
		"ActionRenewSleepTimer", 
		"ActionVolumeUp", 
		"ActionVolumeDown",
		"ActionSetRating",
		"ActionSetLike",
		"ActionSearchSong",
		"ActionSoundControl"
	};
	
	/**
	 * A smaller list of names, all of which are also in ALL_ACTION_NAMES.
	 */
	public static String[] ACTION_SUBSET_NAMES = new String[]{
		
		"ActionMusicBrowser", 	
		"ActionNextPlayList", 	
		"ActionPrevPlayList", 	
		"ActionSaveBookmark", 	
		"ActionNextTrack", 
		"ActionFastForward", 	
		"ActionPreviousTrack", 
		"ActionPlayPause", 
		"ActionRewind", 
		"ActionUndo", 	
		"ActionRedo", 	
		"ActionGoToTrackStart", 	
		"ActionForward1min", 	
		"ActionRewind1min", 	
		"ActionForward2min", 	
		"ActionRewind2min", 	
		"ActionForward3min", 	
		"ActionRewind3min", 	
		"ActionForward15sec", 	
		"ActionRewind15sec",
		"ActionGoTo", 	
		"ActionBeginPlayList",
		"ActionRenewSleepTimer", 
		"ActionVolumeUp", 
		"ActionVolumeDown",
		"ActionUnlock"
	};
	
	
	// init action names
	static {
		// Sorting uses natural String order, so "ActionBeginPlayList" ends up before
		// "ActionBookmarkContextMenu"; a sorted array also allows Arrays.binarySearch lookups.
		Arrays.sort(ALL_ACTION_NAMES);
		Arrays.sort(ACTION_SUBSET_NAMES);
	}
	
	/**
	 * Returns true only when the varargs array is non-null and its first element is non-null;
	 * callers check it before casting args[0].
	 */
	static boolean hasFirstArgument(Object...args){
		return (args!=null && args[0] != null);
	}
}
