/*
 * Responds to a view stub being inflated inside MainMapActivity: it looks up the inflated layout's
 * required child views, throws as soon as one is missing, and wires the found views into binding
 * objects kept on the host. The platform calls onInflate after the stub has replaced itself with
 * its layout. The constructor's variant decides which of three layouts the code expects. Variant 0
 * stores a NativeBridge in host.boxStatusBinding, attaches a StatusBarPanel and makes the host the
 * click listener of five views. The fallback branch stores a ChoiceBinding in host.mapRadarBinding
 * and attaches a StatusFragment. Variant 1 only checks that its children exist.
 */
package app.drone

import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBindings

import com.ixdenix.ags.ui.widget.RadarView
import com.ixdenix.ags.view.widget.TextViewAlwaysMarquee
import com.ixdenix.api.widget.FlashLight
import com.ixdenix.api.widget.SignalView

import app.block.ChoiceBinding
import app.block.NativeBridge
import app.drone2.StatusBarPanel
import app.sortie.StatusFragment
import app.ui.binding.LayoutBinding
import app.ui.binding.StatusBarBinding
import app.ui.binding.MultiLayoutBinding

/**
 * Binds the views of a stub inflated into [MainMapActivity]; [variant] selects which stub is handled.
 */
internal class ViewBindingInflater(
    private val variant: Int,
    private val host: MainMapActivity
) : ViewStub.OnInflateListener {
    /**
     * stub may be null and is never read; inflated is the stub's new layout root. Every lookup
     * follows one pattern: set id, search for the view, and on null turn id into its resource name
     * so the NullPointerException names the missing view. getResourceName itself throws if the
     * resources do not know the id.
     */
    override fun onInflate(
        stub: ViewStub?,
        inflated: View
    ) {
        // variant is fixed at construction, so one listener instance always handles the same
        // layout. 0 and 1 select their own branches, and every other value, for example 2 or -1,
        // falls to the else branch.
        when (variant) {
            0 -> {
                // Only this first lookup searches inflated. Every lookup down to the LayoutBinding
                // construction searches inside the view found here, so those views must be nested
                // under this child, not merely anywhere in the stub's layout.
                var id = 2131362123
                val view = ViewBindings.findChildViewById<View>(inflated, id)

                if (view == null) {
                    val resources = inflated.resources

                    val resourceName = resources.getResourceName(id)

                    // Throwing ends onInflate at once, so when any view is missing no binding is
                    // built, no host field is assigned and no listener is attached.
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                // id is reassigned before each lookup instead of using separate constants, because
                // the failure branch reads id to build its message. A new lookup that skips the
                // reassignment would report the previous view's name.
                id = 2131362081
                val lrDroneSelect = ViewBindings.findChildViewById<ConstraintLayout>(view, id)

                if (lrDroneSelect == null) {
                    val resources = view.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131362082

                val boxRemote = ViewBindings.findChildViewById<LinearLayout>(view, id)

                if (boxRemote == null) {
                    val resources = view.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131362118
                val lrBottomBox = ViewBindings.findChildViewById<LinearLayout>(view, id)

                if (lrBottomBox == null) {
                    val resources = view.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131362130

                // This is a presence check only: the view is not kept, yet a missing one still
                // aborts the whole inflation with the exception below.
                if (ViewBindings.findChildViewById<LinearLayout>(view, id) == null) {
                    val resources = view.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131362408
                val tvTitle = ViewBindings.findChildViewById<TextView>(view, id)

                if (tvTitle == null) {
                    val resources = view.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131362576
                val imgAction = ViewBindings.findChildViewById<ImageView>(view, id)

                if (imgAction == null) {
                    val resources = view.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131362642
                val ivGpsState = ViewBindings.findChildViewById<ImageView>(view, id)

                if (ivGpsState == null) {
                    val resources = view.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131362987

                if (ViewBindings.findChildViewById<FlashLight>(view, id) == null) {
                    val resources = view.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131363019
                // tvTopInfo is requested as an ImageView despite its prefix. It goes into the
                // eighth LayoutBinding slot, so the type expected there is what counts, not the
                // name.
                val tvTopInfo = ViewBindings.findChildViewById<ImageView>(view, id)

                if (tvTopInfo == null) {
                    val resources = view.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131363020
                val statusText = ViewBindings.findChildViewById<TextView>(view, id)

                if (statusText == null) {
                    val resources = view.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131363112
                val tvName = ViewBindings.findChildViewById<TextView>(view, id)

                if (tvName == null) {
                    val resources = view.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131363113
                val ivNameVoltage = ViewBindings.findChildViewById<ImageView>(view, id)

                if (ivNameVoltage == null) {
                    val resources = view.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131363114
                val ivNameVoltage2 = ViewBindings.findChildViewById<ImageView>(view, id)

                if (ivNameVoltage2 == null) {
                    val resources = view.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131363115
                val systemInfo = ViewBindings.findChildViewById<TextViewAlwaysMarquee>(view, id)

                if (systemInfo == null) {
                    val resources = view.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131363116
                val ivNameVoltage3 = ViewBindings.findChildViewById<ImageView>(view, id)

                if (ivNameVoltage3 == null) {
                    val resources = view.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131363117
                val signal = ViewBindings.findChildViewById<SignalView>(view, id)

                if (signal == null) {
                    val resources = view.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131363118
                val signalStrength = ViewBindings.findChildViewById<TextView>(view, id)

                if (signalStrength == null) {
                    val resources = view.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131363119
                val nodeStatusIcon = ViewBindings.findChildViewById<ImageView>(view, id)

                if (nodeStatusIcon == null) {
                    val resources = view.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131363120
                val statusIcon = ViewBindings.findChildViewById<ImageView>(view, id)

                if (statusIcon == null) {
                    val resources = view.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131363121
                val batteryLevel = ViewBindings.findChildViewById<TextView>(view, id)

                if (batteryLevel == null) {
                    val resources = view.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131363122
                val bottomIcon = ViewBindings.findChildViewById<ImageView>(view, id)

                if (bottomIcon == null) {
                    val resources = view.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                // The arguments are positional. The root comes first, cast from the child found
                // above, followed by the 19 kept views in lookup order; swapping two of the same
                // type would bind them to the wrong slots without any error. The cast throws
                // ClassCastException if that child is not a LinearLayout, and this happens only
                // after every child lookup has succeeded.
                val planDetail = LayoutBinding(

                    view as LinearLayout,

                    lrDroneSelect,

                    boxRemote,

                    lrBottomBox,

                    tvTitle,

                    imgAction,

                    ivGpsState,

                    tvTopInfo,

                    statusText,

                    tvName,

                    ivNameVoltage,

                    ivNameVoltage2,

                    systemInfo,

                    ivNameVoltage3,

                    signal,

                    signalStrength,

                    nodeStatusIcon,

                    statusIcon,

                    batteryLevel,

                    bottomIcon
                )

                // This lookup searches from inflated again, so this FrameLayout may sit anywhere
                // below the stub's root rather than only under the child used above.
                id = 2131362421
                val frameLayout = ViewBindings.findChildViewById<FrameLayout>(inflated, id)

                if (frameLayout == null) {
                    val resources = inflated.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                // The cast requires the stub's root in this variant to be a LinearLayout. The host
                // field must be assigned here, before the lines below, because they read the views
                // back through host.boxStatusBinding.helper rather than from the local planDetail.
                host.boxStatusBinding =
                    NativeBridge(inflated as LinearLayout, planDetail, frameLayout, 10)
                // StatusBarBinding wraps the same planDetail instance that went into the
                // NativeBridge, so the panel and the host field refer to one set of views.
                val droneStatusAdapter =
                    StatusBarPanel(StatusBarBinding(planDetail))
                // attachContext receives the host and the rootView read back from the host field;
                // each cast of helper or of its properties throws ClassCastException if the stored
                // object has another type. Next, the host becomes the click listener of five of
                // that binding's views, which requires MainMapActivity to be a
                // View.OnClickListener. Taps on those views then reach the host's onClick with the
                // tapped view as its argument.
                droneStatusAdapter.attachContext(host,
                    (host.boxStatusBinding.helper as LayoutBinding).rootView as LinearLayout
                )
                ((host.boxStatusBinding.helper as LayoutBinding).batteryIcon as ImageView).setOnClickListener(
                    host
                )
                ((host.boxStatusBinding.helper as LayoutBinding).containerView as ConstraintLayout).setOnClickListener(
                    host
                )
                ((host.boxStatusBinding.helper as LayoutBinding).footerView as LinearLayout).setOnClickListener(
                    host
                )
                ((host.boxStatusBinding.helper as LayoutBinding).cancelButton as ImageView).setOnClickListener(
                    host
                )
                ((host.boxStatusBinding.helper as LayoutBinding).headerView as LinearLayout).setOnClickListener(
                    host
                )
            }

            // This branch only verifies that a FrameLayout and a FragmentContainerView exist below
            // inflated. It builds no binding, assigns no host field and sets no listener.
            1 -> {
                var id = 2131362234

                if (ViewBindings.findChildViewById<FrameLayout>(inflated, id) == null) {
                    val resources = inflated.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131362414

                if (ViewBindings.findChildViewById<FragmentContainerView>(inflated, id) == null) {
                    val resources = inflated.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                // This cast is the last check in this branch: it throws ClassCastException when
                // the layout root is not a ConstraintLayout.
                inflated as ConstraintLayout
            }

            else -> {
                // The root is cast before any lookup, so a root that is not a LinearLayout fails
                // with ClassCastException instead of a missing-view message. The same object later
                // fills the first two ChoiceBinding slots.
                val lrBottomBox2 = inflated as LinearLayout
                // ivDetails is found below inflated, and every later lookup in this branch
                // searches below ivDetails, so all of those views must be nested inside it.
                var id = 2131362100

                val ivDetails = ViewBindings.findChildViewById<View>(inflated, id)

                // A missing ivDetails stops the branch before host.mapRadarBinding is touched, so
                // the field keeps whatever it held before.
                if (ivDetails == null) {
                    val resources = inflated.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131361958

                if (ViewBindings.findChildViewById<TextView>(ivDetails, id) == null) {
                    val resources = ivDetails.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131361959

                val tvTaskSpeedLabel = ViewBindings.findChildViewById<TextView>(ivDetails, id)

                if (tvTaskSpeedLabel == null) {
                    val resources = ivDetails.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131361960

                val tvDistanceLabel = ViewBindings.findChildViewById<TextView>(ivDetails, id)

                if (tvDistanceLabel == null) {
                    val resources = ivDetails.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                // ivDetails is cast to LinearLayout only after three lookups under it have
                // succeeded, so a wrong type shows up as ClassCastException at this point. The
                // cast value becomes the first MultiLayoutBinding argument.
                val lrContentHeader = ivDetails as LinearLayout

                id = 2131362132

                if (ViewBindings.findChildViewById<ConstraintLayout>(ivDetails, id) == null) {
                    val resources = ivDetails.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131362300

                if (ViewBindings.findChildViewById<TextView>(ivDetails, id) == null) {
                    val resources = ivDetails.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131362301

                if (ViewBindings.findChildViewById<TextView>(ivDetails, id) == null) {
                    val resources = ivDetails.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131362302

                val infoCard = ViewBindings.findChildViewById<TextView>(ivDetails, id)

                if (infoCard == null) {
                    val resources = ivDetails.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131362325

                val tvFlightTime = ViewBindings.findChildViewById<TextView>(ivDetails, id)

                if (tvFlightTime == null) {
                    val resources = ivDetails.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131362326

                val tvStorage = ViewBindings.findChildViewById<TextView>(ivDetails, id)

                if (tvStorage == null) {
                    val resources = ivDetails.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131362327

                val tvRemaining = ViewBindings.findChildViewById<TextView>(ivDetails, id)

                if (tvRemaining == null) {
                    val resources = ivDetails.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131362404

                val btnGpsInfo = ViewBindings.findChildViewById<TextView>(ivDetails, id)

                if (btnGpsInfo == null) {
                    val resources = ivDetails.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131362405

                val tvGcpConversion = ViewBindings.findChildViewById<TextView>(ivDetails, id)

                if (tvGcpConversion == null) {
                    val resources = ivDetails.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131362406

                val tvImageCount = ViewBindings.findChildViewById<TextView>(ivDetails, id)

                if (tvImageCount == null) {
                    val resources = ivDetails.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131362457

                if (ViewBindings.findChildViewById<TextView>(ivDetails, id) == null) {
                    val resources = ivDetails.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131362458

                if (ViewBindings.findChildViewById<TextView>(ivDetails, id) == null) {
                    val resources = ivDetails.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131362459

                val tvNdlEstimate = ViewBindings.findChildViewById<TextView>(ivDetails, id)

                if (tvNdlEstimate == null) {
                    val resources = ivDetails.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131362923

                val radarView = ViewBindings.findChildViewById<RadarView>(ivDetails, id)

                if (radarView == null) {
                    val resources = ivDetails.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131363077

                if (ViewBindings.findChildViewById<TextView>(ivDetails, id) == null) {
                    val resources = ivDetails.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131363078

                if (ViewBindings.findChildViewById<TextView>(ivDetails, id) == null) {
                    val resources = ivDetails.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131363079
                val tvErrorInfo = ViewBindings.findChildViewById<TextView>(ivDetails, id)

                if (tvErrorInfo == null) {
                    val resources = ivDetails.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131363310

                if (ViewBindings.findChildViewById<TextView>(ivDetails, id) == null) {
                    val resources = ivDetails.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131363311

                if (ViewBindings.findChildViewById<TextView>(ivDetails, id) == null) {
                    val resources = ivDetails.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = 2131363312
                val btnCopyCloud = ViewBindings.findChildViewById<TextView>(ivDetails, id)

                if (btnCopyCloud == null) {
                    val resources = ivDetails.resources

                    val resourceName = resources.getResourceName(id)

                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                // The header root comes first, followed by the 13 views held in variables, in the
                // order they were looked up. Ids checked only by a bare null test gate the
                // inflation but are not passed in here.
                val radarBinding =
                    MultiLayoutBinding(
                        lrContentHeader,

                        tvTaskSpeedLabel,

                        tvDistanceLabel,

                        infoCard,

                        tvFlightTime,

                        tvStorage,

                        tvRemaining,

                        btnGpsInfo,

                        tvGcpConversion,

                        tvImageCount,

                        tvNdlEstimate,

                        radarView,

                        tvErrorInfo,

                        btnCopyCloud
                    )
                // lrBottomBox2, the stub's root, fills both of the first two slots, and
                // radarBinding is nested inside as the third.
                val scalePanel =
                    ChoiceBinding(

                        lrBottomBox2,

                        lrBottomBox2,

                        radarBinding,
                        9
                    )

                // The ChoiceBinding must be stored here, before the read below takes its binding
                // back out of host.mapRadarBinding and casts it to MultiLayoutBinding. If the
                // field held anything else at that moment, the cast would throw.
                host.mapRadarBinding = scalePanel

                // StatusFragment receives the same radarBinding instance that ChoiceBinding holds,
                // so both work on one set of views.
                val radarRingPanel =
                    StatusFragment(
                        radarBinding
                    )

                val binding = host.mapRadarBinding.binding as MultiLayoutBinding

                val root = binding.rootContainer

                // This is the final step of the branch. attachContext gets the host together with
                // the rootContainer read through the host field, not the local lrContentHeader.
                radarRingPanel.attachContext(host, root)
            }
        }
    }
}
