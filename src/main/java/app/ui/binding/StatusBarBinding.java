package app.ui.binding;

import android.view.View;

import app.view.ViewProvider;

/**
 * The map screen's status box under the names the status bar panel (app.drone2.StatusBarPanel)
 * uses: the same views as the box's LayoutBinding (box_remote header, lr_bottom_box footer, the GPS
 * state icon with its status text, the flight time, the link signal and the alert status icon).
 * Fields are Object as the panel casts each to its view type.
 */
public final class StatusBarBinding implements ViewProvider {
  public final Object root;

  public final Object header;

  public final Object footer;

  public final Object titleText;

  public final Object badge;

  public final Object avatarIcon;

  public final Object nameText;

  public final Object valueText;

  public final Object shadowIcon;

  public final Object backgroundIcon;

  public final Object detailText;

  public final Object signalView;

  public final Object signalIcon;

  public final Object statusIcon;

  public StatusBarBinding(LayoutBinding box) {
    this.root = box.getRootView();
    this.header = box.getHeaderView();
    this.footer = box.getFooterView();
    this.titleText = box.getTitleText();
    this.badge = box.getCancelButton();
    this.avatarIcon = box.getHelpButton();
    this.nameText = box.getDescriptionText();
    this.valueText = box.getLinkText();
    this.shadowIcon = box.getAccentBar();
    this.backgroundIcon = box.getWarningIcon();
    this.detailText = box.getBatteryValueText();
    this.signalView = box.getBatteryLabelText();
    this.signalIcon = box.getBatteryBar();
    this.statusIcon = box.getBatteryIcon();
  }

  @Override
  public View getView() {
    return (View) root;
  }
}
