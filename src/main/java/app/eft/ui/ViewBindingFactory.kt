/*
 * Turns a layout selector into a freshly inflated list item view wrapped in a view holder. Each
 * ViewBindingFactory carries one layoutId, and invoke receives a LayoutInflater and a parent
 * ViewGroup. It inflates the layout for that id without attaching it, looks up child views in a
 * fixed order, passes the views it keeps to a binding object and wraps that in a holder class.
 * Each branch tracks the id being looked up, so the first missing view ends the lookup and is
 * reported by its resource name. The companion object builds one shared factory for each id from 0
 * to 15, all with arity 2 to match the two-argument invoke.
 */
package app.eft.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import app.block.ChoiceBinding
import app.block.DatabaseHandle
import app.block.NativeBridge
import app.core3.TypedHolder
import app.functions.PairAction
import app.ui.binding.CalibrationBinding
import app.service.client.AppLogItemBinding
import app.ui.binding.MarqueeGridBinding
import app.ui.binding.FormBinding
import app.ui.binding.ListRowBinding
import app.ui.binding.SimpleRowBinding2
import app.ui.binding.SpinnerFormBinding
import views.ViewLookup
import com.ixdenix.ags.ui.widget.CalibButtonGroup
import com.ixdenix.ags.ui.widget.EFTButtonGroup
import com.ixdenix.ags.ui.widget.EFTButtonGroupSensor
import com.ixdenix.ags.ui.widget.SpinnerView
import com.ixdenix.ags.view.widget.InputView
import com.ixdenix.ags.view.widget.TextViewAlwaysMarquee
import com.ixdenix.api.widget.ClickableRecyclerView
import kotlin.jvm.internal.Lambda

