/*
 * Drives a header bar made of a root layout and a title TextView looked up from the activity; in
 * portrait it shows the title with the icon to its left, in landscape only the icon above an
 * emptied title.
 */
package me.fenvoza.keyboard;

import android.content.res.Configuration;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import me.fenvoza.library.core.R;

public class HeaderController
{
  /**
   * Weak so the header does not keep the activity alive; the methods do nothing once it has been
   * collected.
   */
  private WeakReference activityRef;
  private LinearLayout headerRoot;
  private TextView titleView;
  
  /**
   * Must be built after the activity's content view is set: both views are looked up once here,
   * and a missing header_textview would make setSelected throw.
   */
  public HeaderController(BaseActivity activity)
  {
    this.activityRef = new WeakReference(activity);
    BaseActivity referenced = (BaseActivity)this.activityRef.get();
    if (referenced != null)
    {
      this.headerRoot = ((LinearLayout)referenced.findViewById(R.id.header_root));
      this.titleView = ((TextView)referenced.findViewById(R.id.header_textview));
      // The selected state lets a title set to marquee ellipsizing scroll.
      this.titleView.setSelected(true);
    }
  }
  
  public void setHeaderColor(int color)
  {
    if (this.headerRoot != null) {
      this.headerRoot.setBackgroundColor(color);
    }
  }
  
  public void setIconResource(int resId)
  {
    BaseActivity activity = (BaseActivity)this.activityRef.get();
    if ((activity != null) && (this.titleView != null))
    {
      // In portrait the icon sits left of the title. Otherwise it sits above the
      // title and the text is cleared, so only the icon shows.
      if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
      {
        this.titleView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
      }
      else
      {
        this.titleView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
        this.titleView.setText(null);
      }
    }
  }
  
  public void setTitle(int resId)
  {
    BaseActivity activity = (BaseActivity)this.activityRef.get();
    if ((activity != null) && (this.titleView != null))
    {
      if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        this.titleView.setText(resId);
      } else {
        this.titleView.setText(null);
      }
    }
  }
  
  public void setTitle(CharSequence title)
  {
    BaseActivity activity = (BaseActivity)this.activityRef.get();
    if ((activity != null) && (this.titleView != null))
    {
      if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        this.titleView.setText(title);
      } else {
        this.titleView.setText(null);
      }
    }
  }
}
