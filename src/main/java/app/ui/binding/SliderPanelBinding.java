/*
 * Binds a panel of two ConstraintLayouts, twelve ImageViews, six TextViews and six SeekBars under
 * a LinearLayout root. bind fetches each child by its id name through find and casts it to the
 * type of the matching constructor parameter. It then passes all twenty-seven views to the
 * constructor, which stores them. Lookups by name happen at run time, so an id absent from the
 * layout surfaces only when bind is called, as a NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.view.ViewProvider;

/**
 * 滑块面板布局绑定。
 *
 * 包含两个面板、十二个图标、六个文本和六个滑块。
 */
public final class SliderPanelBinding implements ViewProvider {
    public final TextView labelFive;
    public final TextView labelFour;
    public final TextView labelOne;
    public final TextView labelSix;
    public final TextView labelThree;
    public final TextView labelTwo;
    public final ImageView iconEight;
    public final ImageView iconEleven;
    public final ImageView iconFive;
    public final ImageView iconFour;
    public final ImageView iconNine;
    public final ImageView iconOne;
    public final ImageView iconSeven;
    public final ImageView iconSix;
    public final ImageView iconTen;
    public final ImageView iconThree;
    public final ImageView iconTwo;
    public final LinearLayout rootLayout;
    public final ImageView iconTwelve;
    public final SeekBar sliderFive;
    public final SeekBar sliderFour;
    public final SeekBar sliderThree;
    public final SeekBar sliderTwo;
    public final SeekBar sliderOne;
    public final SeekBar sliderSix;
    public final ConstraintLayout topPanel;
    public final ConstraintLayout bottomPanel;

    /**
     * The parameters interleave icons, labels and sliders rather than grouping them by kind.
     * Same-typed neighbours, such as iconOne and iconTwo or sliderFive and sliderSix, can be
     * swapped without a compile error.
     */
    public SliderPanelBinding(LinearLayout rootLayout, ConstraintLayout topPanel, ConstraintLayout bottomPanel, ImageView iconOne, ImageView iconTwo, TextView labelOne, SeekBar sliderOne, ImageView iconThree, ImageView iconFour, TextView labelTwo, SeekBar sliderTwo, TextView labelThree, TextView labelFour, ImageView iconFive, ImageView iconSix, ImageView iconSeven, ImageView iconEight, TextView labelFive, SeekBar sliderThree, TextView labelSix, SeekBar sliderFour, ImageView iconNine, ImageView iconTen, ImageView iconEleven, ImageView iconTwelve, SeekBar sliderFive, SeekBar sliderSix) {
        this.rootLayout = rootLayout;
        this.topPanel = topPanel;
        this.bottomPanel = bottomPanel;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.labelOne = labelOne;
        this.sliderOne = sliderOne;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.labelTwo = labelTwo;
        this.sliderTwo = sliderTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.iconFive = iconFive;
        this.iconSix = iconSix;
        this.iconSeven = iconSeven;
        this.iconEight = iconEight;
        this.labelFive = labelFive;
        this.sliderThree = sliderThree;
        this.labelSix = labelSix;
        this.sliderFour = sliderFour;
        this.iconNine = iconNine;
        this.iconTen = iconTen;
        this.iconEleven = iconEleven;
        this.iconTwelve = iconTwelve;
        this.sliderFive = sliderFive;
        this.sliderSix = sliderSix;
    }

    /**
     * Binds the slider panel whose root LinearLayout is rootView; each view is found by the id
     * named like its field. A missing view aborts with its id name, as the generated bindings do.
     */
    public static SliderPanelBinding bind(View rootView) {
        // The find calls run in argument order, so with two ids missing the exception names the
        // one that comes first in this list. For example, with both topPanel and iconOne missing,
        // the message names topPanel. A found view of the wrong class fails its cast with
        // ClassCastException.
        return new SliderPanelBinding((LinearLayout) rootView,
                (ConstraintLayout) find(rootView, "topPanel"),
                (ConstraintLayout) find(rootView, "bottomPanel"),
                (ImageView) find(rootView, "iconOne"),
                (ImageView) find(rootView, "iconTwo"),
                (TextView) find(rootView, "labelOne"),
                (SeekBar) find(rootView, "sliderOne"),
                (ImageView) find(rootView, "iconThree"),
                (ImageView) find(rootView, "iconFour"),
                (TextView) find(rootView, "labelTwo"),
                (SeekBar) find(rootView, "sliderTwo"),
                (TextView) find(rootView, "labelThree"),
                (TextView) find(rootView, "labelFour"),
                (ImageView) find(rootView, "iconFive"),
                (ImageView) find(rootView, "iconSix"),
                (ImageView) find(rootView, "iconSeven"),
                (ImageView) find(rootView, "iconEight"),
                (TextView) find(rootView, "labelFive"),
                (SeekBar) find(rootView, "sliderThree"),
                (TextView) find(rootView, "labelSix"),
                (SeekBar) find(rootView, "sliderFour"),
                (ImageView) find(rootView, "iconNine"),
                (ImageView) find(rootView, "iconTen"),
                (ImageView) find(rootView, "iconEleven"),
                (ImageView) find(rootView, "iconTwelve"),
                (SeekBar) find(rootView, "sliderFive"),
                (SeekBar) find(rootView, "sliderSix"));
    }

    private static View find(View rootView, String idName) {
        // getIdentifier returns 0 when the name has no id resource in the app's package. Each
        // string passed by bind must therefore match the layout's id name exactly, case included.
        int id = rootView.getResources().getIdentifier(idName, "id", rootView.getContext().getPackageName());
        // An id of 0 is not passed to findViewById. An unknown name and a view absent from this
        // layout both end up as the same null.
        View view = id != 0 ? rootView.findViewById(id) : null;
        if (view == null) {
            // The message carries the name string rather than a resource name, because an id of 0
            // has no resource name that could be looked up.
            throw new NullPointerException("Missing required view with ID: " + idName);
        }
        return view;
    }

    @Override
    public final View getView() {
        return rootLayout;
    }
}
