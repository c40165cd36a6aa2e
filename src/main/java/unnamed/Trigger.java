package unnamed;

/**
 * Once fired it stays fired; onTrigger runs under the instance lock.
 */
public abstract class Trigger {

	private static Trigger instance = null;

	private volatile boolean fired;

	protected abstract void onTrigger(Object... args);

	/**
	 * Marks trigger as fired so that it will never be triggered.
	 */
	public synchronized final void markFired() {
		fired = true;
	}

	public final boolean hasFired() {
		return fired;
	}

	/**
	 * Invokes the trigger action unless the trigger has been marked as fired.
	 */
	public synchronized final void trigger(Object... args) {
		if (!fired) {
			onTrigger(args);
		}
	}

	/**
	 * Disables the previous shared trigger before replacing it; the method itself is not
	 * synchronized.
	 */
	public static Trigger renew() {
		if (instance != null) {
			instance.markFired();
		}
		instance = new NoOpTrigger();
		return instance;
	}

}
