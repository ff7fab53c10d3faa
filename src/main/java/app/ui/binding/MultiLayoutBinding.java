/*
 * One class stands in for the bindings of eight layouts. Seven public constructors and one private
 * one each set layoutIndex to a fixed value from 0 to 7 and put that layout's views into the same
 * fourteen shared fields, which are mostly typed as View, with payload typed as Object, so that
 * different widgets fit. What a field holds depends on the constructor that ran, so a caller must
 * know the layoutIndex before casting a field. getView uses layoutIndex to pick the root. inflate
 * builds only layout 7: it looks up its views in one loop and also fills six non-final fields that
 * every other constructor leaves null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixdenix.ags.ui.widget.LatLngPanel;
import com.ixdenix.ags.ui.widget.ManualBreakPanel;
import com.ixdenix.ags.ui.widget.ParamWorkLayout;
import com.ixdenix.ags.ui.widget.RadarView;
import com.ixdenix.ags.ui.widget.slide.SlideToggleView;
import com.ixdenix.ags.view.widget.Input2View;
import com.ixdenix.api.widget.ButtonGroup;
import com.ixdenix.api.widget.CircleImageView;
import com.ixdenix.api.widget.LongPressTextView;

import app.view.ViewProvider;
import com.ixdenix.ags.R;
import views.ViewFinder;

/**
 * One binding shared by several layouts; layoutIndex tells which constructor built it
 * and which view is the root.
 */
public final class MultiLayoutBinding implements ViewProvider {
  /**
   * Fixed by each constructor to a value from 0 to 7; getView switches on it to choose which field
   * is the root.
   */
  public final int layoutIndex;

  /**
   * The root for every layout except 4; in layout 4 it holds a plain LinearLayout, and the root is
   * kept in unitText.
   */
  public final LinearLayout rootContainer;

  public final TextView titleText;

  public final TextView labelText;

  public final TextView valueText;

  /**
   * Typed as View because layout 4 stores its ConstraintLayout root here; every other layout
   * stores a TextView.
   */
  public final View unitText;

  public final View firstPanel;

  public final View secondPanel;

  public final View thirdPanel;

  public final View fourthPanel;

  public final View iconImage;

  public final View extraPanel;

  /**
   * Object rather than View because layouts 2 and 7 store a FormBinding here; the other layouts
   * store a TextView, an ImageView or a LinearLayout.
   */
  public final Object payload;

  public final View sidePanel;

  /**
   * Holds a RadarView only in layout 6; elsewhere it is a TextView, an Input2View, a ProgressBar,
   * a LinearLayout or a ManualBreakPanel, and in layout 7 it is null.
   */
  public final View radarView;

  /**
   * Layout 0: thirteen TextViews under the root, stored field by field in parameter order.
   */
  public MultiLayoutBinding(LinearLayout rootContainer, TextView titleText, TextView labelText,
      TextView valueText, TextView unitText, TextView firstPanel, TextView secondPanel,
      TextView thirdPanel, TextView fourthPanel, TextView iconImage, TextView extraPanel,
      TextView payload, TextView sidePanel, TextView radarView) {
    this.layoutIndex = 0;
    this.rootContainer = rootContainer;
    this.titleText = titleText;
    this.labelText = labelText;
    this.valueText = valueText;
    this.unitText = unitText;
    this.firstPanel = firstPanel;
    this.secondPanel = secondPanel;
    this.thirdPanel = thirdPanel;
    this.fourthPanel = fourthPanel;
    this.iconImage = iconImage;
    this.extraPanel = extraPanel;
    this.payload = payload;
    this.sidePanel = sidePanel;
    this.radarView = radarView;
  }

  /**
   * Layout 1: the parameter order differs from the field order, with the panels and widgets first
   * and the four TextViews after extraPanel; sidePanel receives the SlideToggleView that
   * getSlideToggle returns.
   */
  public MultiLayoutBinding(LinearLayout rootContainer, LinearLayout firstPanel,
      LinearLayout secondPanel, ImageView imageView, ButtonGroup thirdPanel,
      Input2View fourthPanel, LongPressTextView iconImage, ButtonGroup extraPanel,
      TextView titleText, TextView labelText, TextView valueText, TextView unitText,
      ImageView payload, SlideToggleView sidePanel, Input2View radarView) {
    this.layoutIndex = 1;
    this.rootContainer = rootContainer;
    this.firstPanel = firstPanel;
    this.secondPanel = secondPanel;
    this.thirdPanel = thirdPanel;
    this.fourthPanel = fourthPanel;
    this.iconImage = iconImage;
    this.extraPanel = extraPanel;
    this.titleText = titleText;
    this.labelText = labelText;
    this.valueText = valueText;
    this.unitText = unitText;
    this.payload = payload;
    this.sidePanel = sidePanel;
    this.radarView = radarView;
  }

