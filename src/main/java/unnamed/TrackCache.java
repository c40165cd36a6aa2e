package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * Process-wide singleton cache of tracks, keyed by track ID with a secondary lookup by path hash.
 * Slot positions in cacheIds, cacheInfos and cachePath line up, so index i refers to the same
 * track in all three.
 */
enum TrackCache {

    INSTANCE;
	
	private static final Object CACHE_SYNCHRONIZER = new Object();
	
	/**
	 * Maps a path's hashCode to every slot index whose path has that hash, newest slot first;
	 * colliding paths share one array.
	 */
	private final HashMap pathsHashes     = new HashMap();
	private final ArrayList cacheIds         = new ArrayList();
	/**
	 * Track ID to slot index in the parallel lists; a missing or negative value means the ID is
	 * not cached.
	 */
	private final HashMap cacheIdsPos     = new HashMap();
	private final TreeMap impCacheIds     = new TreeMap();
	private final ArrayList cacheInfos       = new ArrayList();
	private final ArrayList cachePath        = new ArrayList();
	/**
	 * Single-entry shortcut for getTrackFromCache; it must be reset whenever the maps are cleared.
	 */
	private Track lastUsed          = null;
	
	final void storeInCache(Track track) {
		if(track == null) { return; }
		
		synchronized (CACHE_SYNCHRONIZER) {
			// An already cached ID only has its Track replaced; its path slot and hash entry are
			// left unchanged.
			Integer ind = (Integer)cacheIdsPos.get(track.getId());
			if(ind == null || ind.intValue() < 0) {
				cacheIds.add(track.getId());
				cacheInfos.add(track);
				
				impCacheIds.put(track.getId(),track);
				
				cachePath.add(track.path);
				
				// The new slot index is size - 1, taken after the add, so the first track stored
				// lands in slot 0.
				storeHashes(track.path,cacheIds.size() - 1);
				cacheIdsPos.put(track.getId(),cacheIds.size() - 1);
			} else {
				cacheInfos.set(ind,track);
				impCacheIds.put(track.getId(), track);
				lastUsed = null;
			}
		}
	}
	
	private int[] getHashEqualsPath(Integer pathHash) {
		return (int[]) pathsHashes.get(pathHash);
	}
	
	/**
	 * Prepends the slot index, so with slots 3 and then 7 stored under one hash the array becomes
	 * {7, 3} and the latest slot is tried first.
	 */
	private void storeHashes(String path, int id) {
		int h = path.hashCode();
		int[] ints = getHashEqualsPath(h);
		
		if(ints == null) {
			ints = new int[1];
		} else {
			int[] tmp = new int[ints.length + 1];
			System.arraycopy(ints,0,tmp,1,ints.length);
			
			ints = tmp;
		}
		ints[0] = id;
		
		pathsHashes.put(h, ints);
	}
	
	/**
	 * Equal hashes do not prove equal paths, so each candidate's stored path is compared; the
	 * range check skips indexes beyond cachePath. Returns -1 if no slot matches.
	 */
	private int searchIdByPath(String path) {
		int[] ids_ = getHashEqualsPath(path.hashCode());
		int ind = -1;
		if(ids_ != null) {
			for(int i : ids_) {
				if(i >= 0 && i < cachePath.size() && cachePath.get(i).equals(path)) {
					ind = i;
					break;
				}
			}
		}
		return ind;
	}

	/**
	 * Gets a track ID from the cache
	 * @param path the path of the track
	 * @return the ID if it was found, -1 if it was not
	 */
	final long getIdCached(String path) {
		synchronized (CACHE_SYNCHRONIZER) {
		int ind = searchIdByPath(path);
		return (ind == -1 ? ind : ((Long)cacheIds.get(ind)).longValue());
		}
	}
	
	final String getPathFromCache(long id) {
		Track t = getTrackFromCache(id);
		return (t == null ? null : t.path);
	}
	
	/**
	 * Locks on CACHE_SYNCHRONIZER, so it excludes storeInCache and clearCache. A miss sets
	 * lastUsed to null.
	 */
	final Track getTrackFromCache(long id) {
		Track res = null;
		synchronized (CACHE_SYNCHRONIZER) {
		// A repeated lookup of the same ID returns lastUsed without touching the map.
		if(lastUsed == null || lastUsed.getId() != id) {
			try {
				res    = (Track)impCacheIds.get(id);
				lastUsed = res;
			} catch(NullPointerException ne) { 
				res = null; 
				ExceptionReporter.handleException(ne);
			}
		} else {
			res = lastUsed;
		}
		}
		return res;
	}
	
	/**
	 * Get all the tracks from the cache and populate their
	 * position based on the bookmarks.
	 */
	public void getTrackPositionsFromCache() {		
		synchronized (CACHE_SYNCHRONIZER) {
		if(cacheIds != null) {
			// Relies on cacheInfos being index-aligned with cacheIds.
			for(int i=0; i < cacheIds.size(); i++) {
				Long id = (Long)cacheIds.get(i);
				((Track)cacheInfos.get(i)).setTrackNumber(Integer.valueOf(PlaylistBookmarks.getPositionById(id.longValue())));
			}
		}
		}
	}
	
	public Track parseTaggerResult(Track track) {
		// The database is read, for a cached track only, before CACHE_SYNCHRONIZER is taken again:
		// database tasks hold the database lock and then store into the cache, so the reverse
		// order could deadlock. The maps are read and updated under CACHE_SYNCHRONIZER;
		// storeInCache re-enters it.
		Integer cached;
		synchronized (CACHE_SYNCHRONIZER) {
			cached = (Integer)cacheIdsPos.get(track.getId());
		}
		Track trackLib = (cached == null || cached.intValue() < 0) ? null
				: TrackRepository.INSTANCE.getTrackFromBase(track.getId());
		synchronized (CACHE_SYNCHRONIZER) {
		Integer ind = (Integer)cacheIdsPos.get(track.getId());
		if(ind == null || ind.intValue() < 0) {
			storeInCache(track);
		} else {
			if(trackLib != null) {
				track.setRating(trackLib.getRating());
				track.setBitrate(trackLib.getBitrate());
			}
		
			// Replaces the Track in both the slot list and the ID map, so both lookups return the
			// new object.
			cacheInfos.set(ind,track);
			impCacheIds.put(track.getId(), track);
			lastUsed = null;
		}
		}
		
		return track;
	}
	
	/**
	 * As the name suggests this clears the track cache
	 */
	public void clearCache() {
		// All six structures and lastUsed are cleared together so that slot indexes cannot refer
		// to stale entries.
		synchronized(CACHE_SYNCHRONIZER) {
			pathsHashes.clear();
			cacheIds.clear();
			cacheIdsPos.clear();
			impCacheIds.clear();
			cacheInfos.clear();
			cachePath.clear();
			lastUsed = null;
		}
	}
	
}
