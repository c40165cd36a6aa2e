/*
 * A Trigger whose action is empty; Trigger.renew installs one as the current instance.
 */
package unnamed;

final class NoOpTrigger extends Trigger{

	@Override
	protected void onTrigger(Object... args) {		
	}
}
