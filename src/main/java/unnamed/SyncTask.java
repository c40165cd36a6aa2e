/*
 * Each 250 ms tick asks for a progress sync without forcing a full view update.
 */
package unnamed;

import java.util.TimerTask;

class SyncTask
  extends TimerTask
{
  final ProgressSyncer syncer;
  
  SyncTask(ProgressSyncer syncer)
  {
    this.syncer = syncer;
  }
  
  @Override
public void run()
  {
    ProgressSyncer.syncProgress(false);
  }
}
