/*
 * Delayed task posted by CloseButtonListener that sets the close button icon on the owner's mode
 * button once more.
 */
package unnamed;

class ImageResetTask implements Runnable {

	final CloseButtonListener closeListener;
	
	ImageResetTask(CloseButtonListener closeListener) {
		this.closeListener = closeListener;
	}

	@Override
	public void run() {
		closeListener.owner.modeButton.setImageResource(closeListener.owner.themeSettings.closeButtonIcon);
	}
}
