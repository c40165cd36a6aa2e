/*
 * Runnable that calls owner.startRowAction with the owner's mediaHelper.target, a null argument,
 * and the stored position and flags.
 */
package unnamed;

class RowActionTask implements Runnable
{
	private final int position;
	private final BaseMediaActivity owner;
	private final int flags;

	RowActionTask(final BaseMediaActivity owner, final int position, final int flags)
	{
		this.owner = owner;
		this.position = position;
		this.flags = flags;
	}

	public void run()
	{
		owner.startRowAction(owner.mediaHelper.target, null, position, flags);
	}
}
