/*
 * Fires when the idle timer expires, resetting the timeout to two minutes and sending the activity
 * home.
 */
package me.fenvoza.keyboard;

class HomeTimeoutRunnable
  implements Runnable
{
  final BaseActivity activity;
  
  HomeTimeoutRunnable(BaseActivity activity)
  {
    this.activity = activity;
  }
  
  public void run()
  {
    BaseActivity.DISCONNECT_TIMEOUT = 120000L;
    this.activity.goHomeMethod();
  }
}