  /**
   * Layout 2: payload takes a FormBinding, radarView a ProgressBar, and extraPanel and sidePanel
   * take ImageViews; all the rest are TextViews.
   */
  public MultiLayoutBinding(LinearLayout rootContainer, TextView titleText, ImageView extraPanel,
      TextView labelText, TextView valueText, FormBinding payload, TextView unitText,
      TextView firstPanel, TextView secondPanel, ImageView sidePanel, ProgressBar radarView,
      TextView thirdPanel, TextView fourthPanel, TextView iconImage) {
    this.layoutIndex = 2;
    this.rootContainer = rootContainer;
    this.titleText = titleText;
    this.extraPanel = extraPanel;
    this.labelText = labelText;
    this.valueText = valueText;
    this.payload = payload;
    this.unitText = unitText;
    this.firstPanel = firstPanel;
    this.secondPanel = secondPanel;
    this.sidePanel = sidePanel;
    this.radarView = radarView;
    this.thirdPanel = thirdPanel;
    this.fourthPanel = fourthPanel;
    this.iconImage = iconImage;
  }

  /**
   * Layout 3: fourthPanel is a CircleImageView, iconImage through radarView are five
   * LinearLayouts, and the last seven parameters are TextViews.
   */
  public MultiLayoutBinding(LinearLayout rootContainer, CircleImageView fourthPanel,
      LinearLayout iconImage, LinearLayout extraPanel, LinearLayout payload,
      LinearLayout sidePanel, LinearLayout radarView, TextView titleText, TextView labelText,
      TextView valueText, TextView unitText, TextView firstPanel, TextView secondPanel,
      TextView thirdPanel) {
    this.layoutIndex = 3;
    this.rootContainer = rootContainer;
    this.fourthPanel = fourthPanel;
    this.iconImage = iconImage;
    this.extraPanel = extraPanel;
    this.payload = payload;
    this.sidePanel = sidePanel;
    this.radarView = radarView;
    this.titleText = titleText;
    this.labelText = labelText;
    this.valueText = valueText;
    this.unitText = unitText;
    this.firstPanel = firstPanel;
    this.secondPanel = secondPanel;
    this.thirdPanel = thirdPanel;
  }

  /**
   * Layout 4: the first argument, a ConstraintLayout, is the root and goes into unitText, while
   * rootContainer receives a LinearLayout. secondPanel, sidePanel and radarView take the
   * ParamWorkLayout, the LatLngPanel and the ManualBreakPanel.
   */
  public MultiLayoutBinding(ConstraintLayout unitText, TextView titleText,
      LinearLayout rootContainer, LinearLayout firstPanel, ParamWorkLayout secondPanel,
      LinearLayout thirdPanel, LinearLayout fourthPanel, LinearLayout iconImage,
      LinearLayout extraPanel, TextView labelText, TextView valueText, ImageView payload,
      LatLngPanel sidePanel, ManualBreakPanel radarView) {
    this.layoutIndex = 4;
    this.unitText = unitText;
    this.titleText = titleText;
    this.rootContainer = rootContainer;
    this.firstPanel = firstPanel;
    this.secondPanel = secondPanel;
    this.thirdPanel = thirdPanel;
    this.fourthPanel = fourthPanel;
    this.iconImage = iconImage;
    this.extraPanel = extraPanel;
    this.labelText = labelText;
    this.valueText = valueText;
    this.payload = payload;
    this.sidePanel = sidePanel;
    this.radarView = radarView;
  }

  /**
   * Layout 5: iconImage and sidePanel are ImageViews, extraPanel, payload and radarView are
   * LinearLayouts, and the rest are TextViews.
   */
  public MultiLayoutBinding(LinearLayout rootContainer, TextView titleText, ImageView iconImage,
      LinearLayout extraPanel, LinearLayout payload, ImageView sidePanel, TextView labelText,
      TextView valueText, LinearLayout radarView, TextView unitText, TextView firstPanel,
      TextView secondPanel, TextView thirdPanel, TextView fourthPanel) {
    this.layoutIndex = 5;
    this.rootContainer = rootContainer;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.extraPanel = extraPanel;
    this.payload = payload;
    this.sidePanel = sidePanel;
    this.labelText = labelText;
    this.valueText = valueText;
    this.radarView = radarView;
    this.unitText = unitText;
    this.firstPanel = firstPanel;
    this.secondPanel = secondPanel;
    this.thirdPanel = thirdPanel;
    this.fourthPanel = fourthPanel;
  }

  /**
   * Layout 6 takes the same views as layout 0, except that a RadarView is the twelfth argument,
   * ahead of payload and sidePanel. A call that passes TextViews in every position resolves to
   * layout 0's constructor, not this one.
   */
  public MultiLayoutBinding(LinearLayout rootContainer, TextView titleText, TextView labelText,
      TextView valueText, TextView unitText, TextView firstPanel, TextView secondPanel,
      TextView thirdPanel, TextView fourthPanel, TextView iconImage, TextView extraPanel,
      RadarView radarView, TextView payload, TextView sidePanel) {
    this.layoutIndex = 6;
    this.rootContainer = rootContainer;
    this.titleText = titleText;
    this.labelText = labelText;
    this.valueText = valueText;
    this.unitText = unitText;
    this.firstPanel = firstPanel;
    this.secondPanel = secondPanel;
    this.thirdPanel = thirdPanel;
    this.fourthPanel = fourthPanel;
    this.iconImage = iconImage;
    this.extraPanel = extraPanel;
    this.radarView = radarView;
    this.payload = payload;
    this.sidePanel = sidePanel;
  }

