/*
 * Loads podcasts through PodcastRefresher on a separate thread. It uses the application context,
 * because the login screen finishes right after starting it.
 */
package unnamed;

class LoadDarFmPodcastsRunnable implements Runnable {
	final DarFmLoginRunnable parent;

	LoadDarFmPodcastsRunnable(DarFmLoginRunnable darFmLoginRunnable) {
		this.parent = darFmLoginRunnable;
	}

	public void run() {
		PodcastRefresher.refreshPodcasts(AppConstants.getAppContext(), false);
	}
}
