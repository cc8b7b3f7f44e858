/*
 * Presents one setting as a pair of buttons, a text button with the title and an image button
 * showing a green check or a red cross, and keeps the display, its own state field and the bound
 * SettingItem in step. By default a click on either button toggles the state, then runs the item's
 * execute with the new value. bind loads the title, image visibility and state from an item.
 */
package me.fenvoza.keyboard;

import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import java.lang.ref.WeakReference;
import java.util.Locale;

import me.fenvoza.library.core.R;
import me.fenvoza.library.gui.SetTheme;

public class ToggleButtonController
  implements View.OnClickListener
{
  private WeakReference activityRef;
  boolean active = true;
  private SettingItem item;
  private boolean locked = false;
  private Button textButton;
  private ImageButton imageButton;
  private boolean hideImage = false;
  private boolean state = false;
  
  public ToggleButtonController(boolean state, Button textButton, ImageButton imageButton, FourButtonSettingsActivity activity)
  {
    this.activityRef = new WeakReference(activity);
    this.textButton = textButton;
    this.imageButton = imageButton;
    this.state = state;
    // No item is bound yet, so only the image is drawn.
    setState(this.state);
    setOnClickListener(this);
  }
  
  public void bind(SettingItem settingItem)
  {
    this.item = settingItem;
    updateView();
  }
  
  private void updateView()
  {
    // Uppercased with the default locale, so the result depends on the device language.
    this.textButton.setText(this.item.getTitle().toUpperCase(Locale.getDefault()));
    // Type 1 shows the image button and any other type hides it; setImageHidden then writes 0 or 1
    // back, so a type of 2 becomes 0.
    if (this.item.getType() == 1) {
      setImageHidden(false);
    } else {
      setImageHidden(true);
    }
    setState(this.item.getState());
  }
  
  public void setVisibility(int visibility)
  {
    this.textButton.setVisibility(visibility);
    // While hidden, the image button stays gone even when the text button is made visible.
    if (!this.hideImage) {
      this.imageButton.setVisibility(visibility);
    }
  }
  
  /**
   * The type is written back to the item (hidden 0, shown 1), matching the rule in updateView.
   */
  public void setImageHidden(boolean hidden)
  {
    this.hideImage = hidden;
    // Visibility changes only when it disagrees with the flag, so a hidden image that is already
    // INVISIBLE is left as it is.
    if ((this.hideImage) && (this.imageButton.getVisibility() == View.VISIBLE)) {
      this.imageButton.setVisibility(View.GONE);
    } else if ((!this.hideImage) && ((this.imageButton.getVisibility() == View.INVISIBLE) || (this.imageButton.getVisibility() == View.GONE))) {
      this.imageButton.setVisibility(View.VISIBLE);
    }
    if (this.item != null)
    {
      if (hidden) {
        this.item.setType(0);
      } else {
        this.item.setType(1);
      }
    }
  }
  
  public void setOnClickListener(View.OnClickListener listener)
  {
    this.textButton.setOnClickListener(listener);
    this.imageButton.setOnClickListener(listener);
  }
  
  public void setOnLongClickListener(View.OnLongClickListener listener)
  {
    this.textButton.setOnLongClickListener(listener);
    this.imageButton.setOnLongClickListener(listener);
  }
  
  public void setState(boolean state)
  {
    this.state = state;
    // A disabled image button keeps its old look, but the state is still stored and written to the
    // item.
    if (this.imageButton.isEnabled())
    {
      if (state)
      {
        this.imageButton.setBackgroundResource(SetTheme.getAttributeID(((FourButtonSettingsActivity)this.activityRef.get()).getTheme(), R.attr.btngreen));
        this.imageButton.setImageResource(R.drawable.check_yes);
      }
      else
      {
        this.imageButton.setBackgroundResource(R.drawable.btn_red);
        this.imageButton.setImageResource(R.drawable.check_no);
      }
    }
    if (this.item != null) {
      this.item.setState(state);
    }
  }
  
  public void toggle()
  {
    // XOR with true flips the boolean.
    setState(this.state ^ true);
  }
  
  public void onClick(View view)
  {
    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    if (!this.locked) {
      toggle();
    }
    // Without a bound item the click only changes the look; with one, execute receives the state
    // after the toggle.
    if (this.item == null) {
      return;
    }
    this.item.execute(this.state);
  }
}
