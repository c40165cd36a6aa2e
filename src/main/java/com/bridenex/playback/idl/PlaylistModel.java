/*
 * Holds an ordered playlist of PlaylistItem entries with its name, root, ids, modification time
 * and file path, and carries it across processes as a Parcelable. The constructor numbers each
 * item by its index, and the lookups by index, by id and by position fall back to a placeholder
 * item with id -1 or to -1. An id-to-position map and a last-hit item are cached on first use and
 * kept for the model's life. Queue markers on the items are refreshed from PlayerController's
 * current PlaylistQueue, and the previous queue is remembered so that items dropped from it are
 * refreshed too.
 */
package com.bridenex.playback.idl;

import android.os.Parcel;
import android.os.Parcelable;

import com.bridenex.playlists.playback.PlaylistQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import unnamed.PlayerController;
import unnamed.StringUtils;

public class PlaylistModel implements Parcelable {

	private List tracks;
	public long lastModifyDate;
	private String name;
	private String root;
	private long id;
	private long androidId = -1;
	private String filePath = null;
	
	public PlaylistModel (final Parcel data)
	{
		 readFromParcel(data);
	}
	
	
	public PlaylistModel(final List tracks, final String name, final String root, final long id,
			final long lastModifyDate) {
		this(tracks, name, root, id, lastModifyDate, -1);
	}
	
	public PlaylistModel(final List tracks, final String name, final String root, final long id,
			final long lastModifyDate, final long androidId) {
		
		super();
		this.tracks = tracks;
		// Renumbering changes the item objects themselves, so an item shared with another list
		// gets its position overwritten.
		setTracksPosition();
		this.name = name;
		this.root = root;
		this.id = id;
		this.lastModifyDate = lastModifyDate;
		this.androidId = androidId;
	}

	@SuppressWarnings("unchecked")
	public List getTracks() {
		// The copy protects the list but not the items, so changes made to the returned items are
		// seen by the model.
		if (tracks != null) {
			return new ArrayList(tracks);
		}
		
		return new ArrayList();
	}
	
	
	
	public PlaylistItem getTrack(final int position) {
		// make work properly with empty playlists 
		if (tracks != null && position >= 0 && tracks.size() > position){
			return (PlaylistItem) tracks.get(position);
		}else{
			return new PlaylistItem(-1L);
		}
	}

	private PlaylistItem cached = null;
    
	public synchronized PlaylistItem getTrackById(final long id) {

		// The cache holds only the last id found; a miss returns a placeholder and leaves the
		// cache as it was.
		if (cached == null || cached.getTrackId() != id) {
			for (PlaylistItem pi : (List<PlaylistItem>) tracks) {
				if (pi.getTrackId() == id) {
					cached = pi;
					return cached;
				}
			}
			return new PlaylistItem(-1L);
		} else {
			return cached;
		}
	}	
	

	public int size() {
		// Returns -1 for a model with no list, so it can be told apart from an empty list, which
		// gives 0.
		return tracks != null ? tracks.size() : -1;
	}	
	
	private void setTracksPosition() {
		if (tracks != null){
			final int sz = tracks.size();
			for (int i = 0; i < sz; i++) {
				final PlaylistItem item = (PlaylistItem) tracks.get(i);
				
				if (item != null){
					item.setPosition(i);
				}
			} 
		}
		
	}


	public long getAndroidId() {
		return androidId;
	}


	public long getId() {
		return id;
	}
	

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(final String filePath) {
		this.filePath = filePath;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeList(tracks);
		dest.writeString(name);
		// A null root is written as "", and readFromParcel turns any blank root back into null.
		dest.writeString(root != null ? root : "");
		dest.writeLong(lastModifyDate);
		dest.writeLong(id);
		dest.writeLong(androidId);
		dest.writeString(filePath);
	}

	
	
	@SuppressWarnings("unchecked")
	private void readFromParcel(final Parcel data) {
		// The class loader is needed so that the PlaylistItem elements can be rebuilt through
		// their CREATOR.
		tracks = data.readArrayList(getClass().getClassLoader());
		name = data.readString();
		root = data.readString();
		if (StringUtils.isBlank(root)){
			root = null;
		}
		lastModifyDate = data.readLong();
		id = data.readLong();
		androidId  = data.readLong();
		filePath = data.readString();
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public PlaylistModel createFromParcel(final Parcel in) {
			return new PlaylistModel(in);
		}

		public PlaylistModel[] newArray(final int size) {
			return new PlaylistModel[size];
		}
	};
	
	/**
	 * Filled on the first getTrackPosition call on a non-empty list and never rebuilt, so later
	 * changes to the items are not reflected in it.
	 */
	private HashMap hashIdtoPos = new HashMap();
	
	public int getTrackPosition(final Long trackId) {
		int result = -1;
		
		if (hashIdtoPos.isEmpty()){
			if (tracks == null || tracks.size() == 0){
				return result;
			}
			
			for (int i = 0; i < tracks.size(); i++) {
				// With duplicate ids, the later index replaces the earlier one, so the last
				// occurrence wins.
				hashIdtoPos.put(((PlaylistItem) tracks.get(i)).trackId, i); 
			}			
		}
		
		final Integer pos = (Integer) hashIdtoPos.get(trackId);
		if (pos == null){
			result = -1;
		} else {
			result = pos.intValue();
		}
		
		return result;
	}

	public void clearCache() {
		// Clearing the names makes each item's toString reload its name from TrackRepository.
		for (PlaylistItem item : (List<PlaylistItem>)tracks){
			item.visualName = null;
		}
	}

	public String getRoot() {
		return root;
	}

	public void setRoot(final String root) {
		this.root = root;
	}

	private PlaylistQueue oldPlaylistQueue;
	
	
	public void addToPlaylistQueue(final int currentPosition) {
		PlayerController.addToPlaylistQueue(currentPosition);
		updatePlaylistQueueIndexes();
	}


	/**
	 * Takes the union of the old and new queue positions, so an item that leaves the queue is also
	 * refreshed; with old positions {2,5} and new {5}, both 2 and 5 are updated from the current
	 * queue.
	 */
	public void updatePlaylistQueueIndexes() {
		final PlaylistQueue playlistQueue = PlayerController.getPlaylistQueue();
		if (playlistQueue != null){
			
			final Set positions = playlistQueue.getPositions();
			
			if (oldPlaylistQueue != null){
				positions.addAll(oldPlaylistQueue.getPositions());
			}
			
			for (Integer position : (Set<Integer>)positions){
				getTrack(position).updateQueueIndex(playlistQueue.findQueueIndexes(position)); 
			}	
			oldPlaylistQueue = playlistQueue;
		}
	}


	/**
	 * Marks every track as liked and saves only the rating column for each.
	 */
	public synchronized void updateLikeRating() {
		for (PlaylistItem pi : (List<PlaylistItem>) tracks) {
			pi.setRating(PlaylistItem.RATING_LIKE);
			pi.savetoDB(true, false);
		}
	}

}
