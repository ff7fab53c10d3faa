/*
 * Shows one group member's details and lets a permitted viewer remove that member from the group.
 * onCreateView inflates the layout and looks up each required view in a fixed order. It throws
 * with the resource name of the first view it cannot find, and otherwise stores the views in a
 * BindingHolder. onViewCreated reads the member and group fields from the fragment arguments,
 * fills avatar, name, phone, join time and role, and decides whether the remove control shows. A
 * click on the confirm view opens a confirmation popup carrying this fragment, and onRemoveSuccess
 * closes the page.
 */
package com.ixdenix.ags.ui.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.adapter.CommonHelpers
import app.ui.binding.BindingHolder
import app.ui.binding.SwitchableBinding
import app.breakpoint.PumpUtils
import app.ui.events.BaseFragment
import login.UserLoginCoroutine
import members.ConfirmAction
import app.popup.PopupConfig
import session.UserSession
import views.ViewLookup
import com.ixdenix.ags.R
import com.ixdenix.ags.model.Member
import com.ixdenix.api.widget.CircleImageView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Acts as its own click listener. Clicks on R.id.action are ignored, R.id.confirm opens the
 * removal dialog, and any other id does nothing.
 */
class MemberInfoFragment : BaseFragment(), View.OnClickListener {
    /**
     * Non-null only between a successful onCreateView and onDestroyView. onViewCreated
     * dereferences it with !!, so it must not run without a built binding.
     */
    var binding: BindingHolder? = null
    /**
     * Taken from the "extra_group_member" argument. It stays null when that argument is absent or
     * is not a Member, and then none of the member fields, role or remove-control visibility are
     * set.
     */
    private var member: Member? = null
    /**
     * The three flags are set in onViewCreated. isLeader means the signed-in user is the group
     * leader, and isSelf means the signed-in user is the member shown. Both stay false when no
     * member was supplied.
     */
    private var isLeader: Boolean = false
    private var isAdmin: Boolean = false
    private var isSelf: Boolean = false
    /**
     * -1 means "not supplied" and matches the getLong defaults used in onViewCreated.
     */
    private var leaderId: Long = -1
    var groupId: Long = -1
    var userId: Long = -1
    /**
     * Minute-precision pattern for the join time. The fixed Locale.US keeps the output independent
     * of the device language.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        // attachToRoot is false, so the container only supplies layout params; the returned view
        // is added by the fragment machinery.
        val inflatedView = inflater.inflate(R.layout.fragment_member_info, container, false)
        // missingId is set to each id just before its lookup. Whichever lookup fails first, the
        // throw at the end names exactly that id.
        var missingId = R.id.back
        val backView = ViewLookup.findChildViewById(inflatedView, R.id.back) as TextView?
        if (backView != null) {
            missingId = R.id.confirm
            val confirmView = ViewLookup.findChildViewById(inflatedView, R.id.confirm) as TextView?
            if (confirmView != null) {
                missingId = R.id.head
                val headView = ViewLookup.findChildViewById(inflatedView, R.id.head) as CircleImageView?
                if (headView != null) {
                    missingId = R.id.name
                    val nameView = ViewLookup.findChildViewById(inflatedView, R.id.name) as TextView?
                    if (nameView != null) {
                        missingId = R.id.phone
                        val phoneView = ViewLookup.findChildViewById(inflatedView, R.id.phone) as TextView?
                        if (phoneView != null) {
                            missingId = R.id.time
                            val timeView = ViewLookup.findChildViewById(inflatedView, R.id.time) as TextView?
                            if (timeView != null) {
                                missingId = R.id.content
                                val contentView = ViewLookup.findChildViewById(inflatedView, R.id.content) as View?
                                if (contentView != null) {
                                    // Views inside the content block are reported against that block
                                    var missingChildId = R.id.label_1
                                    // Children of the content block are searched under
                                    // contentView, not the whole layout. A failure here ends at
                                    // the inner throw, which reports missingChildId.
                                    val label1View = ViewLookup.findChildViewById(contentView, R.id.label_1) as View?
                                    if (label1View != null) {
                                        missingChildId = R.id.label_2
                                        val label2View = ViewLookup.findChildViewById(contentView, R.id.label_2) as View?
                                        if (label2View != null) {
                                            missingChildId = R.id.title_1
                                            val title1View =
                                                ViewLookup.findChildViewById(contentView, R.id.title_1) as TextView?
                                            if (title1View != null) {
                                                missingChildId = R.id.item_c
                                                val itemC =
                                                    ViewLookup.findChildViewById(contentView, R.id.item_c) as LinearLayout?
                                                if (itemC != null) {
                                                    missingChildId = R.id.item_d
                                                    val itemD =
                                                        ViewLookup.findChildViewById(contentView, R.id.item_d) as LinearLayout?
                                                    if (itemD != null) {
                                                        missingChildId = R.id.item_e
                                                        val itemE =
                                                            ViewLookup.findChildViewById(contentView, R.id.item_e) as TextView?
                                                        if (itemE != null) {
                                                            missingChildId = R.id.item_f
                                                            val itemF =
                                                                ViewLookup.findChildViewById(
                                                                    contentView,
                                                                    R.id.item_f
                                                                ) as TextView?
                                                            if (itemF != null) {
                                                                missingChildId = R.id.item_g
                                                                val itemG =
                                                                    ViewLookup.findChildViewById(
                                                                        contentView,
                                                                        R.id.item_g
                                                                    ) as TextView?
                                                                if (itemG != null) {
                                                                    missingChildId = R.id.item_h
                                                                    val itemH =
                                                                        ViewLookup.findChildViewById(
                                                                            contentView,
                                                                            R.id.item_h
                                                                        ) as TextView?
                                                                    if (itemH != null) {
                                                                        // contentView must be a LinearLayout in the layout,
                                                                        // otherwise this cast throws ClassCastException.
                                                                        val newBinding2 =
                                                                            SwitchableBinding(
                                                                                contentView as LinearLayout,
                                                                                label1View,
                                                                                label2View,
                                                                                title1View,
                                                                                itemE,
                                                                                itemF,
                                                                                itemH,
                                                                                0
                                                                            )
                                                                        // From here on, lookups are back on the root view.
                                                                        // missingId again tracks the current id, and a
                                                                        // failure ends at the throw just below rather than
                                                                        // at the content-block throw.
                                                                        missingId = R.id.toolbar
                                                                        // The toolbar and action views are checked for
                                                                        // presence only, yet a layout lacking either still
                                                                        // fails inflation.
                                                                        if (ViewLookup.findChildViewById(
                                                                                inflatedView,
                                                                                R.id.toolbar
                                                                            ) as Toolbar? != null
                                                                        ) {
                                                                            missingId = R.id.action
                                                                            if (ViewLookup.findChildViewById(
                                                                                    inflatedView,
                                                                                    R.id.action
                                                                                ) as TextView? != null
                                                                            ) {
                                                                                missingId = R.id.role
                                                                                val role =
                                                                                    ViewLookup.findChildViewById(
                                                                                        inflatedView,
                                                                                        R.id.role
                                                                                    ) as TextView?
                                                                                if (role != null) {
                                                                                    // Reached only when every lookup succeeded. The root
                                                                                    // must be a LinearLayout for this cast.
                                                                                    binding =
                                                                                        BindingHolder(
                                                                                            inflatedView as LinearLayout,
                                                                                            backView,
                                                                                            confirmView,
                                                                                            headView,
                                                                                            nameView,
                                                                                            phoneView,
                                                                                            timeView,
                                                                                            newBinding2,
                                                                                            role
                                                                                        )
                                                                                    return inflatedView
                                                                                }
                                                                            }
                                                                        }
                                                                        // Reached when the toolbar, action or role view is
                                                                        // missing, after the whole content block was already
                                                                        // found.
                                                                        throw NullPointerException("Missing required view with ID: ".plus(inflatedView.resources.getResourceName(missingId)))
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Uses contentView's resources. The id named is the first
                                    // content child that was not found, for example R.id.title_1
                                    // when both labels exist but the title does not.
                                    throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(missingChildId)))
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached for any top-level view missing before the content block. For example, a layout
        // with back and confirm but no head reports R.id.head.
        throw NullPointerException("Missing required view with ID: ".plus(inflatedView.resources.getResourceName(missingId)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references while the fragment itself may live on, for example on the back
        // stack. Until the next onCreateView, binding reads null.
        this.binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The binding is cleared in onDestroyView, and again here in onDestroy.
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! relies on onCreateView having just built the binding; onViewCreated is called
        // right after it returns.
        val viewBinding = this.binding!!
        (viewBinding.rlContainer as TextView).setText(R.string.member_title)
        val arguments = this.arguments
        if (arguments != null) {
            // Missing keys fall back to -1 and false. With isAdmin false and leaderId -1, isLeader
            // is false for any real user id, so the remove control ends up hidden.
            this.groupId = arguments.getLong("extra_group_id", -1)
            this.leaderId = arguments.getLong("extra_group_leader_id", -1)
            this.isAdmin = arguments.getBoolean("extra_group_admin", false)
            // The is-check skips any non-Member value instead of failing on a cast.
            val serializable = arguments.getSerializable("extra_group_member")
            if (serializable != null && serializable is Member) {
                this.member = serializable
            }
        }

        val member = this.member
        if (member != null) {
            // Launched on every onViewCreated, so a recreated view starts it again.
            launchCoroutine(UserLoginCoroutine(member, this, null, 10))
            PumpUtils.loadImage(
                viewBinding.bedName as CircleImageView,
                member.userHeadUrl,
                R.drawable.head_placeholder,
                R.drawable.head_error
            )
            (viewBinding.bedIdentification as TextView).text = member.username
            (viewBinding.deviceState as TextView).text = member.userphone
            (viewBinding.deviceName as TextView).text = this.dateFormat.format(Date(member.addToGroupTime))
        }
        // Re-read into a local val so the non-null smart cast holds for the whole block;
        // this.member is a mutable property.
        val currentMember = this.member
        if (currentMember != null) {
            // When UserSession.userInfo is null, the left side is null and the equality is false,
            // so isLeader and isSelf both stay false.
            this.isLeader = UserSession.userInfo?.userId == this.leaderId
            this.isSelf = UserSession.userInfo?.userId == currentMember.userId
            // userId is copied here because the visibility test below compares it with leaderId.
            // For a non-admin leader viewing another member, !isAdmin && (!isLeader || isSelf) is
            // true && false, which is false. userId also differs from leaderId, so the control is
            // VISIBLE.
            this.userId = currentMember.userId
            (viewBinding.deskNameLocationLayout as TextView).text = if (currentMember.userId == this.leaderId) {
                resources.getString(R.string.member_role_leader)
            } else {
                resources.getString(R.string.member_role_common)
            }
            // The remove button shows only to an admin or to the leader viewing another member, never on the leader's entry
            (viewBinding.root as TextView).visibility =
                if (!this.isAdmin && (!this.isLeader || this.isSelf) || this.userId == this.leaderId) View.GONE else View.VISIBLE
            (viewBinding.root as TextView).setOnClickListener(this)
        }
        // Runs even when no member was supplied, so the unit text in the content block is always
        // set.
        PumpUtils.setAreaUnitText((viewBinding.deviceLogo as SwitchableBinding).thirdText)
    }

    /** The member was removed from the team: the page closes. */
    fun onRemoveSuccess() {
        popBack()
    }

    override fun onClick(view: View?) {
        val id = view?.id
        if (id != null && id == R.id.action) return
        if (id != null && id == R.id.confirm) {
            val context = requireContext()
            // The popup is configured field by field and then passed with the context to
            // CommonHelpers.launchTask. ConfirmAction(2, this) is stored as its confirmCallback.
            val builder = PopupConfig()
            builder.title = ""
            builder.cancelable = true
            builder.showCancel = true
            builder.buttonBackground = R.drawable.background_main_bg_radius_16
            builder.buttonTextColor = R.color.common_primary
            builder.showDivider = true
            val title = getString(R.string.title_common)
            builder.title = title
            builder.message = getString(R.string.member_del_confirm)
            builder.confirmCallback = ConfirmAction(2, this)
            CommonHelpers.launchTask(context, builder)
        }
    }
}
