/*
 * Started when a key is pressed. It sleeps first and checks that the key is still held before each
 * long action, so a release during any sleep ends the thread quietly.
 */
package unnamed;

import com.bridenex.components.options.Options;
import com.bridenex.hotkeys.HeadsetIntentReceiver;

/**
 * Watches a pressed headset key: once it is held for Options.longClickDelay ms, runs its "Long"
 * action instead of a click, and repeats that every Options.longClickRepeatDelay ms while the key
 * stays held if Options.isLongClickRepeat.
 */
public class LongClickThread extends Thread {

	@Override
	public void run() {
		long delay = Options.longClickDelay;
		try {
			while (true) {
				Thread.sleep(delay);
				if (!HeadsetIntentReceiver.isKeyHeld())
					return;
				// no click is sent on release
				HeadsetIntentReceiver.setDoubleClickPending(true);
				HeadsetIntentReceiver.setPressCount(0);
				HeadsetIntentReceiver.dispatchKeyCode(HeadsetIntentReceiver.getLastKeyCode(), "Long");
				if (!Options.isLongClickRepeat)
					return;
				// For example, with delays of 500 and 200 ms, a key held for 950 ms fires at 500,
				// 700 and 900 ms.
				delay = Options.longClickRepeatDelay;
			}
		} catch (InterruptedException e) {
			// An interrupt ends the thread and is reported.
			ExceptionReporter.handleException(e);
		}
	}
}
