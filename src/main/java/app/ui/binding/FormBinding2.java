/*
 * Serves two separate uses through twelve Object fields. bind looks up eleven TextViews under a
 * LinearLayout root by fixed numeric ids, creates an empty instance with the int constructor and
 * fills the fields. After that, getView returns the root. The no-arg constructor instead fills the
 * same fields with shape parts, and toLayoutModel casts them back into a ShapeAppearanceModel.
 * Nothing records which use an instance serves. Calling getView on a shape instance therefore
 * throws ClassCastException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;

import views.ViewFinder;
import app.view.ViewProvider;

/**
 * 表单布局绑定。
 *
 * 由 bind() 创建时，各字段保存根布局和十一个文本视图；
 * 由无参构造创建时，各字段保存布局模型的各部分，供 toLayoutModel() 使用。
 */
public final class FormBinding2 implements ViewProvider {
    /**
     * Typed as Object so the same slots can hold either views or shape parts. Every reader must
     * cast to the type that the building path stored. The names fit the view role only: in a shape
     * instance, rootLayout holds the top-left corner treatment.
     */
    public Object rootLayout;
    public Object titleLabel;
    public Object titleValue;
    public Object nameLabel;
    public Object nameValue;
    public Object valueFour;
    public Object labelOne;
    public Object valueOne;
    public Object labelTwo;
    public Object valueTwo;
    public Object labelThree;
    public Object valueThree;

    /**
     * Fills the fields with the parts of a shape appearance in fixed groups: four rounded corner
     * treatments, then four absolute corner sizes of 0, then four edge treatments. toLayoutModel
     * relies on this grouping when it casts.
     */
    public FormBinding2() {
        rootLayout = new RoundedCornerTreatment();
        titleLabel = new RoundedCornerTreatment();
        titleValue = new RoundedCornerTreatment();
        nameLabel = new RoundedCornerTreatment();
        nameValue = new AbsoluteCornerSize(0.0f);
        labelOne = new AbsoluteCornerSize(0.0f);
        valueOne = new AbsoluteCornerSize(0.0f);
        labelTwo = new AbsoluteCornerSize(0.0f);
        valueTwo = new EdgeTreatment();
        labelThree = new EdgeTreatment();
        valueThree = new EdgeTreatment();
        valueFour = new EdgeTreatment();
    }

