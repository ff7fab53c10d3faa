/*
 * View holder that keeps the binding and the context of its root view, and wires three click
 * targets. The title label and the first value label each get a MotorClickListener, told apart by
 * 0 and 1. The second label gets a ClickHandler with code 3 that also holds the fragment.
 */
package app.motor.ui;

import app.adapter.ViewHolder;
import app.ui.binding.FormBinding2;
import app.ui.events.ClickHandler;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdenix.ags.model.MotorString;
import com.ixdenix.ags.ui.checkDevice.CheckPowerFragment;

public final class CheckPowerViewHolder extends ViewHolder {
  public final FormBinding2 views;
  public final Context context;
  public MotorString motor;

  public CheckPowerViewHolder(CheckPowerFragment fragment, FormBinding2 views) {
    // The binding's root must be a LinearLayout; it becomes the holder's item view.
    super((LinearLayout) views.rootLayout);
    this.views = views;
    this.context = ((LinearLayout) views.rootLayout).getContext();
    MotorClickListener motorClickListener = new MotorClickListener(this, 0);
    ((TextView) views.titleLabel).setOnClickListener(motorClickListener);
    ((TextView) views.labelTwo).setOnClickListener(new ClickHandler(this, 3, fragment));
    MotorClickListener motorClickListener2 = new MotorClickListener(this, 1);
    ((TextView) views.valueOne).setOnClickListener(motorClickListener2);
  }
}
