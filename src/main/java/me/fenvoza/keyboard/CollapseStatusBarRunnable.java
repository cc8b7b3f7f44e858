package me.fenvoza.keyboard;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

// Collapses the status bar through the hidden StatusBarManager API and repeats while the window has no focus.
class CollapseStatusBarRunnable
  implements Runnable
{
  final BaseActivity activity;
  
  CollapseStatusBarRunnable(BaseActivity activity)
  {
    this.activity = activity;
  }
  
  public void run()
  {
    Method method = null;
    // The "statusbar" service is an instance of android.app.StatusBarManager.
    Object statusBarService = this.activity.getSystemService("statusbar");
    Class statusBarManagerClass;
    try
    {
      statusBarManagerClass = Class.forName("android.app.StatusBarManager");
    }
    catch (ClassNotFoundException e)
    {
      e.printStackTrace();
      statusBarManagerClass = null;
    }
    try
    {
      // Above API 16 the method is collapsePanels; older releases name it collapse.
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
        method = statusBarManagerClass.getMethod("collapsePanels", new Class[0]);
      } else {
        method = statusBarManagerClass.getMethod("collapse", new Class[0]);
      }
    }
    catch (NoSuchMethodException e)
    {
      e.printStackTrace();
      // Without the method nothing can collapse the shade, so the repeats end here.
      return;
    }
    method.setAccessible(true);
    try
    {
      method.invoke(statusBarService, new Object[0]);
    }
    catch (IllegalArgumentException e)
    {
      e.printStackTrace();
    }
    catch (IllegalAccessException e)
    {
      e.printStackTrace();
    }
    catch (InvocationTargetException e)
    {
      e.printStackTrace();
    }
    // Reposts itself every 100 ms while the window is unfocused and not paused, keeping the shade
    // closed until focus returns. Failures of the call are only logged.
    if ((!this.activity.currentFocus) && (!this.activity.isPaused)) {
      this.activity.collapseNotificationHandler.postDelayed(this, 100L);
    }
  }
}
