/*
 * Turns raw sensor angles into portrait or landscape on the activity and flags the first change
 * away from the last orientation.
 */
package me.fenvoza.keyboard;

import android.content.Context;
import android.content.res.Configuration;
import android.view.OrientationEventListener;

class OrientationTracker
  extends OrientationEventListener
{
  final BaseActivity activity;
  
  OrientationTracker(BaseActivity activity, Context context, int rate)
  {
    super(context, rate);
    this.activity = activity;
  }
  
  /**
   * Angles between the bands keep the previous value.
   */
  public void onOrientationChanged(int degrees)
  {
    int previous = this.activity.currentOrientation;
    if (this.activity.isLandscape(degrees)) {
      this.activity.currentOrientation = Configuration.ORIENTATION_LANDSCAPE;
    } else if (this.activity.isPortrait(degrees)) {
      this.activity.currentOrientation = Configuration.ORIENTATION_PORTRAIT;
    }
    // previous being 0 means the orientation was undefined, so no change is flagged. Example: from
    // portrait (1), a reading of 90 sets landscape (2), sets the flag and records 2; a later
    // reading of 0 returns to portrait, differs from the recorded 2 and clears the flag.
    if ((previous != this.activity.currentOrientation) && (previous != 0) && (!this.activity.orientationChanged))
    {
      this.activity.orientationChanged = true;
      this.activity.previousOrientation = this.activity.currentOrientation;
    }
    if ((this.activity.previousOrientation != this.activity.currentOrientation) && (this.activity.orientationChanged)) {
      this.activity.orientationChanged = false;
    }
  }
}