// Inflates one of the list item layouts, chosen by layoutId, binds its views and wraps the
// binding in the matching view holder. A missing required view throws NullPointerException
// naming the resource of the view that could not be found.
class ViewBindingFactory(arity: Int, @JvmField val layoutId: Int) : Lambda<Any>(arity),
    PairAction {
    /**
     * Both arguments arrive untyped, and every branch either returns a holder or throws, so the
     * when statement produces no value of its own.
     */
    override fun invoke(first: Any?, second: Any?): Any {
        // The casts throw ClassCastException unless the caller passes a LayoutInflater first and a
        // ViewGroup second.
        val inflater = first as LayoutInflater
        val parent = second as ViewGroup
        // layoutId picks the layout. Values 0 to 14 each have a branch; every other value,
        // including 15 from factory15 and any negative number, falls to the else branch.
        when (layoutId) {
            0 -> {
                // attachToRoot is false, so parent only supplies layout params and the returned
                // view is left for the list to attach. Passing true would return the parent
                // instead and break the root cast below.
                val view = inflater.inflate(yyes.dsl.R.layout.item_battery, parent, false)
                // id holds the view being looked up, so that a missing one can be reported
                var id = 2131361981
                // Every lookup in this block either stores a view or returns from the block early.
                // Only a full run reaches the return of the holder, and that return leaves invoke
                // entirely. Falling out of the block therefore means a view was missing, and id
                // still names it.
                run lookup@{
                    // A view that is checked but not kept is still required: its absence aborts
                    // the lookup and throws, even though the binding never receives it. A view
                    // that is present but has another type makes the cast throw ClassCastException
                    // instead of the NullPointerException below.
                    if ((ViewLookup.findChildViewById(view, id) as ImageView?) == null) return@lookup
                    id = 2131361982
                    if ((ViewLookup.findChildViewById(view, id) as ImageView?) == null) return@lookup
                    id = 2131361983
                    if ((ViewLookup.findChildViewById(view, id) as TextView?) == null) return@lookup
                    id = 2131361984
                    if ((ViewLookup.findChildViewById(view, id) as TextViewAlwaysMarquee?) == null) return@lookup
                    id = 2131361985
                    if ((ViewLookup.findChildViewById(view, id) as ImageView?) == null) return@lookup
                    id = 2131361986
                    if ((ViewLookup.findChildViewById(view, id) as TextView?) == null) return@lookup
                    id = 2131361987
                    // Kept views reach FormBinding positionally, in the same order they are looked
                    // up. Several of them share the TextView type, so swapping two such arguments
                    // still compiles but binds the wrong views.
                    val text1 = ViewLookup.findChildViewById(view, id) as TextView? ?: return@lookup
                    id = 2131361988
                    val image1 = ViewLookup.findChildViewById(view, id) as ImageView? ?: return@lookup
                    id = 2131361989
                    if ((ViewLookup.findChildViewById(view, id) as TextViewAlwaysMarquee?) == null) return@lookup
                    id = 2131361990
                    if ((ViewLookup.findChildViewById(view, id) as ImageView?) == null) return@lookup
                    id = 2131361991
                    if ((ViewLookup.findChildViewById(view, id) as TextViewAlwaysMarquee?) == null) return@lookup
                    id = 2131361992
                    if ((ViewLookup.findChildViewById(view, id) as TextView?) == null) return@lookup
                    id = 2131361993
                    val image2 = ViewLookup.findChildViewById(view, id) as ImageView? ?: return@lookup
                    id = 2131361994
                    if ((ViewLookup.findChildViewById(view, id) as ImageView?) == null) return@lookup
                    id = 2131361995
                    if ((ViewLookup.findChildViewById(view, id) as TextViewAlwaysMarquee?) == null) return@lookup
                    id = 2131361996
                    if ((ViewLookup.findChildViewById(view, id) as ImageView?) == null) return@lookup
                    id = 2131361997
                    if ((ViewLookup.findChildViewById(view, id) as TextView?) == null) return@lookup
                    id = 2131361998
                    val text2 = ViewLookup.findChildViewById(view, id) as TextView? ?: return@lookup
                    id = 2131361999
                    if ((ViewLookup.findChildViewById(view, id) as ImageView?) == null) return@lookup
                    id = 2131362000
                    if ((ViewLookup.findChildViewById(view, id) as TextView?) == null) return@lookup
                    id = 2131362041
                    if ((ViewLookup.findChildViewById(view, id) as LinearLayout?) == null) return@lookup
                    id = 2131362042
                    if ((ViewLookup.findChildViewById(view, id) as ConstraintLayout?) == null) return@lookup
                    id = 2131362170
                    val recycler = ViewLookup.findChildViewById(view, id) as ClickableRecyclerView? ?: return@lookup
                    id = 2131362201
                    val text3 = ViewLookup.findChildViewById(view, id) as TextView? ?: return@lookup
                    id = 2131362247
                    val text4 = ViewLookup.findChildViewById(view, id) as TextView? ?: return@lookup
                    id = 2131362501
                    val frame = ViewLookup.findChildViewById(view, id) as FrameLayout? ?: return@lookup
                    id = 2131362764
                    val text5 = ViewLookup.findChildViewById(view, id) as TextView? ?: return@lookup
                    id = 2131362765
                    if ((ViewLookup.findChildViewById(view, id) as TextView?) == null) return@lookup
                    id = 2131362843
                    val text6 = ViewLookup.findChildViewById(view, id) as TextView? ?: return@lookup
                    id = 2131362868
                    val text7 = ViewLookup.findChildViewById(view, id) as TextView? ?: return@lookup
                    id = 2131362869
                    if ((ViewLookup.findChildViewById(view, id) as TextView?) == null) return@lookup
                    id = 2131363152
                    val text8 = ViewLookup.findChildViewById(view, id) as TextView? ?: return@lookup
                    id = 2131363199
                    if ((ViewLookup.findChildViewById(view, id) as TextViewAlwaysMarquee?) == null) return@lookup
                    id = 2131363202
                    if ((ViewLookup.findChildViewById(view, id) as TextView?) == null) return@lookup
                    id = 2131363297
                    val text9 = ViewLookup.findChildViewById(view, id) as TextView? ?: return@lookup
                    id = 2131363307
                    val text10 = ViewLookup.findChildViewById(view, id) as TextView? ?: return@lookup
                    // The root cast assumes the layout's top view is a ConstraintLayout. If it is
                    // not, ClassCastException is thrown only after every lookup has passed.
                    val root = view as ConstraintLayout
                    val binding = FormBinding(
                        root, text1, image1, image2, text2, recycler, text3, text4,
                        frame, text5, text6, text7, text8, text9, text10
                    )
                    return BatteryHolder(binding)
                }
                // This line is reached only after an early return. For example, if the TextView
                // kept as text3 is missing, id was just set to its resource, so the message names
                // that entry. getResourceName throws Resources.NotFoundException if id is not a
                // known resource.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            1 -> {
                // Button group row. If the group itself is missing, id still holds its initial
                // value, so the message names the group rather than the title.
                val view = inflater.inflate(yyes.dsl.R.layout.item_btn_group, parent, false)
                var id = 2131362147
                run lookup@{
                    val buttonGroup = ViewLookup.findChildViewById(view, id) as EFTButtonGroup? ?: return@lookup
                    id = 2131363193
                    val titleText = ViewLookup.findChildViewById(view, id) as TextView? ?: return@lookup
                    val root = view as LinearLayout
                    val binding = NativeBridge(root, buttonGroup, titleText, 8)
                    return GroupHolder(binding)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            2 -> {
                // This row uses the same two resource ids as case 1 but casts the group to
                // EFTButtonGroupSensor. The two layouts are therefore not interchangeable even
                // though their ids match.
                val view = inflater.inflate(yyes.dsl.R.layout.item_btn_select, parent, false)
                var id = 2131362147
                run lookup@{
                    val sensorGroup = ViewLookup.findChildViewById(view, id) as EFTButtonGroupSensor? ?: return@lookup
                    id = 2131363193
                    val titleText = ViewLookup.findChildViewById(view, id) as TextView? ?: return@lookup
                    val root = view as LinearLayout
                    val binding = ChoiceBinding(root, sensorGroup, titleText, 8)
                    return SelectGroupHolder(binding)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            3 -> {
                // Calibration text row: three TextViews are required, and all three are kept in
                // lookup order.
                val view = inflater.inflate(yyes.dsl.R.layout.item_calibration_text, parent, false)
                var id = 2131361860
                run lookup@{
                    val leftText = ViewLookup.findChildViewById(view, id) as TextView? ?: return@lookup
                    id = 2131362267
                    val weightText = ViewLookup.findChildViewById(view, id) as TextView? ?: return@lookup
                    id = 2131363193
                    val titleText = ViewLookup.findChildViewById(view, id) as TextView? ?: return@lookup
                    val root = view as LinearLayout
                    // CalibrationBinding is also built in cases 5, 11, 12 and the else branch,
                    // each time from a different set of views and a different trailing integer.
                    val binding = CalibrationBinding(root, leftText, weightText, titleText, 11)
                    return TextHolder(binding)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            4 -> {
                // Compressed photo row: two TextViews, a ProgressBar and a title TextView are all
                // required, and all are kept.
                val view = inflater.inflate(yyes.dsl.R.layout.item_compressed_photo, parent, false)
                var id = 2131362518
                run lookup@{
                    val fileSizeText = ViewLookup.findChildViewById(view, id) as TextView? ?: return@lookup
                    id = 2131362519
                    val fileTimeText = ViewLookup.findChildViewById(view, id) as TextView? ?: return@lookup
                    id = 2131362932
                    val progressBar = ViewLookup.findChildViewById(view, id) as ProgressBar? ?: return@lookup
                    id = 2131363254
                    val titleText = ViewLookup.findChildViewById(view, id) as TextView? ?: return@lookup
                    val root = view as LinearLayout
                    val binding = DatabaseHandle(root, fileSizeText, fileTimeText, progressBar, titleText, 8)
                    return MenuHolder(binding)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            5 -> {
                // Dual button row: the view at the shared first id is cast to CalibButtonGroup
                // here, and a SwitchCompat is required after the title.
                val view = inflater.inflate(yyes.dsl.R.layout.item_dual_btn_group, parent, false)
                var id = 2131362147
                run lookup@{
                    val buttonGroup = ViewLookup.findChildViewById(view, id) as CalibButtonGroup? ?: return@lookup
                    id = 2131363193
                    val titleText = ViewLookup.findChildViewById(view, id) as TextView? ?: return@lookup
                    id = 2131363282
                    val switchView = ViewLookup.findChildViewById(view, id) as SwitchCompat? ?: return@lookup
                    val root = view as LinearLayout
                    val binding = CalibrationBinding(root, buttonGroup, titleText, switchView, 12)
                    return CalibrationHolder(binding)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            6 -> {
                // Edit menu row: the content LinearLayout and its title are the only views looked
                // up.
                val view = inflater.inflate(yyes.dsl.R.layout.item_edit_menu, parent, false)
                var id = 2131362437
                run lookup@{
                    val contentLayout = ViewLookup.findChildViewById(view, id) as LinearLayout? ?: return@lookup
                    id = 2131363207
                    val titleText = ViewLookup.findChildViewById(view, id) as TextView? ?: return@lookup
                    val root = view as LinearLayout
                    val binding = SimpleRowBinding2(root, contentLayout, titleText, 1)
                    return SimpleHolder(binding)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            7 -> {
                // More row: the view at the shared first id is read as a LinearLayout here, not as
                // a button group.
                val view = inflater.inflate(yyes.dsl.R.layout.item_more, parent, false)
                var id = 2131362147
                run lookup@{
                    val buttonLayout = ViewLookup.findChildViewById(view, id) as LinearLayout? ?: return@lookup
                    id = 2131362619
                    // These six TextViews are checked for presence but not handed to the binding,
                    // so a missing one still fails the whole row.
                    if ((ViewLookup.findChildViewById(view, id) as TextView?) == null) return@lookup
                    id = 2131362626
                    if ((ViewLookup.findChildViewById(view, id) as TextView?) == null) return@lookup
                    id = 2131362627
                    if ((ViewLookup.findChildViewById(view, id) as TextView?) == null) return@lookup
                    id = 2131362634
                    if ((ViewLookup.findChildViewById(view, id) as TextView?) == null) return@lookup
                    id = 2131362636
                    if ((ViewLookup.findChildViewById(view, id) as TextView?) == null) return@lookup
                    id = 2131362637
                    if ((ViewLookup.findChildViewById(view, id) as TextView?) == null) return@lookup
                    id = 2131363193
                    val titleText = ViewLookup.findChildViewById(view, id) as TextView? ?: return@lookup
                    val root = view as LinearLayout
                    // This uses the same binding type as case 6, with a different holder class and
                    // trailing integer.
                    val binding = SimpleRowBinding2(root, buttonLayout, titleText, 0)
                    return TextHolder2(binding)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            8 -> {
                // The options row has a single required view. The lookup is therefore written
                // inline, and the resource id is repeated in the error message instead of being
                // tracked in a variable.
                val view = inflater.inflate(yyes.dsl.R.layout.item_options, parent, false)
                val valueInput = ViewLookup.findChildViewById(view, 2131362494) as InputView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(2131362494)
                    )
                val root = view as LinearLayout
                // TypedHolder takes the root, then an integer, then the input view, an argument
                // order unlike the other bindings here.
                val binding = TypedHolder(root, 11, valueInput)
                return InputHolder(binding)
            }
            9 -> {
                // Settings row: four TextViews are required and kept. The last one sits at the
                // title id that ten of the sixteen layouts here share.
                val view = inflater.inflate(yyes.dsl.R.layout.item_settings, parent, false)
                var id = 2131361860
                run lookup@{
                    val iconText = ViewLookup.findChildViewById(view, id) as TextView? ?: return@lookup
                    id = 2131362257
                    val nameText = ViewLookup.findChildViewById(view, id) as TextView? ?: return@lookup
                    id = 2131362299
                    val versionText = ViewLookup.findChildViewById(view, id) as TextView? ?: return@lookup
                    id = 2131363193
                    val titleText = ViewLookup.findChildViewById(view, id) as TextView? ?: return@lookup
                    val root = view as LinearLayout
                    val binding = ListRowBinding(root, iconText, nameText, versionText, titleText, 0)
                    return ButtonHolder(binding)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            10 -> {
                val view = inflater.inflate(yyes.dsl.R.layout.item_single_btn_group, parent, false)
                // The root is cast before the lookup here, so a wrong root type throws
                // ClassCastException before a missing title could be reported.
                val root = view as LinearLayout
                val titleText = ViewLookup.findChildViewById(view, 2131363193) as TextView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(2131363193)
                    )
                // root is passed twice. It fills both the root slot and the second slot, which
                // cases 1 and 2 fill with a button group.
                val binding = NativeBridge(root, root, titleText, 9)
                return ActionRowHolder(binding)
            }
            11 -> {
                // Three button row: the layout holds a block with its own children. That block is
                // looked up first and then searched for its inner views.
                val view = inflater.inflate(yyes.dsl.R.layout.item_three_btn_group, parent, false)
                var id = 2131362935
                run lookup@{
                    // buttonsView stays a plain View and is cast to ConstraintLayout only after
                    // all its inner lookups pass.
                    val buttonsView = ViewLookup.findChildViewById(view, id) ?: return@lookup
                    // the included button block reports its own missing views
                    var innerId = 2131362530
                    // Inner lookups search buttonsView rather than the whole item view. A failure
                    // here returns only from this inner block, so the throw right after it reports
                    // innerId.
                    run buttons@{
                        if ((ViewLookup.findChildViewById(buttonsView, innerId) as ImageView?) == null) return@buttons
                        innerId = 2131362934
                        if ((ViewLookup.findChildViewById(buttonsView, innerId) as TextView?) == null) return@buttons
                        innerId = 2131362937
                        if ((ViewLookup.findChildViewById(buttonsView, innerId) as TextView?) == null) return@buttons
                        innerId = 2131362938
                        // Eight marquee labels are kept in lookup order for MarqueeGridBinding.
                        // The TextViews and ImageViews looked up around them are only checked for
                        // presence.
                        val label1 = ViewLookup.findChildViewById(buttonsView, innerId) as TextViewAlwaysMarquee?
                            ?: return@buttons
                        innerId = 2131362939
                        val label2 = ViewLookup.findChildViewById(buttonsView, innerId) as TextViewAlwaysMarquee?
                            ?: return@buttons
                        innerId = 2131362940
                        val label3 = ViewLookup.findChildViewById(buttonsView, innerId) as TextViewAlwaysMarquee?
                            ?: return@buttons
                        innerId = 2131362941
                        val label4 = ViewLookup.findChildViewById(buttonsView, innerId) as TextViewAlwaysMarquee?
                            ?: return@buttons
                        innerId = 2131362942
                        val label5 = ViewLookup.findChildViewById(buttonsView, innerId) as TextViewAlwaysMarquee?
                            ?: return@buttons
                        innerId = 2131362943
                        val label6 = ViewLookup.findChildViewById(buttonsView, innerId) as TextViewAlwaysMarquee?
                            ?: return@buttons
                        innerId = 2131362944
                        val label7 = ViewLookup.findChildViewById(buttonsView, innerId) as TextViewAlwaysMarquee?
                            ?: return@buttons
                        innerId = 2131362945
                        val label8 = ViewLookup.findChildViewById(buttonsView, innerId) as TextViewAlwaysMarquee?
                            ?: return@buttons
                        innerId = 2131362975
                        if ((ViewLookup.findChildViewById(buttonsView, innerId) as ImageView?) == null) return@buttons
                        val buttonsLayout = buttonsView as ConstraintLayout
                        val buttons = MarqueeGridBinding(
                            buttonsLayout, label1, label2, label3, label4,
                            label5, label6, label7, label8
                        )
                        // From here the lookups go back to the outer view and use return@lookup,
                        // which leaves both blocks at once. That skips the inner throw and reaches
                        // the outer one, which reports id, so id must be set before each outer
                        // lookup.
                        id = 2131362936
                        val buttonGroup = ViewLookup.findChildViewById(view, id) as EFTButtonGroup? ?: return@lookup
                        id = 2131363193
                        val titleText = ViewLookup.findChildViewById(view, id) as TextView? ?: return@lookup
                        val root = view as ConstraintLayout
                        val binding = CalibrationBinding(root, buttons, buttonGroup, titleText, 14)
                        return ButtonGroupHolder(binding)
                    }
                    // This line is reached only when an inner lookup failed, with innerId naming
                    // the missing inner view.
                    throw NullPointerException(
                        "Missing required view with ID: " + buttonsView.resources.getResourceName(innerId)
                    )
                }
                // This line is reached when buttonsView itself, the button group or the title is
                // missing.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            12 -> {
                // Two switch row: ten views are required, but only the root and three of them
                // reach the binding.
                val view = inflater.inflate(yyes.dsl.R.layout.item_two_switch, parent, false)
                var id = 2131362307
                run lookup@{
                    // titleLayout, and childView below, are kept without a cast, so any view type
                    // at those ids is accepted.
                    val titleLayout = ViewLookup.findChildViewById(view, id) ?: return@lookup
                    id = 2131362368
                    val titleSwitch = ViewLookup.findChildViewById(view, id) as SwitchCompat? ?: return@lookup
                    id = 2131362369
                    if ((ViewLookup.findChildViewById(view, id) as TextView?) == null) return@lookup
                    id = 2131362420
                    val childView = ViewLookup.findChildViewById(view, id) ?: return@lookup
                    id = 2131362482
                    if ((ViewLookup.findChildViewById(view, id) as ImageView?) == null) return@lookup
                    id = 2131362483
                    if ((ViewLookup.findChildViewById(view, id) as ImageView?) == null) return@lookup
                    id = 2131362960
                    if ((ViewLookup.findChildViewById(view, id) as TextView?) == null) return@lookup
                    id = 2131362961
                    if ((ViewLookup.findChildViewById(view, id) as TextView?) == null) return@lookup
                    id = 2131362962
                    if ((ViewLookup.findChildViewById(view, id) as TextView?) == null) return@lookup
                    id = 2131362963
                    if ((ViewLookup.findChildViewById(view, id) as TextView?) == null) return@lookup
                    val root = view as ConstraintLayout
                    val binding = CalibrationBinding(root, titleLayout, titleSwitch, childView, 15)
                    return SwitchHolder(binding)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            13 -> {
                // User input row: an EditText, a TextView, a LinearLayout, a SpinnerView and the
                // title are all required, and all are kept in lookup order.
                val view = inflater.inflate(yyes.dsl.R.layout.item_user_input_layout, parent, false)
                var id = 2131362161
                run lookup@{
                    val editText = ViewLookup.findChildViewById(view, id) as EditText? ?: return@lookup
                    id = 2131362231
                    val leftText = ViewLookup.findChildViewById(view, id) as TextView? ?: return@lookup
                    id = 2131362251
                    val mainLayout = ViewLookup.findChildViewById(view, id) as LinearLayout? ?: return@lookup
                    id = 2131362381
                    val spinnerView = ViewLookup.findChildViewById(view, id) as SpinnerView? ?: return@lookup
                    id = 2131363193
                    val titleText = ViewLookup.findChildViewById(view, id) as TextView? ?: return@lookup
                    val root = view as LinearLayout
                    // SpinnerFormBinding, like FormBinding in case 0, is built without a trailing
                    // integer.
                    val binding = SpinnerFormBinding(root, editText, leftText, mainLayout, spinnerView, titleText)
                    return SpinnerHolder(binding)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            14 -> {
                // Billing row: seventeen lookups must all pass, but only five of the views found
                // are kept for the binding.
                val view = inflater.inflate(yyes.dsl.R.layout.item_billing, parent, false)
                var id = 2131362035
                run lookup@{
                    if ((ViewLookup.findChildViewById(view, id) as LinearLayout?) == null) return@lookup
                    id = 2131362036
                    val billLayout = ViewLookup.findChildViewById(view, id) as LinearLayout? ?: return@lookup
                    id = 2131362052
                    if ((ViewLookup.findChildViewById(view, id) as LinearLayout?) == null) return@lookup
                    id = 2131362067
                    val cardRow = ViewLookup.findChildViewById(view, id) as LinearLayout? ?: return@lookup
                    id = 2131362068
                    val carrierRow = ViewLookup.findChildViewById(view, id) as LinearLayout? ?: return@lookup
                    id = 2131362097
                    if ((ViewLookup.findChildViewById(view, id) as LinearLayout?) == null) return@lookup
                    id = 2131362194
                    if ((ViewLookup.findChildViewById(view, id) as TextView?) == null) return@lookup
                    id = 2131362797
                    if ((ViewLookup.findChildViewById(view, id) as TextView?) == null) return@lookup
                    id = 2131362798
                    if ((ViewLookup.findChildViewById(view, id) as TextView?) == null) return@lookup
                    id = 2131362912
                    if ((ViewLookup.findChildViewById(view, id) as TextView?) == null) return@lookup
                    id = 2131363201
                    if ((ViewLookup.findChildViewById(view, id) as TextView?) == null) return@lookup
                    id = 2131363203
                    // paymentBlock and paymentItems are kept without a cast, so any view type is
                    // accepted at those two ids.
                    val paymentBlock = ViewLookup.findChildViewById(view, id) ?: return@lookup
                    id = 2131363204
                    val paymentItems = ViewLookup.findChildViewById(view, id) ?: return@lookup
                    id = 2131363205
                    if ((ViewLookup.findChildViewById(view, id) as TextView?) == null) return@lookup
                    id = 2131363206
                    if ((ViewLookup.findChildViewById(view, id) as TextViewAlwaysMarquee?) == null) return@lookup
                    id = 2131363276
                    if ((ViewLookup.findChildViewById(view, id) as TextViewAlwaysMarquee?) == null) return@lookup
                    id = 2131363277
                    if ((ViewLookup.findChildViewById(view, id) as TextViewAlwaysMarquee?) == null) return@lookup
                    val root = view as LinearLayout
                    // The kept views are passed positionally. billLayout, cardRow and carrierRow
                    // are all LinearLayouts, so their order here decides which view each binding
                    // slot gets.
                    val binding = AppLogItemBinding(root, billLayout, cardRow, carrierRow, paymentBlock, paymentItems, 7)
                    return LayoutHolder(binding)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            else -> {
                // Calibration switch row. This branch also serves layoutId 15 and any value
                // outside 0 to 14, so an unexpected id inflates this layout instead of failing.
                val view = inflater.inflate(yyes.dsl.R.layout.item_calibration_switch, parent, false)
                var id = 2131362267
                run lookup@{
                    val leftText = ViewLookup.findChildViewById(view, id) as TextView? ?: return@lookup
                    id = 2131363193
                    val titleText = ViewLookup.findChildViewById(view, id) as TextView? ?: return@lookup
                    id = 2131363282
                    val switchView = ViewLookup.findChildViewById(view, id) as SwitchCompat? ?: return@lookup
                    val root = view as LinearLayout
                    val binding = CalibrationBinding(root, leftText, titleText, switchView, 16)
                    return SwitchRowHolder(binding)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
        }
    }

    /**
     * There is one factory for each layoutId from 0 to 15. Each holds only its read-only layoutId,
     * and every call inflates a new view, so one instance can be reused for every row of its
     * layout.
     */
    companion object {
        /**
         * The arity 2 given to the Lambda base matches the two arguments that invoke takes.
         */
        @JvmField val factory0 = ViewBindingFactory(2, 0)
        @JvmField val factory1 = ViewBindingFactory(2, 1)
        @JvmField val factory2 = ViewBindingFactory(2, 2)
        @JvmField val factory3 = ViewBindingFactory(2, 3)
        @JvmField val factory4 = ViewBindingFactory(2, 4)
        @JvmField val factory5 = ViewBindingFactory(2, 5)
        @JvmField val factory6 = ViewBindingFactory(2, 6)
        @JvmField val factory7 = ViewBindingFactory(2, 7)
        @JvmField val factory8 = ViewBindingFactory(2, 8)
        @JvmField val factory9 = ViewBindingFactory(2, 9)
        @JvmField val factory10 = ViewBindingFactory(2, 10)
        @JvmField val factory11 = ViewBindingFactory(2, 11)
        @JvmField val factory12 = ViewBindingFactory(2, 12)
        @JvmField val factory13 = ViewBindingFactory(2, 13)
        @JvmField val factory14 = ViewBindingFactory(2, 14)
        @JvmField val factory15 = ViewBindingFactory(2, 15)
    }
}
