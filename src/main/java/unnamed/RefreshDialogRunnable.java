/*
 * Rebuilds a managed dialog of the controller: removeDialog discards the cached instance, so
 * showDialog calls onCreateDialog afresh instead of reusing it.
 */
package unnamed;

import com.bridenex.rss.options.DARfmOptionsController;

public class RefreshDialogRunnable implements Runnable
{
    final DARfmOptionsController options;

    public RefreshDialogRunnable(DARfmOptionsController options)
    {
        this.options = options;
    }

    @Override
    public void run()
    {
        // recreate dialog 2 of the controller
        options.removeDialog(2);
        options.showDialog(2);
    }
}
