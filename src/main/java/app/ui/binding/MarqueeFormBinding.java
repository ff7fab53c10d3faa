package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixdenix.ags.ui.widget.HideStatusEditText;
import com.ixdenix.ags.view.widget.TextViewAlwaysMarquee;

import app.view.ViewProvider;

/**
 * Holds four marquee text values paired with four HideStatusEditText inputs, an icon and a content
 * row; getView returns the outer root.
 */
public final class MarqueeFormBinding implements ViewProvider {
  public final LinearLayout rootView;

  public final LinearLayout contentRow;

  public final TextViewAlwaysMarquee valueOne;

  public final TextViewAlwaysMarquee valueTwo;

  public final TextViewAlwaysMarquee valueThree;

  public final TextViewAlwaysMarquee valueFour;

  public final ImageView iconImage;

  public final HideStatusEditText inputOne;

  public final HideStatusEditText inputTwo;

  public final HideStatusEditText inputThree;

  public final HideStatusEditText inputFour;

  /**
   * Parameters come in groups of same-typed views, so their order must match the intended value
   * and input slots exactly.
   */
  public MarqueeFormBinding(LinearLayout rootView, LinearLayout contentRow,
      TextViewAlwaysMarquee valueOne, TextViewAlwaysMarquee valueTwo,
      TextViewAlwaysMarquee valueThree, TextViewAlwaysMarquee valueFour, ImageView iconImage,
      HideStatusEditText inputOne, HideStatusEditText inputTwo, HideStatusEditText inputThree,
      HideStatusEditText inputFour) {
    this.rootView = rootView;
    this.contentRow = contentRow;
    this.valueOne = valueOne;
    this.valueTwo = valueTwo;
    this.valueThree = valueThree;
    this.valueFour = valueFour;
    this.iconImage = iconImage;
    this.inputOne = inputOne;
    this.inputTwo = inputTwo;
    this.inputThree = inputThree;
    this.inputFour = inputFour;
  }

  @Override
  public final View getView() {
    return rootView;
  }
}
