/*
 * Runnable that runs OptionsStore.save on the thread saveAsync starts.
 */
package unnamed;

final class OptionsSaveTask implements Runnable {
	
	@Override
	public void run() {
		OptionsStore.save();
	}

}
