package unnamed;

import com.bridenex.playback.PlayerService;

/**
 * The constructor parameters land in title, artist and album, passed in that order to
 * sendTrackInfoAsync.
 */
class RadioMetadataTask implements Runnable
{
	final RadioPlayback owner;
	final String title, artist, album;
	
	RadioMetadataTask(RadioPlayback owner, String title, String artist, String album)
	{
		this.owner = owner;
		this.title = title;
		this.artist = artist;
		this.album = album;
	}

	@Override
	public void run()
	{
		PlayerService.getInstance().sendTrackInfoAsync(title, artist, album);
	}
	
}
