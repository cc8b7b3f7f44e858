/*
 * Handler callback that swallows every plain message; posted runnables bypass it and still run.
 */
package me.fenvoza.keyboard;

import android.os.Handler;
import android.os.Message;

class IgnoreMessageCallback
  implements Handler.Callback
{
  IgnoreMessageCallback(BaseActivity activity) {}
  
  public boolean handleMessage(Message message)
  {
    return true;
  }
}
