/*
 * When run, shows a TimePickerDialog2 for the controller's activity through
 * AppUtils.showDialogSafely.
 */
package unnamed;

class OpenOptionsRunnable
  implements Runnable
{
  final BaseMainController controller;
  
  OpenOptionsRunnable(BaseMainController controller)
  {
    this.controller = controller;
  }
  
  @Override
public void run()
  {
    AppUtils.showDialogSafely(new TimePickerDialog2(this.controller.activity));
  }
}
