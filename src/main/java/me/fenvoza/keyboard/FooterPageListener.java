/*
 * Pages FourButtonSettingsActivity through its shared list one screen at a time, the page size
 * being the number of main buttons.
 */
package me.fenvoza.keyboard;

import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;

import java.lang.ref.WeakReference;

import me.fenvoza.library.core.R;

class FooterPageListener
  implements View.OnClickListener
{
  /**
   * Weak, so the listener does not keep the activity alive; clicks after it is collected do
   * nothing.
   */
  private WeakReference activityRef;
  
  public FooterPageListener(FourButtonSettingsActivity activity)
  {
    this.activityRef = new WeakReference(activity);
  }
  
  public void onClick(View view)
  {
    FourButtonSettingsActivity activity = (FourButtonSettingsActivity)this.activityRef.get();
    if (activity == null) {
      return;
    }
    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    if (view.getId() == R.id.footer_btn_0)
    {
      Log.e("SimplePhone", "soffset+mainlength: " + (activity.listIndex + activity.mainButtons.length) + ", list.size(): " + FourButtonSettingsActivity.list.size());
      // Example with 4 buttons and 10 items: offsets run 0, 4, 8; from 8 the next offset 12 is not
      // below 10, so forward stops, and back from 0 gives -4, so back stops too.
      if (activity.listIndex + activity.mainButtons.length < FourButtonSettingsActivity.list.size())
      {
        activity.listIndex += activity.mainButtons.length;
        activity.fillPage(activity.listIndex);
      }
    }
    else if (view.getId() == R.id.footer_btn_1)
    {
      Log.e("SimplePhone", "soffset-mainlength: " + (activity.listIndex - activity.mainButtons.length) + ", list.size(): " + FourButtonSettingsActivity.list.size());
      if (activity.listIndex - activity.mainButtons.length >= 0)
      {
        activity.listIndex -= activity.mainButtons.length;
        activity.fillPage(activity.listIndex);
      }
    }
    // Runs after every click, even when the page did not move.
    activity.setHelp();
  }
}
