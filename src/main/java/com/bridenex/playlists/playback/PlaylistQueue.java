/*
 * Keeps a FIFO of track IDs and turns them into playlist positions through the current playlist
 * model when asked. addTrack converts a position into a track ID as it enqueues. nextPosition
 * dequeues IDs and stores the position it resolves. getPositions and findQueueIndexes map the
 * whole queue back to positions without consuming it. addTrack and nextPosition look the model up
 * through PlayerService, while the two query methods use PlayerController's playlist. Only the ID
 * list and the last resolved position are parceled.
 */
package com.bridenex.playlists.playback;

import android.os.Parcel;
import android.os.Parcelable;

import com.bridenex.playback.PlayerService;
import com.bridenex.playback.idl.PlaylistItem;
import com.bridenex.playback.idl.PlaylistModel;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import unnamed.PlayerController;
import unnamed.PlaylistQueueCreator;

/**
 * Track play queue
 */
public class PlaylistQueue implements Parcelable {
	/**
	 * Duplicates are allowed, so one track can be queued several times.
	 */
	private LinkedList<Long> queue = new LinkedList<Long>();
	@SuppressWarnings("rawtypes")
	public static final Parcelable.Creator CREATOR = new PlaylistQueueCreator();
	/**
	 * Stays -1 until nextPosition resolves a track; getPosition returns it unchanged.
	 */
	private int position = -1;
	
	public PlaylistQueue() {
		
	}
	/**
	 * Create playlist queue from given parcel
	 */
	public PlaylistQueue(Parcel p) {
		this();
		readFromParcel(p);
	}
	
	/**
	 * Add track to the queue
	 */
	public void addTrack(int position) {
		PlaylistModel model = getPlaylistModel();
		if(model != null) {
			// If no player service exists, the track is silently not queued.
			queue.add(model.getTrack(position).getTrackId());
		}
	}
	
	/**
	 * Get current playlist
	 */
	private PlaylistModel getPlaylistModel() {
		if(PlayerService.getInstance() != null) {
			return PlayerService.getInstance().getPlaylistModel();
		} else
			return null;
	}
	
	/**
	 * Get position of next track in the queue
	 */
	public Integer nextPosition() {
		PlaylistModel model = getPlaylistModel();
		if(model != null) {
			// Items whose ID is -1 are skipped while entries remain; if the final item is also -1,
			// its position is still taken.
			PlaylistItem item = model.getTrackById(queue.poll());
			while(queue.size() > 0 && item.getTrackId() == -1) {
				item = model.getTrackById(queue.poll());
			}
			position = item.getPosition();
		} 
		// Without a model, the queue is not consumed and the previous position is returned.
		return position;
	}
	
	
	/**
	 * Whether queue is empty
	 */
	public boolean isEmpty() {
		return queue.isEmpty();
	}
	
	/**
	 * Clear queue
	 */
	public void clear() {
		queue.clear();
	}
	
	/**
	 * Get queue size
	 */
	public int size() {
		return queue.size();
	}
	
	/**
	 * Get all queued positions
	 */
	public Set<Integer> getPositions() {
		PlaylistModel model = PlayerController.getPlaylist();
		Set<Integer> positions = new HashSet<Integer>();
		if(model != null) {
			for(Long trackId : queue) {
				// The set merges duplicate queue entries into one position.
				positions.add(model.getTrackById(trackId).getPosition());
			}
		}
		return positions;
	}
	
	
	/**
	 * Find position in the queue
	 */
	public List findQueueIndexes(int position) {
		PlaylistModel model = PlayerController.getPlaylist();
		List<Integer> out = new LinkedList<Integer>();
		if(model != null) {
			for (int i = 0; i < queue.size(); i++) {
				int queuePosition = (int) model.getTrackById(queue.get(i)).getPosition();
				if(queuePosition == position) {
					// Indexes are 1-based: for a queue of IDs [7, 9, 7], where 7 resolves to
					// position 3, asking for 3 gives [1, 3].
					out.add(i + 1);
				}				
			}
		}		
		return out;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel p, int flags) {
		// The write order, list first and then position, must match readFromParcel.
		p.writeList(queue);
		p.writeInt(position);
	}
	
	/**
	 * Read object from parcel
	 */
	private void readFromParcel(Parcel p) {
		// readList adds to the existing list, which is empty when this is called from the
		// constructor.
		p.readList(queue, getClass().getClassLoader());
		position = p.readInt();
	}
	
	/**
	 * Get position without reference  to playlist
	 */
	public int getPosition() {
		return position;
	}
}
