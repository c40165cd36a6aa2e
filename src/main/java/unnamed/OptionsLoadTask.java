/*
 * Runnable that runs OptionsStore.load on the thread loadAsync starts.
 */
package unnamed;

final class OptionsLoadTask implements Runnable {

	@Override
	public void run() {
		OptionsStore.load();
	}	

}