  /**
   * Every case returns rootContainer except 4, which returns unitText because that is where layout
   * 4 keeps its ConstraintLayout root. Index 7 falls to the default and also gets rootContainer.
   */
  @Override
  public final View getView() {
    switch (layoutIndex) {
      case 0:
        return rootContainer;
      case 1:
        return rootContainer;
      case 2:
        return rootContainer;
      case 3:
        return rootContainer;
      case 4:
        return unitText;
      case 5:
        return rootContainer;
      case 6:
        return rootContainer;
      default:
        return rootContainer;
    }
  }

  /**
   * The settings popup's slide toggle (layout 1), which its long-press handler calls slideToggle:
   * the same view as sidePanel.
   */
  public View getSlideToggle() {
    // Other layouts put a TextView, an ImageView, a LinearLayout or a LatLngPanel in sidePanel,
    // and layout 7 leaves it null, so the result is a slide toggle only when layoutIndex is 1.
    return sidePanel;
  }

  // Layout 7: the flight detail page (FlightDetailFragment): its back button, the map legend's
  // name and header, the play/pause button, the zoom label and the playback seek bar.
  public ImageView myLocation;
  /**
   * Like myLocation, this field and the four after it are not final; inflate is the only method
   * here that assigns them, so objects built by the public constructors keep all six null.
   */
  public TextView itemName;
  public TextView headerDesc;
  public ImageView optionalLayout;
  public TextView leftLayout;
  public SeekBar horizontalPull;

  // The flight's statistics (FlightDetailFragment's observers): average height (titleText), spray
  // capacity (labelText), average dose (unitText), total time (firstPanel), spray width
  // (secondPanel), average speed (fourthPanel) and the sortie's details form (payload, a FormBinding).
  private MultiLayoutBinding(LinearLayout rootContainer, TextView titleText, TextView labelText,
      TextView unitText, TextView firstPanel, TextView secondPanel, TextView fourthPanel, FormBinding payload) {
    this.layoutIndex = 7;
    this.rootContainer = rootContainer;
    this.titleText = titleText;
    this.labelText = labelText;
    // The fields this page has no view for are set to null explicitly because every constructor
    // must assign every final field; valueText, thirdPanel, iconImage, extraPanel, sidePanel and
    // radarView are the fields that get null.
    this.valueText = null;
    this.unitText = unitText;
    this.firstPanel = firstPanel;
    this.secondPanel = secondPanel;
    this.thirdPanel = null;
    this.fourthPanel = fourthPanel;
    this.iconImage = null;
    this.extraPanel = null;
    this.payload = payload;
    this.sidePanel = null;
    this.radarView = null;
  }

  /** The root view (the same view as getView). */
  public View getRoot() {
    return getView();
  }

  /** Inflates the flight detail page (layout fragment_flight_detail). */
  public static MultiLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater take layout params from it. The optional
    // addView then attaches the root before any lookup, so a missing view throws with root already
    // inside parent.
    View root = inflater.inflate(R.layout.fragment_flight_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // ids and views share indices: 0 to 5 feed the six non-final fields, 6 to 11 feed the
    // statistics TextViews, and 12 is the container handed to FormBinding.bind. Reordering this
    // array means changing every index used below.
    int[] ids = {R.id.myLocation, R.id.itemName, R.id.headerDesc, R.id.optionalLayout, R.id.leftLayout,
        R.id.horizontalPull, R.id.flight_height, R.id.flight_capacity, R.id.flight_dose, R.id.flight_time,
        R.id.flight_width, R.id.flight_speed, R.id.flight_form};
    View[] views = new View[ids.length];
    // The loop stops at the first null, so the message names only the earliest missing id in array
    // order. For example, if both R.id.itemName and R.id.flight_form are absent, it reports
    // R.id.itemName at index 1.
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewFinder.findChildViewById(root, ids[i]);
      if (views[i] == null) {
        String missingId = root.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // views[6] to views[11] fill the private constructor's six TextView parameters in order.
    // FormBinding.bind runs on views[12] here, so any exception it throws propagates out of
    // inflate.
    MultiLayoutBinding page = new MultiLayoutBinding((LinearLayout) root, (TextView) views[6], (TextView) views[7],
        (TextView) views[8], (TextView) views[9], (TextView) views[10], (TextView) views[11], FormBinding.bind(views[12]));
    // These assignments come after construction because the fields are not final; until they run,
    // the six fields are null.
    page.myLocation = (ImageView) views[0];
    page.itemName = (TextView) views[1];
    page.headerDesc = (TextView) views[2];
    page.optionalLayout = (ImageView) views[3];
    page.leftLayout = (TextView) views[4];
    page.horizontalPull = (SeekBar) views[5];
    return page;
  }
}
