/*
 * Binds a view tree into eleven public final fields: the root cast to LinearLayout, a row
 * LinearLayout, four TextViewAlwaysMarquee views, an ImageView and four HideStatusEditText inputs.
 * bind runs ten id lookups in a fixed order and builds the object only when every one of them
 * returns a view. The constructor only stores its arguments.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixdenix.ags.ui.widget.HideStatusEditText;
import com.ixdenix.ags.view.widget.TextViewAlwaysMarquee;

import app.view.ViewProvider;
import views.ViewFinder;

import com.ixdenix.ags.R;

public final class MarqueeFormBinding implements ViewProvider {
  public final LinearLayout rootView;

  public final LinearLayout contentRow;

  public final TextViewAlwaysMarquee valueOne;

  public final TextViewAlwaysMarquee valueTwo;

  public final TextViewAlwaysMarquee valueThree;

  public final TextViewAlwaysMarquee valueFour;

  public final ImageView iconImage;

  /**
   * The four inputs are typed as HideStatusEditText rather than plain EditText, so callers get
   * that subclass's methods without casting.
   */
  public final HideStatusEditText inputOne;

  public final HideStatusEditText inputTwo;

  public final HideStatusEditText inputThree;

  public final HideStatusEditText inputFour;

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

  /**
   * Binds the calibration overlay's content (layout cal_layout): each view is looked up in turn
   * and the first one missing is named in the exception.
   */
  public static MarqueeFormBinding bind(View rootView) {
    // The order is row, four values, icon, four inputs. Changing it changes which id is reported
    // when several views are missing, because the search stops at the first miss.
    int id = R.id.content_row;
    LinearLayout contentRow = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
    if (contentRow != null) {
      id = R.id.value_one;
      // Each result is cast before its null check, so a view of the wrong class throws
      // ClassCastException instead of the missing-view error.
      TextViewAlwaysMarquee valueOne = (TextViewAlwaysMarquee) ViewFinder.findChildViewById(rootView, id);
      if (valueOne != null) {
        id = R.id.value_two;
        TextViewAlwaysMarquee valueTwo = (TextViewAlwaysMarquee) ViewFinder.findChildViewById(rootView, id);
        if (valueTwo != null) {
          id = R.id.value_three;
          TextViewAlwaysMarquee valueThree = (TextViewAlwaysMarquee) ViewFinder.findChildViewById(rootView, id);
          if (valueThree != null) {
            id = R.id.value_four;
            TextViewAlwaysMarquee valueFour = (TextViewAlwaysMarquee) ViewFinder.findChildViewById(rootView, id);
            if (valueFour != null) {
              id = R.id.icon_img;
              ImageView iconImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
              if (iconImage != null) {
                id = R.id.input_one;
                HideStatusEditText inputOne = (HideStatusEditText) ViewFinder.findChildViewById(rootView, id);
                if (inputOne != null) {
                  id = R.id.input_two;
                  HideStatusEditText inputTwo = (HideStatusEditText) ViewFinder.findChildViewById(rootView, id);
                  if (inputTwo != null) {
                    id = R.id.input_three;
                    HideStatusEditText inputThree = (HideStatusEditText) ViewFinder.findChildViewById(rootView, id);
                    if (inputThree != null) {
                      id = R.id.input_four;
                      HideStatusEditText inputFour = (HideStatusEditText) ViewFinder.findChildViewById(rootView, id);
                      if (inputFour != null) {
                        // Reached only when all ten lookups found a view; rootView must itself be
                        // a LinearLayout, or this cast fails.
                        return new MarqueeFormBinding((LinearLayout) rootView, contentRow, valueOne,
                            valueTwo, valueThree, valueFour, iconImage, inputOne, inputTwo,
                            inputThree, inputFour);
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Any miss falls through the nested ifs to this point with id still holding the failed lookup.
    // For example, if R.id.input_two is absent, id was set to it just before the lookup, so the
    // message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
