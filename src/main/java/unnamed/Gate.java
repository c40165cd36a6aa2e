package unnamed;

public class Gate {
	
	private final Object lock = new Object();	
	
	private boolean signaled = false;
	
	private boolean persistent = false;

	public void await() {
		synchronized (lock) {
			// The loop guards against spurious wakeups; an interrupt is reported and waiting goes
			// on.
			while (!signaled) { {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					ExceptionReporter.handleException(e);
				}
			} }
			// A non-persistent gate closes again after each release, so one signal lets one waiter
			// through.
			if (!persistent) {
				signaled = false;
			}
		}		
	}

	public void signal() {
		synchronized (lock) {
			signaled = true;
			// notifyAll wakes every waiter; on a non-persistent gate only the first one through proceeds.
			lock.notifyAll();
		}
	}
	
	/**
	 * Makes sure the gate won't be closed after blocked thread is released.
	 * It allows to unleash threads on the gate i.e. several calls to await
	 */
	public Gate makePersistent() {
		persistent = true;
		return  this;
	}
}
