/*
 * Posted by showTrackInfoToast so that the toast and vibration for the message run on the UI
 * thread, using the application context.
 */
package unnamed;

class ShowToastRunnable
  implements Runnable
{
  final String message;
  final BaseMainController controller;
  
  ShowToastRunnable(BaseMainController controller, String message)
  {
    this.controller = controller;
    this.message = message;
  }
  
  @Override
public void run()
  {
    ToastDialogs.showToastAndVibrate(this.message, this.controller.activity.getApplicationContext());
  }
}
