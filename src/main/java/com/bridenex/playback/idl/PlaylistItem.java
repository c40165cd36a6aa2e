/*
 * Represents one track entry of a playlist, identified only by its trackId, together with display
 * data (name, duration text, cover-art flag, track number), a rating and a play count.
 * PlaylistModel numbers these items and rebuilds them from Parcels, and the item writes its rating
 * and play count to the database through DatabaseHelper. The display data can be filled in lazily
 * from TrackRepository. A queue-position list can be attached, and a registered listener is told
 * when that list changes.
 */
package com.bridenex.playback.idl;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.DatabaseHelper;
import unnamed.TrackRepository;
import unnamed.Track;

public class PlaylistItem implements Parcelable, Comparable {

	public static final int RATING_LIKE = 100;
	public static final int RATING_UNLIKE = 0;
	
	/**
	 * trackId is the only field that equals, hashCode and compareTo look at, so two items with the
	 * same id count as the same entry whatever their position.
	 */
	public final long trackId;
	public int position;
	public long duration;
	public String visualName;
	private String sduration;
	private int rating = RATING_UNLIKE;
	private int playcnt = 0;
	private PlaylistItemChanged listener = null;
	private List queuePositions = new LinkedList();
	public Boolean hasCoverArt = null;
	private int trackNumber;
	/**
	 * One ContentValues buffer is reused by every savetoDB call and cleared at the start of each
	 * call.
	 */
	final ContentValues contentValues = new ContentValues();
	
	public PlaylistItem(final long trackId, final int position) {
		this.trackId = trackId;
		setPosition(position);
	}
	
	/**
	 * Position, duration and rating keep their defaults here; passing a null Long fails when it is
	 * unboxed.
	 */
	public PlaylistItem(final Long id) {
		this.trackId = id;
	}

	
	public PlaylistItem(final long trackId, final int position,
			final long duration, final String visualName,
			final String sduration, Boolean hasCoverArt, int rating, int trackNumber) {
		super();
		this.trackId = trackId;
		setPosition(position);
		this.duration = duration;
		this.visualName = visualName;
		this.sduration = sduration;
		this.hasCoverArt = hasCoverArt;
		setRating(rating);
		this.trackNumber = trackNumber;
	}


	@Override
	public int compareTo(final Object o) {
		// Casts without checking, so comparing with anything other than a PlaylistItem throws
		// ClassCastException.
		final long target = ((PlaylistItem) o).trackId;
		if (trackId > target) {
			return 1;
		} else if (trackId == target) {
			return 0;
		} else {
			return -1;
		}
	}
	
	@Override
	public boolean equals(final Object o){
		if (!(o instanceof PlaylistItem)){
			return false;
		}
		return trackId == ((PlaylistItem)o).trackId;
	}
	
	@Override
	public int hashCode() {
		// Casting to int keeps only the low 32 bits of the id, so ids that differ only in their
		// high bits share a hash; this still agrees with equals.
		return (int)trackId;
	}
	
	@SuppressWarnings("unchecked")
	public static List createList(final List trackids){
		if (trackids == null){
			return null;
		}
		
		final List list = new ArrayList(trackids.size());
		for (final Long trackId : (List<Long>)trackids) {
			list.add(new PlaylistItem(trackId)); 
		}
		
		return list;
	}
	
	@SuppressWarnings("unchecked")
	public static List uncreateList(final List items){
		final List trackids = new ArrayList(items.size());
		for (int i = 0; i < items.size(); i++) {
			trackids.add(((PlaylistItem)items.get(i)).trackId); 
		}
		
		return trackids;	
	}

	public int getRating() {
		return rating;
	}


	public String getVisualName() {
		return visualName;
	}

	public int getTrackNumber() {
		return trackNumber;
	}


	public void setRating(final int rating) {
		this.rating = rating;
	}

	
	
	public int getPlaycnt() {
		return playcnt;
	}

	public void setPlaycnt(int playcnt) {
		this.playcnt = playcnt;
	}
	
	public void incPlaycnt() {
		
		// A negative play count is left as it is and is not saved, so a count can be frozen by
		// setting it below zero.
		if (playcnt >=0){
			playcnt+=1;
			savetoDB(false, true);
		}		
	}	
	
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	
	public void savetoDB(final boolean saveRate, final boolean savePlaycnt) {
		// Negative ids, such as the -1 placeholders that PlaylistModel returns, are never written
		// to the database.
		if (trackId < 0) {
			return;
		}
		Log.v("ASTROPLAYER", "TrackInfo updated");
		contentValues.clear();
		// The flags choose the columns; with both false, the update is issued with an empty set of
		// values.
		if (saveRate) {
			contentValues.put("RATING", this.getRating());
		}
		if (savePlaycnt) {
			contentValues.put("PLAYCNT", this.getPlaycnt());
		}

		DatabaseHelper.updateMediaById(trackId, contentValues);
	}

	
	
	public String getDuration() {
		return sduration;
	}
	
	
	public void updateFrom(final Track track) {
		// Overwrites the duration text, duration, name and rating with the Track's values.
		sduration = track.getDurationText();
		duration = track.getDuration();
		visualName = track.getFormattedName();
		// The rating is set from the track's rating.
		setRating(track.getRating());
	}	

	
	
	public PlaylistItem(final Parcel data)
	{
		 // The id is read first because it is written first and is final; readFromParcel then
		 // reads the remaining fields in write order.
		 this(data.readLong());
		 readFromParcel(data);
	}


	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeLong(trackId);
		dest.writeInt(position);
		dest.writeLong(duration);
		dest.writeString(visualName);
		dest.writeString(sduration);
		// writeValue allows a null hasCoverArt, which stands for an unknown cover-art state, and
		// readFromParcel reads it back with readValue.
		dest.writeValue(hasCoverArt);
		dest.writeInt(rating);
		dest.writeInt(playcnt);
		dest.writeInt(trackNumber);
	}
	
	private void readFromParcel(final Parcel data) {
		setPosition(data.readInt());
		duration = data.readLong();
		visualName = data.readString();
		sduration = data.readString();
		hasCoverArt = (Boolean) data.readValue(getClass().getClassLoader());
		setRating(data.readInt());
		setPlaycnt(data.readInt());
		trackNumber = data.readInt();
	}
	

	public long getTrackId() {
		return trackId;
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public PlaylistItem createFromParcel(final Parcel in) {
			return new PlaylistItem(in);
		}
		
		public PlaylistItem[] newArray(final int size) {
			return new PlaylistItem[size];
		}
	};
	
	@Override
	public String toString(){
		// A null visualName causes a repository lookup; if the track is not found, toString
		// returns null.
		if (visualName == null){
			final Track track = TrackRepository.getInstance().getTrack(trackId);
			if (track != null){
				updateFrom(track);
			}
		}
		
		return visualName;
	}

	public void setListener(final PlaylistItemChanged playlistItemChanged) {
		listener = playlistItemChanged;
	}


	public List getQueuePositions() {
		return queuePositions;
	}

	@SuppressWarnings("unchecked")
	public void updateQueueIndex(final List positions) {
		// Replaces the list reference instead of copying it, then notifies the listener, if one is
		// set.
		queuePositions = positions; 
		firePlaylistItemChanged();
	}

	
	private void firePlaylistItemChanged() {
		if (listener != null){
			this.listener.onPlaylistItemChanged(this);
		}
	}
	
	public interface PlaylistItemChanged {

		void onPlaylistItemChanged(PlaylistItem item);
		
	}
	
}