    public static FormBinding2 bind(View rootView) {
        // i holds the id of the lookup in progress and is reassigned before each one, so the final
        // throw names the first id whose view is missing. The nesting stops at the first null, so
        // later ids are never looked up.
        int i = 2131362203;
        TextView findViewById = (TextView) ViewFinder.findView(rootView, 2131362203);
        if (findViewById != null) {
            i = 2131362247;
            TextView findViewById2 = (TextView) ViewFinder.findView(rootView, 2131362247);
            if (findViewById2 != null) {
                i = 2131362492;
                TextView findViewById3 = (TextView) ViewFinder.findView(rootView, 2131362492);
                if (findViewById3 != null) {
                    i = 2131362534;
                    TextView findViewById4 = (TextView) ViewFinder.findView(rootView, 2131362534);
                    if (findViewById4 != null) {
                        i = 2131362978;
                        TextView findViewById5 = (TextView) ViewFinder.findView(rootView, 2131362978);
                        if (findViewById5 != null) {
                            i = 2131363038;
                            TextView findViewById6 = (TextView) ViewFinder.findView(rootView, 2131363038);
                            if (findViewById6 != null) {
                                i = 2131363107;
                                TextView findViewById7 = (TextView) ViewFinder.findView(rootView, 2131363107);
                                if (findViewById7 != null) {
                                    i = 2131363153;
                                    TextView findViewById8 = (TextView) ViewFinder.findView(rootView, 2131363153);
                                    if (findViewById8 != null) {
                                        i = 2131363183;
                                        TextView findViewById9 = (TextView) ViewFinder.findView(rootView, 2131363183);
                                        if (findViewById9 != null) {
                                            i = 2131363186;
                                            TextView findViewById10 = (TextView) ViewFinder.findView(rootView, 2131363186);
                                            if (findViewById10 != null) {
                                                i = 2131363297;
                                                TextView findViewById11 = (TextView) ViewFinder.findView(rootView, 2131363297);
                                                if (findViewById11 != null) {
                                                    // Reached only when all eleven lookups succeeded.
                                                    // The cast assumes the root is a LinearLayout and
                                                    // throws ClassCastException otherwise.
                                                    LinearLayout linearLayout = (LinearLayout) rootView;
                                                    // The int constructor leaves every field null,
                                                    // unlike the no-arg one, and ignores its argument.
                                                    // Each field is then set below.
                                                    FormBinding2 binding = new FormBinding2(0);
                                                    binding.rootLayout = linearLayout;
                                                    binding.titleLabel = findViewById;
                                                    binding.titleValue = findViewById2;
                                                    binding.nameLabel = findViewById3;
                                                    binding.nameValue = findViewById4;
                                                    binding.labelOne = findViewById5;
                                                    binding.valueOne = findViewById6;
                                                    binding.labelTwo = findViewById7;
                                                    binding.valueTwo = findViewById8;
                                                    binding.labelThree = findViewById9;
                                                    binding.valueThree = findViewById10;
                                                    // valueFour takes the eleventh view even though it
                                                    // is declared sixth among the fields, so declaration
                                                    // order does not tell the lookup order.
                                                    binding.valueFour = findViewById11;
                                                    return binding;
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
        }
        // getResourceName turns the failing id into its resource name for the message. It throws
        // Resources.NotFoundException itself if the id has no resource.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    /**
     * Accepts any CornerTreatment. A RoundedCornerTreatment or CutCornerTreatment argument is cast
     * and getClass is called on it, with the result discarded. Any other value, null included,
     * matches neither instanceof test, so the method returns at once.
     */
    public static void releaseResources(CornerTreatment mathUtils) {
        if (mathUtils instanceof RoundedCornerTreatment) {
            ((RoundedCornerTreatment) mathUtils).getClass();
        } else if (mathUtils instanceof CutCornerTreatment) {
            ((CutCornerTreatment) mathUtils).getClass();
        }
    }

    /**
     * Valid only on an instance built by the no-arg constructor. On an instance from bind, the
     * casts to shape types fail with ClassCastException. The corners go first (top left, top
     * right, bottom right, bottom left), then their sizes, then the edges (top, right, bottom,
     * left).
     */
    public ShapeAppearanceModel toLayoutModel() {
        // With an instance from the no-arg constructor, this yields four rounded corners of size 0
        // and four plain edges. Since every corner size is 0, the corners draw square.
        return ShapeAppearanceModel.builder()
                .setTopLeftCorner((CornerTreatment) rootLayout)
                .setTopRightCorner((CornerTreatment) titleLabel)
                .setBottomRightCorner((CornerTreatment) titleValue)
                .setBottomLeftCorner((CornerTreatment) nameLabel)
                .setTopLeftCornerSize((CornerSize) nameValue)
                .setTopRightCornerSize((CornerSize) labelOne)
                .setBottomRightCornerSize((CornerSize) valueOne)
                .setBottomLeftCornerSize((CornerSize) labelTwo)
                .setTopEdge((EdgeTreatment) valueTwo)
                .setRightEdge((EdgeTreatment) labelThree)
                .setBottomEdge((EdgeTreatment) valueThree)
                .setLeftEdge((EdgeTreatment) valueFour)
                .build();
    }

    @Override
    public View getView() {
        // On an instance from the no-arg constructor, rootLayout holds a RoundedCornerTreatment
        // and this cast throws ClassCastException. On an int-constructed instance that bind has
        // not filled, it returns null.
        return (LinearLayout) rootLayout;
    }

    // 创建字段为空的实例，由 bind() 填充
    public FormBinding2(int i) {
    }
}
