/*
 * Abstract base for a player screen built as a LinearLayout: a subclass supplies the layout id and
 * assigns the protected view fields in setupViews, after which tagButtons stamps each present
 * button with its ButtonActionsFull key. That tag string is the key of customProperties, a
 * per-button icon mapping whose values are either "ID" plus a drawable resource id or an icon uri,
 * loaded from and saved to the image-buttons file through StorageUtils. loadIcons rebuilds the int
 * icon fields from the static actionIds set and then applies stored "ID" overrides, and
 * assignButton runs resolveActionIcon, applyButtonIcon, saveButtonMapping and loadIcons in turn
 * before saving the file. The animate, hide and show methods switch a ViewAnimator between its
 * children and hand touches and clicks to MainActivity's shared listeners.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.bridenex.MainActivity;
import com.bridenex.R;
import com.bridenex.components.options.Options;
import com.bridenex.gui.skin.SkinSelectorController;

import java.util.Properties;

public abstract class PlayerControlsView extends LinearLayout implements ArtworkControls {
	/**
	 * Values for Options.showRatingInMusicView; in this class only MODE_INDICATOR is compared, in
	 * initRatingBar.
	 */
	public static final String MODE_NONE = "none";
	public static final String MODE_EDITABLE = "editable";
	public static final String MODE_INDICATOR = "indicator";
	
	/**
	 * Kept for building views after construction, such as the RatingBar in initRatingBar.
	 */
	protected Context context;
	
	protected LinearLayout.LayoutParams layoutParams;
	
	// scroll view and header
	protected LinearLayout contentLayout;
	protected ScrollView scrollView;
    protected View headerView;
    
	// COVER VIEW
	protected ImageView coverImage;
	
	// CONTROLS
	protected LinearLayout controlsContainer;
	protected SeekBar seekBar;
	/**
	 * Stays null until initRatingBar runs, so getRatingBar returns null before that.
	 */
	protected RatingBar ratingBar = null;
	protected TextView positionText;
	protected TextView headerTitle;
	protected TextView headerSubtitle;
	protected TextView titleText;
	
	protected TextView infoText;
	protected TimeFormatter infoPanel;
	
	protected ImageButton playPauseButton;
	protected ImageButton previousButton;
	protected ImageButton nextButton;
	protected ImageButton rewindButton;	
	protected ImageButton forward1MinButton;
	protected ImageButton forward2MinButton;
	protected ImageButton forward3MinButton;
	protected ImageButton forward15SecButton;
	protected ImageButton rewind1MinButton;
	protected ImageButton rewind2MinButton;
	protected ImageButton rewind3MinButton;
	protected ImageButton rewind15SecButton;
	protected ImageButton fastForwardButton;
	protected ImageButton addButton;
	protected ImageButton lyricsButton;
	protected ImageButton libraryButton;
	protected ImageButton bookmarkButton;
	protected ImageButton repeatButton;
	protected TextView timeText;
	protected ImageButton shuffleButton;
	protected ImageButton sideButton1;
	protected ImageButton sideButton2;
	protected ImageButton coverButton;
	protected ImageButton coverNextButton;
	protected ImageButton coverPreviousButton;
	protected ImageButton eqButton;
	protected ImageButton coverPlayButton;
	
	protected ImageButton goToButton;
	protected ImageButton selectSkinButton;
	protected ImageButton bookmarkMenuButton;
	protected ImageButton goToBeginPlaylistButton;
	protected ImageButton stopButton;
	protected ImageButton emptyButton;
	protected ImageButton nextPlaylistButton;
	protected ImageButton prevPlaylistButton;
	protected ImageButton openGalleryButton;
	
	// PLAYLIST VIEW
	protected LinearLayout listContainer;
	/**
	 * Receives progress from seekPlaylist and has long click switched on or off by animateIn and
	 * animateOut; seekPlaylist needs it non-null.
	 */
	protected PlaylistView playlistView;
	
	/**
	 * Holds the views flipped by animateIn and animateOut; long click on the playlist follows
	 * which child index is shown.
	 */
	protected ViewAnimator viewAnimator;
	
	/**
	 * Maps a button tag string to "ID" plus a resource id or to an icon uri; null until the file
	 * is loaded or saveButtonMapping first creates it, so readers must check for null.
	 */
	protected Properties customProperties;
	protected Properties defaultProperties;
	
	/**
	 * Static, so every instance reads the same icon set; a new set takes effect in an instance
	 * only at its next loadIcons or resolveActionIcon call.
	 */
	public static PlayerIconSet actionIds = PlayerIconSet.NORMAL;
	

	/**
	 * loadButtonMappings runs inside this constructor, before any subclass constructor body, so it
	 * can only fill the int icon fields; no view field is assigned yet and tagButtons must be
	 * called later.
	 */
	public PlayerControlsView(Context context) {
		super(context);
		
		this.context = context;
		
		loadButtonMappings();
	}

	/**
	 * Recycles the old bitmap only while it is still live and is not the very bitmap passed in,
	 * since recycling that one would destroy the image about to be shown. The result of
	 * scaleToScreen is kept in coverBitmap so the next call can recycle it; coverImage must
	 * already be set by setupViews.
	 */
	@Override
	public void setArtwork(Bitmap bitmap) {
		if(null != coverBitmap && !coverBitmap.isRecycled() && coverBitmap != bitmap) {
			CoverArtLoader.recycleBitmap(coverBitmap);
		}
		
		coverBitmap = CoverArtLoader.scaleToScreen(bitmap);
		coverImage.setImageBitmap(coverBitmap);
	}

	@Override
	public void setArtworkWithDelay(Bitmap coverBitmap, int delayMillis) {
		
	}
	
	/**
	 * Replaces any existing bar with a small-style bar of five stars and a maximum of five; the
	 * bar is not added to any layout here.
	 */
	protected void initRatingBar() {
		if(Options.showRatingInMusicView.equals(PlayerControlsView.MODE_INDICATOR)) {
			ratingBar = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
		}
		else {
			ratingBar = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
		}

		ratingBar.setNumStars(5);
		ratingBar.setMax(5);
	}
	
	/**
	 * The layout resource a subclass provides; this class itself does not call it.
	 */
	public abstract int getLayoutId();
	
	/**
	 * Must assign the view fields this class reads; a field left null is skipped by tagButtons,
	 * hideControls and showControls, but the plain getters then return null.
	 */
	protected abstract void setupViews();
		
	/**
	 * Each tag is later the key under which saveButtonMapping and loadIcons store and read that
	 * button's icon, so run this after setupViews and before any assignButton call;
	 * saveButtonMapping ignores an untagged button. Buttons left null are simply not tagged.
	 */
	public void tagButtons() {
		if(playPauseButton != null) {
			playPauseButton.setTag(ButtonActionsFull.buttonPlayPause);
		}

		if(coverPlayButton != null) coverPlayButton.setTag(ButtonActionsFull.buttonCover);
		if(eqButton != null) eqButton.setTag(ButtonActionsFull.buttonEq);
		if(shuffleButton != null) shuffleButton.setTag(ButtonActionsFull.buttonShuffle);
		if(repeatButton != null) repeatButton.setTag(ButtonActionsFull.buttonRepeat);
		if(previousButton != null) previousButton.setTag(ButtonActionsFull.buttonPrevious);
		if(nextButton != null) nextButton.setTag(ButtonActionsFull.buttonNext);
		if(rewindButton != null) rewindButton.setTag(ButtonActionsFull.buttonRewind);
		if(fastForwardButton != null) fastForwardButton.setTag(ButtonActionsFull.buttonFastForward);
		if(addButton != null) addButton.setTag(ButtonActionsFull.buttonAdd);
		if(lyricsButton != null) lyricsButton.setTag(ButtonActionsFull.buttonLyrics);
		if(libraryButton != null) libraryButton.setTag(ButtonActionsFull.buttonLibrary);
		if(bookmarkButton != null) bookmarkButton.setTag(ButtonActionsFull.buttonBookmark);
		
		// The whole header view wins; only without it are title and subtitle tagged, and then
		// headerSubtitle must be non-null whenever headerTitle is.
		if(headerView != null) headerView.setTag(ButtonActionsFull.buttonHeader);
		else if(headerTitle != null) {
			headerTitle.setTag(ButtonActionsFull.buttonHeader);
			headerSubtitle.setTag(ButtonActionsFull.buttonHeader);
		}
		
		if(coverPlayButton != null) coverPlayButton.setTag(ButtonActionsFull.buttonCover);
		
		// The cover image shares the buttonCover key with coverPlayButton, so both resolve to the
		// same stored mapping.
		if(coverImage != null)coverImage.setTag(ButtonActionsFull.buttonCover);		
		if(coverNextButton != null) coverNextButton.setTag(ButtonActionsFull.buttonCoverNext);		
		// coverButton carries the cover-previous key, matching getCoverPreviousButton, which also
		// returns coverButton.
		if(coverButton != null) coverButton.setTag(ButtonActionsFull.buttonCoverPrevious);
		
		// tag seek buttons
		if(forward1MinButton != null) forward1MinButton.setTag(ButtonActionsFull.button1minForward);
		if(forward2MinButton != null) forward2MinButton.setTag(ButtonActionsFull.button2minForward);
		if(forward3MinButton != null) forward3MinButton.setTag(ButtonActionsFull.button3minForward);
		if(forward15SecButton != null) forward15SecButton.setTag(ButtonActionsFull.button15secForward);
		if(rewind1MinButton != null) rewind1MinButton.setTag(ButtonActionsFull.button1minRewind);
		if(rewind2MinButton != null) rewind2MinButton.setTag(ButtonActionsFull.button2minRewind);
		if(rewind3MinButton != null)  rewind3MinButton.setTag(ButtonActionsFull.button3minRewind);
		if(rewind15SecButton != null)  rewind15SecButton.setTag(ButtonActionsFull.button15secRewind);

		if(goToButton != null)  goToButton.setTag(ButtonActionsFull.buttonGoTo);
		if(selectSkinButton != null)  selectSkinButton.setTag(ButtonActionsFull.buttonSelectSkin);
				
		if(bookmarkMenuButton != null)  bookmarkMenuButton.setTag(ButtonActionsFull.buttonBookmarkContextMenu);		
		if(goToBeginPlaylistButton != null)  goToBeginPlaylistButton.setTag(ButtonActionsFull.buttonGoToBeginPlayList);
		if(stopButton != null)  stopButton.setTag(ButtonActionsFull.buttonStop);
		
		// coverPreviousButton carries the music browser key, matching getMusicBrowserButton.
		if(coverPreviousButton != null) coverPreviousButton.setTag(ButtonActionsFull.buttonMusicBrowser);

		if(emptyButton != null) {
			// The key is buttonEmpt, which loadIcons reads to override customIcon.
			emptyButton.setTag(ButtonActionsFull.buttonEmpt);
		}
		
		if(nextPlaylistButton != null) {
			nextPlaylistButton.setTag(ButtonActionsFull.buttonNextPlaylist);
		}
		
		if(prevPlaylistButton != null) {
			prevPlaylistButton.setTag(ButtonActionsFull.buttonPrevPlaylist);
		}
		
		if(openGalleryButton != null) {
			openGalleryButton.setTag(ButtonActionsFull.buttonOpenGallery);
		}
	}
	
	@Override
	public void refresh() {
	    
	}
	
	public ScrollView getScrollView() { return scrollView;}
	/**
	 * Needs titleText assigned by setupViews; there is no null check.
	 */
	public void setTitleText(String text) {
	    titleText.setText(text);
	}
	
	public ImageButton getPlayPauseButton() {return playPauseButton;}
	public ImageButton getPreviousButton() {return previousButton;}
	public ImageButton getNextButton() {return nextButton;}
	public ImageButton getRewindButton() {return rewindButton;}	
	public ImageButton getFastForwardButton() {return fastForwardButton;}
	public ImageButton getAddButton() {return addButton;}
	public ImageButton getLyricsButton() {return lyricsButton;}
	public ImageButton getLibraryButton() {return libraryButton;}
	public ImageButton getBookmarkButton() {return bookmarkButton;}
	public ImageButton getRepeatButton() {return repeatButton;}
	public TextView getTimeText() {return timeText;}
	public ImageButton getShuffleButton() {return shuffleButton;}
	public ImageButton getEqButton() {return eqButton;}
	/**
	 * Three getters return a field of another name: getCoverButton gives coverPlayButton,
	 * getCoverPreviousButton gives coverButton and getMusicBrowserButton gives
	 * coverPreviousButton, in line with the tags set in tagButtons.
	 */
	public ImageButton getCoverButton() {return coverPlayButton;}
	public ImageButton getCoverPreviousButton() {return coverButton;}
	public ImageButton getCoverNextButton() {return coverNextButton;}
	public ImageButton getSideButton1() {return sideButton1;}
	public ImageButton getSideButton2() {return sideButton2;}
	public ImageButton getMusicBrowserButton() {return coverPreviousButton;}
	@Override
	public ImageView getArtworkView() {
        return coverImage;
    }
	public SeekBar getSeekBar() {return seekBar;}
	
	public RatingBar getRatingBar() {return ratingBar;}
	
	@Override
	public PlaylistView getController() { return playlistView;}
	public View getHeaderView() {return headerView;}
	public TextView getPositionText() {return positionText;}
	public TextView getHeaderTitle() {return headerTitle;}
	public TimeFormatter getInfoPanel() {return infoPanel;}
	public TextView getHeaderSubtitle() {return headerSubtitle;}
	
	/**
	 * Forwards straight to the playlist view; milis is passed through unchanged.
	 */
	public void seekPlaylist(int position, long milis) {
	    playlistView.updateProgress(position, milis);
	}
	
	/**
	 * Hook with no default work here; onViewDetached below is the same.
	 */
	public void onViewAttached(View view) {
		
	}

	public void onViewDetached(View view) {
		
	}
	
	public ImageButton getForward1MinButton() {return forward1MinButton;}

	public ImageButton getForward2MinButton() {return forward2MinButton;}

	public ImageButton getForward3MinButton() {return forward3MinButton;}

	public ImageButton getForward15SecButton() {return forward15SecButton;}

	public ImageButton getRewind1MinButton() {return rewind1MinButton;}

	public ImageButton getRewind2MinButton() {return rewind2MinButton;}

	public ImageButton getRewind3MinButton() {return rewind3MinButton;}

	public ImageButton getRewind15SecButton() {return rewind15SecButton;}
	
	public ImageButton getGoToButton() {return goToButton;}
	public ImageButton getSelectSkinButton() {return selectSkinButton;}
	public ImageButton getBookmarkMenuButton() { return bookmarkMenuButton;}

	public ImageButton getGoToBeginPlaylistButton() { return goToBeginPlaylistButton;}
	public ImageButton getStopButton() { return stopButton;}

	public ImageButton getEmptyButton() { return emptyButton; }
	public ImageButton getNextPlaylistButton() { return nextPlaylistButton; }
	public ImageButton getPrevPlaylistButton() { return prevPlaylistButton; }
	public ImageButton getOpenGalleryButton() { return openGalleryButton; }

	/**
	 * With flipping off, the displayed child never changes and long click is only switched on when
	 * child 0 is shown. With flipping on, showPrevious wraps around, so with two children child 0
	 * becomes child 1 and long click is enabled, while from child 1 it returns to 0 and long click
	 * is disabled.
	 */
	@Override
	public void animateIn(final Animation in, final Animation out) {
		if(viewAnimator != null && playlistView != null) {
			// without flipping both views stay on the first child
			if(!Options.flipPlaylistView) {
				if(viewAnimator.getDisplayedChild() == 0) {
					playlistView.enableLongClick();
				}
			}
			else {
				// The animations are set before the flip so that this very change uses them.
				viewAnimator.setInAnimation(in);
				viewAnimator.setOutAnimation(out);
				
				viewAnimator.showPrevious();
				if(viewAnimator.getDisplayedChild() > 0) {
				    playlistView.enableLongClick();
				}
				else {
					playlistView.disableLongClick();
				}
			}
		}
	}

	/**
	 * Mirrors animateIn but steps forward with showNext; with two children both methods toggle
	 * between them and only the animations passed in differ.
	 */
	@Override
	public void animateOut(final Animation in, final Animation out) {
		if(viewAnimator != null && playlistView != null) {
			// without flipping both views stay on the first child
			if(!Options.flipPlaylistView) {
				if(viewAnimator.getDisplayedChild() == 0) {
					playlistView.enableLongClick();
				}
			}
			else {
				viewAnimator.setInAnimation(in);
				viewAnimator.setOutAnimation(out);
				
				viewAnimator.showNext();
				if(viewAnimator.getDisplayedChild() > 0) {
					playlistView.enableLongClick();
				}
				else {
					playlistView.disableLongClick();
				}
			}
		}
	}

	/**
	 * Nothing happens unless at least one container exists, even if playlistView is set; the
	 * scroll view gets the listener only when controlsContainer is also present.
	 */
	@Override
	public void hideControls() {

		// hand touches on playlist and cover view to the main activity's gesture listener
		if(listContainer != null || controlsContainer != null) {
			if(playlistView != null) {
				playlistView.setOnTouchListener(MainActivity.getTouchListener());
			}
			
			if(listContainer != null) {
				listContainer.setOnTouchListener(MainActivity.getTouchListener());
			}
			
			if(controlsContainer != null && scrollView != null) {
				scrollView.setOnTouchListener(MainActivity.getTouchListener());
			}
			
			if(controlsContainer != null) {
				controlsContainer.setOnTouchListener(MainActivity.getTouchListener());
			}
		}
	}

	/**
	 * Unlike hideControls, the playlist view itself gets no listener here, and the scroll view is
	 * again only wired when controlsContainer exists.
	 */
	@Override
	public void showControls() {
		// set the main activity's click listener on the list, scroll view and controls
		if(listContainer != null) {
			listContainer.setOnClickListener(MainActivity.getClickListener());
		}
		
		if(controlsContainer != null && scrollView != null) {
			scrollView.setOnClickListener(MainActivity.getClickListener());
		}
		
		if(controlsContainer != null) {
			controlsContainer.setOnClickListener(MainActivity.getClickListener());
		}	
	}
	
	/**
	 * Both offsets are zero here; subclasses may override them.
	 */
	public int getContentOffsetTop() {
		return 0;
	}
	
	public int getContentOffsetBottom() {
		return 0;
	}

    /**
     * May return null when no mappings file existed and nothing has been stored yet.
     */
    public Properties getCustomProperties() {
        return customProperties;
    }

	/**
	 * Stores the icon mapped to an image button in the custom properties.
	 * If an icon was previously assigned, it overrides it.
	 * 
	 * @param button button whose tag is used as key
	 * @param buttonActionId icon resource id, stored as "ID" + id; 0 to use the uri
	 * @param buttonIconUri icon uri, stored when the resource id is 0
	 */
	public void saveButtonMapping(ImageButton button, int buttonActionId, String buttonIconUri) {
		// Created on demand so the first mapping can be stored even when no file was loaded; the
		// map is only changed in memory, and saving is left to the caller such as assignButton.
		if(customProperties == null) {
			customProperties = new Properties();
		}
		
		// An untagged button stores nothing. A nonzero id wins over the uri, so id 42 is stored as
		// "ID42"; a negative id such as -1 from resolveActionIcon is stored as "ID-1", which
		// parseButtonId reads back as -1, a nonzero override.
		if(button != null && button.getTag() != null) {
			String actionTag = button.getTag().toString();
			if(buttonActionId == 0) {
				if(buttonIconUri != null) {
					customProperties.put(actionTag, buttonIconUri);
				}
			}
			else {
				customProperties.put(actionTag, "ID" + buttonActionId);
			}
		}
	}
	
	/**
	 * Returns false when there is no map, the button has no tag or nothing is stored under its
	 * tag; otherwise the entry is removed and the remaining map is saved. The icon fields keep
	 * their values until the next loadIcons.
	 */
	public boolean clearButtonMapping(ImageButton button) {
	    try {
	        if(customProperties == null || button.getTag() == null) {
	            return false;
	        }
            String actionTag = button.getTag().toString();
            if(!customProperties.containsKey(actionTag)) {
                return false;
            }
            customProperties.remove(actionTag);
            
            StorageUtils.saveProperties(StorageUtils.getImageButtonsFilePath(), 
                    customProperties
            );
        } catch (Exception e) {
            ExceptionReporter.handleException(e);
        }
		
		return true;
	}
	
	/**
	 * Removes specific mapping (button action -> id or uri)
	 * Doesn't change image button icon
	 * @param buttonActionKey the key denoting image button action; null is ignored
	 */
	public void removeMapping(String buttonActionKey) {
		if(buttonActionKey != null 
				&& customProperties != null
				&& customProperties.containsKey(buttonActionKey)
		) {
			// Only the stored map changes and is saved; the icon fields keep any override from
			// this key until the next loadIcons.
			try {
				customProperties.remove(buttonActionKey);
				StorageUtils.saveProperties(
						StorageUtils.getImageButtonsFilePath(), 
						customProperties
				);
			} catch (Exception e) {
				ExceptionReporter.handleException(e);
			}
		}
	}
	
	/**
	 * initMaps runs first on every call. The stored map is replaced only when the file exists, so
	 * without a file it keeps its old value, null at construction; loadIcons then recomputes the
	 * icon fields from whatever map is present.
	 */
	public void loadButtonMappings() {
		ButtonIdMap.initMaps();
		
		String iconsPropertiesFile = StorageUtils.getImageButtonsFilePath();
		if(StorageUtils.fileExists(iconsPropertiesFile)) {
			customProperties = StorageUtils.loadProperties(iconsPropertiesFile);
		}
		
		loadIcons();
	}
	
	/**
	 * Strips the "ID" prefix and parses the rest: "ID42" gives 42 and "ID-1" gives -1. A uri value
	 * or null gives 0, which callers treat as no override; text after "ID" that is not an integer
	 * throws NumberFormatException.
	 */
	protected int parseButtonId(String propertiesValue) {
		if(propertiesValue != null && propertiesValue.startsWith("ID")) {
			return Integer.parseInt(propertiesValue.substring(2));
		}
		
		return 0;
	}

	/**
	 * Applies an icon to the button and saves the mappings if it changed.
	 * 
	 * @param button
	 * @param buttonId
	 * @param iconUri should be uri string received from its onClick() listener
	 * @return the given button
	 */
	public ImageButton assignButton(ImageButton button, int buttonId, String iconUri) {
		// With neither an id nor a uri, nothing is applied or saved and the button comes back as
		// it was.
		if(buttonId == 0 && iconUri == null) {
			return button;
		}
		
		// applyButtonIcon always returns true, so every call past the first check saves the
		// mapping file. On the uri path the uri is first turned into a resource id and that id,
		// not the uri, is stored: a uri containing "ActionOpenEq" stores "ID" plus
		// actionIds.equalizer.
		boolean shouldSave = false;
		if(buttonId != 0) {
			shouldSave = applyButtonIcon(button, button, buttonId);
		}
		else {
			// Here iconUri is non-null, which resolveActionIcon needs because it calls contains on
			// it directly.
			shouldSave = applyButtonIcon(button, button, resolveActionIcon(iconUri));
		}
		
		if(shouldSave) {
			StorageUtils.saveProperties(StorageUtils.getImageButtonsFilePath(), customProperties);
		}
		
		return button;
	}
	
	/**
	 * Matching is by substring in this order, so an earlier, shorter name wins over a longer one
	 * that contains it. The timed rewind names are excluded from the plain rewind check, and
	 * "ActionForward1min" is checked only after "ActionFastForward".
	 */
	protected int resolveActionIcon(String uri) {
		// Example: "ActionRewind2min" contains "ActionRewind" but matches the excluding pattern,
		// so it falls through to the min2_left branch; the (?s) flag lets that pattern match
		// across line breaks too. Text matching no name gives 0, while the begin-playlist and stop
		// actions give -1.
		int resId = -1;
		
		if(uri.contains("ActionToggleScreenLyrics")) {
			resId = actionIds.lyrics;
		}
		else if(uri.contains("ActionSaveBookmark")) {
			resId = actionIds.bookmark;
		}
		else if(uri.contains("ActionOpenFiles")) {
			resId = Options.showMusicView ? actionIds.openMusicView : actionIds.open;
		}
		else if(uri.contains("ActionOpenPlaylists")) {
			resId = actionIds.library;
		}
		else if(uri.contains("ActionPreviousTrack")) {
			resId = actionIds.up;
		}
		else if(uri.contains("ActionNextTrack")) {
			resId = actionIds.down;
		}
		else if(uri.contains("ActionRewind") && !uri.matches("(?s).*ActionRewind(1min|2min|3min|15sec).*")) {
			resId = actionIds.rewind;
		}
		else if(uri.contains("ActionFastForward")) {
			resId = actionIds.forward;
		}
		else if(uri.contains("ActionOpenEq")) {
			resId = actionIds.equalizer;
		}
		else if(uri.contains("ActionForward1min")) {
			resId = actionIds.min1_right;
		}
		else if(uri.contains("ActionForward2min")) {
			resId = actionIds.min2_right;
		}
		else if(uri.contains("ActionForward3min")) {
			resId = actionIds.min3_right;
		}
		else if(uri.contains("ActionRewind1min")) {
			resId = actionIds.min1_left;
		}
		else if(uri.contains("ActionRewind2min")) {
			resId = actionIds.min2_left;
		}
		else if(uri.contains("ActionRewind3min")) {
			resId = actionIds.min3_left;
		}
		else if(uri.contains("ActionForward15sec")) {
			resId = actionIds.sec15_right;
		}
		else if(uri.contains("ActionRewind15sec")) {
			resId = actionIds.sec15_left;
		}
		else if(uri.contains("ActionInputGoTo")) {
			resId = actionIds.input_goto;
		}
		else if(uri.contains("ActionSelectSkin")) {
			resId = actionIds.select_skin;
		}
		else if(uri.contains("ActionBeginPlayList")) {
			resId = -1;
		}
		else if(uri.contains("ActionStop")) {
			resId = -1;
		}
		
		// change icon along with state of the button
		else if(uri.contains("ActionToggleRepeat")) {
			// These lines reset the repeat icon fields to the set's defaults, dropping any stored
			// override until the next loadIcons, which applyButtonIcon runs right after. The
			// current state picks the icon: repeatType 1 gives repeat_all, and a value outside 0
			// to 2 gives 0.
			repeatOffIcon = actionIds.repeat_off;
			repeatAllIcon = actionIds.repeat_all;
			repeatOneIcon = actionIds.repeat_one;
			switch(Options.repeatType) {
			case(0): resId = repeatOffIcon; break;
			case(1): resId = repeatAllIcon; break;
			case(2): resId = repeatOneIcon; break;
			default: resId = 0; break;
			}
		}
		else if(uri.contains("ActionToggleShuffle")) {
			// Same for shuffle: the fields are reset to the defaults and Options.shuffle selects
			// the on or off icon.
			shuffleOffIcon = actionIds.shuffle_off;
			shuffleOnIcon = actionIds.shuffle_on;
			resId = !Options.shuffle ? shuffleOffIcon : shuffleOnIcon;
		}
		else if(uri.contains("ActionPlayPause")) {
			resId = actionIds.play;
		}
		else if(uri.contains("ActionMusicBrowser")) {
			resId = actionIds.musicBrowser;
		}
		else if(uri.contains("ActionCoverPrevious")) {
			resId = actionIds.coverPrevious;
		}
		else if(uri.contains("ActionCoverNext")) {
			resId = actionIds.coverNext;
		}
		else if(uri.contains("ActionPrevPlayList")) {
			resId = actionIds.prevPlaylist;
		}
		else if(uri.contains("ActionNextPlayList")) {
			resId = actionIds.nextPlaylist;
		}
		else if(uri.contains("ActionSetRating")) {
			resId = actionIds.setRating;
		}
		else {
			resId = 0;
		}

		return resId;
	}
	
	/**
	 * The image is set only under default colors, but the mapping is stored and the icon fields
	 * reloaded either way; parent is the button whose tag becomes the key. An id of 0 stores
	 * nothing, because saveButtonMapping gets no uri to fall back on.
	 */
	protected boolean applyButtonIcon(ImageButton parent, ImageButton button, int ICON_ID) {
		if(useDefaultColors() && button != null) {
			button.setImageResource(ICON_ID);
		}

		saveButtonMapping(parent, ICON_ID, null);
		
		loadIcons();
		
		return true;
	}
	
	/**
	 * Returns true if changeable skin type selected or 
	 * default music view icons enabled.
	 */
	public static boolean useDefaultColors() {
		// The skin is looked up only when the music view is off. With the music view on, the
		// result is true only when showDefaultMusicColor is set and the other view flag is clear;
		// with it off, a missing skin gives true and otherwise the skin's isChangeable decides.
		SkinDescriptor descriptor = null;
		if(!Options.showMusicView) {
			descriptor = SkinSelectorController.getSelectedSkin(AppConstants.getAppContext());
		}

		return Options.showMusicView 
			? !Options.newVegaViewEnabled && Options.showDefaultMusicColor 
			: descriptor == null 
				? true
				: descriptor.isChangeable()
					? true 
					: false
		;		
	}
	
	/**
	 * Parses the string into a Uri and shows it on the button; the button must be non-null, and
	 * nothing is written to the mappings.
	 */
	public ImageButton setButtonImageUri(ImageButton button, String uriString) {
		button.setImageURI(Uri.parse(uriString));
		
		return button;
	}
	
	/**
	 * Icon resource ids filled by loadIcons. goToBeginPlaylistIcon and stopIcon default to -1, and
	 * coverIcon is set only from a stored buttonCover mapping, so otherwise it keeps its previous
	 * value, 0 at first.
	 */
	protected int iconBackground;
	protected int playIcon;
	protected int pauseIcon;
	protected int coverIcon;
	protected int eqIcon;
	protected int shuffleOnIcon;
	protected int shuffleOffIcon;
	protected int repeatOneIcon;
	protected int repeatAllIcon;
	protected int repeatOffIcon;
	protected int previousIcon;
	protected int nextIcon;
	protected int rewindIcon;
	protected int forwardIcon;
	protected int addIcon;
	protected int lyricsIcon;
	protected int libraryIcon;
	protected int bookmarkIcon;
	protected int coverNextIcon;
	protected int coverPreviousIcon;

	protected int forward1MinIcon;
	protected int forward2MinIcon;
	protected int forward3MinIcon;
	protected int forward15SecIcon;
	protected int rewind1MinIcon;
	protected int rewind2MinIcon;
	protected int rewind3MinIcon;
	protected int rewind15SecIcon;
	protected int goToIcon;
	protected int selectSkinIcon;
	protected int bookmarkMenuIcon;
	protected int goToBeginPlaylistIcon;
	protected int stopIcon;
	protected int customIcon;
    protected int playlistsIcon;
    protected int albumsIcon;
    protected int menuLeftIcon;
    protected int menuRightIcon;
    protected int songsIcon;
    protected int mediaPreviousIcon;
    protected int mediaNextIcon;
    protected int songsBlackIcon;
    protected int menuRightBlackIcon;
    protected int menuLeftBlackIcon;
    protected int albumsBlackIcon;
    protected int playlistsBlackIcon;
    protected int mediaPlayIcon;
    protected int equalizerTabBlackIcon;
    protected int equalizerTabIcon;
    protected int playlistPrevIcon;
    protected int playlistNextIcon;
    protected int playlistPrevBlackIcon;
    protected int playlistNextBlackIcon;
    protected int galleryBlackIcon;
    protected int galleryIcon;
	
	/**
	 * Works in two passes: first each field gets its default from actionIds or a fixed drawable,
	 * then stored overrides replace some of them. Because defaults are reassigned on every call, a
	 * removed mapping stops applying at the next call, except for coverIcon, which gets no default
	 * here.
	 */
	protected void loadIcons() {
		iconBackground = R.drawable.media_button_background;

		playIcon = actionIds.play;
		
		pauseIcon = actionIds.pause;

		eqIcon = actionIds.equalizer;

		shuffleOnIcon = actionIds.shuffle_on;

		shuffleOffIcon = actionIds.shuffle_off;

		repeatOneIcon = actionIds.repeat_one;

		repeatAllIcon = actionIds.repeat_all;

		repeatOffIcon = actionIds.repeat_off;

		previousIcon = actionIds.up;

		nextIcon = actionIds.down;

		rewindIcon = actionIds.rewind;

		forwardIcon = actionIds.forward;

		addIcon = actionIds.open;

		lyricsIcon = actionIds.lyrics;

		libraryIcon = actionIds.library;

		bookmarkIcon = actionIds.bookmark;
		
		coverNextIcon = actionIds.down;

		coverPreviousIcon = actionIds.up;
		
		forward1MinIcon = actionIds.min1_right;
		forward2MinIcon = actionIds.min2_right;
		forward3MinIcon = actionIds.min3_right;
		forward15SecIcon = actionIds.sec15_right;
		rewind1MinIcon = actionIds.min1_left;
		rewind2MinIcon = actionIds.min2_left;
		rewind3MinIcon = actionIds.min3_left;
		rewind15SecIcon = actionIds.sec15_left;
		goToIcon = actionIds.input_goto;
		selectSkinIcon = actionIds.select_skin;
		bookmarkMenuIcon = actionIds.list_bookmarks;
		goToBeginPlaylistIcon = -1;
		stopIcon = -1;
		
		
		// These drawables are fixed and do not follow actionIds; of them only galleryIcon can be
		// overridden below.
		albumsIcon = R.drawable.ic_tab_albums_selected;
		playlistsIcon = R.drawable.ic_playlists_selected;
		menuLeftIcon = R.drawable.ic_menu_left_32;
		menuRightIcon = R.drawable.ic_menu_right_32;
		songsIcon = R.drawable.ic_tab_songs_selected;
		mediaPreviousIcon = R.drawable.ic_media_previous_black;
		mediaNextIcon = R.drawable.ic_media_next_black;
		mediaPlayIcon = R.drawable.ic_media_play_black;

		playlistsBlackIcon = R.drawable.ic_playlists_selected_black;
        albumsBlackIcon = R.drawable.ic_tab_albums_selected_black;
        menuLeftBlackIcon = R.drawable.ic_menu_left_black;
        menuRightBlackIcon = R.drawable.ic_menu_right_black;
        songsBlackIcon = R.drawable.ic_tab_songs_selected_black;
        equalizerTabIcon = R.drawable.ic_tab_equalizer;
        equalizerTabBlackIcon = R.drawable.ic_tab_equalizer_black;
        playlistPrevIcon = R.drawable.ic_menu_playlist_prev;
        playlistNextIcon = R.drawable.ic_menu_playlist_next;
        playlistPrevBlackIcon = R.drawable.ic_menu_playlist_prev_black;
        playlistNextBlackIcon = R.drawable.ic_menu_playlist_next_black;
        galleryBlackIcon = R.drawable.ic_menu_gallery_32_black;
        galleryIcon = R.drawable.ic_menu_gallery_32;

		
		customIcon = actionIds.custom;

		// Overrides apply only when a map exists and useDefaultColors is true; otherwise stored
		// ids are ignored and the defaults stand.
		if(customProperties != null) {
			if(useDefaultColors()) {
				// Each key is the ButtonActionsFull value as a string, the same text
				// saveButtonMapping takes from a button's tag. Only playIcon is overridden for
				// play/pause; pauseIcon keeps its default.
				int actionId = parseButtonId(customProperties.getProperty(ButtonActionsFull.buttonPlayPause.toString()));
				if(actionId != 0) {
					playIcon = actionId;
				}

				actionId = parseButtonId(customProperties.getProperty(ButtonActionsFull.buttonCover.toString()));
				if(actionId != 0) {
					coverIcon = actionId;
				}

				actionId = parseButtonId(customProperties.getProperty(ButtonActionsFull.buttonEq.toString()));
				if(actionId != 0) {
					eqIcon = actionId;
				}

				// One stored id serves both shuffle states, so the button shows the same icon
				// whether shuffle is on or off; repeat below does the same for all three of its
				// states.
				actionId = parseButtonId(customProperties.getProperty(ButtonActionsFull.buttonShuffle.toString()));
				if(actionId != 0) {
					shuffleOnIcon = actionId;
					shuffleOffIcon = actionId;
				}

				actionId = parseButtonId(customProperties.getProperty(ButtonActionsFull.buttonRepeat.toString()));
				if(actionId != 0) {
					repeatAllIcon = actionId;
					repeatOneIcon = actionId;
					repeatOffIcon = actionId;
				}

				actionId = parseButtonId(customProperties.getProperty(ButtonActionsFull.buttonNext.toString()));
				if(actionId != 0) {
					nextIcon = actionId;
				}

				actionId = parseButtonId(customProperties.getProperty(ButtonActionsFull.buttonPrevious.toString()));
				if(actionId != 0) {
					previousIcon = actionId;
				}

				actionId = parseButtonId(customProperties.getProperty(ButtonActionsFull.buttonRewind.toString()));
				if(actionId != 0) {
					rewindIcon = actionId;
				}

				actionId = parseButtonId(customProperties.getProperty(ButtonActionsFull.buttonFastForward.toString()));
				if(actionId != 0) {
					forwardIcon = actionId;
				}

				actionId = parseButtonId(customProperties.getProperty(ButtonActionsFull.buttonAdd.toString()));
				if(actionId != 0) {
					addIcon = actionId;
				}

				actionId = parseButtonId(customProperties.getProperty(ButtonActionsFull.buttonLyrics.toString()));
				if(actionId != 0) {
					lyricsIcon = actionId;
				}

				actionId = parseButtonId(customProperties.getProperty(ButtonActionsFull.buttonLibrary.toString()));
				if(actionId != 0) {
					libraryIcon = actionId;
				}

				actionId = parseButtonId(customProperties.getProperty(ButtonActionsFull.buttonBookmark.toString()));
				if(actionId != 0) {
					bookmarkIcon = actionId;
				}
				
				actionId = parseButtonId(customProperties.getProperty(ButtonActionsFull.buttonCoverNext.toString()));
				if(actionId != 0) {
					coverNextIcon = actionId;
				}
				
				actionId = parseButtonId(customProperties.getProperty(ButtonActionsFull.buttonCoverPrevious.toString()));
				if(actionId != 0) {
					coverPreviousIcon = actionId;
				}
				
				actionId = parseButtonId(customProperties.getProperty(ButtonActionsFull.button1minForward.toString()));
				if(actionId != 0) {
					forward1MinIcon = actionId;
				}
				actionId = parseButtonId(customProperties.getProperty(ButtonActionsFull.button2minForward.toString()));
				if(actionId != 0) {
					forward2MinIcon = actionId;
				}
				actionId = parseButtonId(customProperties.getProperty(ButtonActionsFull.button3minForward.toString()));
				if(actionId != 0) {
					forward3MinIcon = actionId;
				}
				actionId = parseButtonId(customProperties.getProperty(ButtonActionsFull.button15secForward.toString()));
				if(actionId != 0) {
					forward15SecIcon = actionId;
				}
				actionId = parseButtonId(customProperties.getProperty(ButtonActionsFull.button1minRewind.toString()));
				if(actionId != 0) {
					rewind1MinIcon = actionId;
				}
				actionId = parseButtonId(customProperties.getProperty(ButtonActionsFull.button2minRewind.toString()));
				if(actionId != 0) {
					rewind2MinIcon = actionId;
				}
				actionId = parseButtonId(customProperties.getProperty(ButtonActionsFull.button3minRewind.toString()));
				if(actionId != 0) {
					rewind3MinIcon = actionId;
				}
				actionId = parseButtonId(customProperties.getProperty(ButtonActionsFull.button15secRewind.toString()));
				if(actionId != 0) {
					rewind15SecIcon = actionId;
				}
				
				actionId = parseButtonId(customProperties.getProperty(ButtonActionsFull.buttonGoTo.toString()));
				if(actionId != 0) {
					goToIcon = actionId;
				}
				actionId = parseButtonId(customProperties.getProperty(ButtonActionsFull.buttonSelectSkin.toString()));
				if(actionId != 0) {
					selectSkinIcon = actionId;
				}
				
				actionId = parseButtonId(customProperties.getProperty(ButtonActionsFull.buttonBookmarkContextMenu.toString()));
				if(actionId != 0) {
					bookmarkMenuIcon = actionId;
				}
				
				actionId = parseButtonId(customProperties.getProperty(ButtonActionsFull.buttonGoToBeginPlayList.toString()));
				if(actionId != 0) {
					goToBeginPlaylistIcon = actionId;
				}

				actionId = parseButtonId(customProperties.getProperty(ButtonActionsFull.buttonStop.toString()));
				if(actionId != 0) {
					stopIcon = actionId;
				}

				actionId = parseButtonId(customProperties.getProperty(ButtonActionsFull.buttonEmpt.toString()));
				if(actionId != 0) {
					customIcon = actionId;
				}
				
				// Entries stored under the header, music browser and next or previous playlist
				// keys are not read in this method.
				actionId = parseButtonId(customProperties.getProperty(ButtonActionsFull.buttonOpenGallery.toString()));
				if(actionId != 0) {
					galleryIcon = actionId;
				}
			}
		}
	}

	/**
	 * Hook for subclasses; does nothing by default.
	 */
	public void onButtonBound(ImageButton button, String tag) {
		
	}
	
	/**
	 * Empties the map in place and saves the empty map; with no map it does nothing. The icon
	 * fields keep their overrides until reloadIcons.
	 */
	public void resetButtonMappings() {
		try {
			if(customProperties != null) {
				customProperties.clear();
				
				StorageUtils.saveProperties(
						StorageUtils.getImageButtonsFilePath(), 
						customProperties
				);
			}
        } catch (Exception e) {
            ExceptionReporter.handleException(e);
        }
	}
	
	/**
	 * Recomputes the icon fields from the map in memory without rereading the file;
	 * loadButtonMappings does both.
	 */
	public void reloadIcons() {
		loadIcons();
	}

	public TextView getInfoText() {
		return infoText;
	}

	/**
	 * A title set through setTitle takes priority over meta; with both null the text is left
	 * unchanged, and nothing happens without infoText.
	 */
	public void updateInfoText(String meta) {
		if(infoText != null) {
			if(getTitle() != null) {
		    	infoText.setText(getTitle());
		    }
			else if(meta != null) {
		    	infoText.setText(meta);
		    }
		}
	}

	/**
	 * Set only through setTitle and null until then.
	 */
	protected String title;

	public String getTitle() {
		return title;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
	}
	// artwork
	private Bitmap coverBitmap = null;
}
