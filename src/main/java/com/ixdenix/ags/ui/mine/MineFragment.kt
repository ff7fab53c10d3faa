/*
 * Shows the signed-in user's profile with avatar, name and a masked contact line, and routes taps
 * on its entries to other pages. onCreateView looks up every required view in sequence, throws
 * with the resource name of the first one not found, and keeps most of them in a
 * MultiLayoutBinding. onViewCreated registers this fragment as click listener on six views, fills
 * the profile from UserSession.userInfo and launches ActionCoroutine. onClick then starts
 * MapActivity, navigates to another destination, or opens a logout confirmation popup.
 */
package com.ixdenix.ags.ui.mine

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.adapter.CommonHelpers
import app.ui.binding.MultiLayoutBinding
import app.breakpoint.PumpUtils
import app.drone.BaseActivity
import app.ui.events.BaseFragment
import members.ConfirmAction
import app.popup.PopupConfig
import session.UserSession
import app.ags.task.ActionCoroutine
import views.ViewLookup
import com.ixdenix.ags.R
import com.ixdenix.ags.ui.MapActivity
import com.ixdenix.api.widget.CircleImageView

/**
 * One onClick serves all registered views by comparing the clicked view's id against six resource
 * ids.
 */
class MineFragment : BaseFragment(), View.OnClickListener {
    /**
     * Set in onCreateView and cleared in onDestroyView. onViewCreated dereferences it with !!.
     */
    var binding: MultiLayoutBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Inflated without attaching, since the returned view is added to container by the
        // fragment machinery.
        val view = inflater.inflate(R.layout.fragment_mine, container, false)
        // missingId advances to each id just before its lookup, so the final throw names the first
        // absent view. For example, a layout lacking only R.id.logout reports logout.
        var missingId = R.id.avatar
        val avatarView = ViewLookup.findChildViewById(view, R.id.avatar) as CircleImageView?
        if (avatarView != null) {
            missingId = R.id.address
            val addressView = ViewLookup.findChildViewById(view, R.id.address) as LinearLayout?
            if (addressView != null) {
                missingId = R.id.notice
                val noticeView = ViewLookup.findChildViewById(view, R.id.notice) as LinearLayout?
                if (noticeView != null) {
                    missingId = R.id.ota
                    val otaView = ViewLookup.findChildViewById(view, R.id.ota) as LinearLayout?
                    if (otaView != null) {
                        missingId = R.id.report
                        val reportView = ViewLookup.findChildViewById(view, R.id.report) as LinearLayout?
                        if (reportView != null) {
                            missingId = R.id.set
                            val setView = ViewLookup.findChildViewById(view, R.id.set) as LinearLayout?
                            if (setView != null) {
                                missingId = R.id.support
                                val supportView = ViewLookup.findChildViewById(view, R.id.support) as ConstraintLayout?
                                if (supportView != null) {
                                    missingId = R.id.label
                                    val labelView = ViewLookup.findChildViewById(view, R.id.label) as LinearLayout?
                                    if (labelView != null) {
                                        missingId = R.id.icon_support
                                        // Views checked only inside a condition, like this one,
                                        // area_f and area_g, must still exist or inflation fails.
                                        if (ViewLookup.findChildViewById(view, R.id.icon_support) as ImageView? != null) {
                                            missingId = R.id.icon_telegram
                                            if (ViewLookup.findChildViewById(view, R.id.icon_telegram) as ImageView? != null) {
                                                missingId = R.id.icon_auth
                                                if (ViewLookup.findChildViewById(view, R.id.icon_auth) as ImageView? != null) {
                                                    missingId = R.id.logout
                                                    val logoutView =
                                                        ViewLookup.findChildViewById(view, R.id.logout) as TextView?
                                                    if (logoutView != null) {
                                                        missingId = R.id.phone
                                                        val phoneView =
                                                            ViewLookup.findChildViewById(view, R.id.phone) as TextView?
                                                        if (phoneView != null) {
                                                            missingId = R.id.nick
                                                            val nickView =
                                                                ViewLookup.findChildViewById(view, R.id.nick) as TextView?
                                                            if (nickView != null) {
                                                                missingId = R.id.area_e
                                                                val areaEView =
                                                                    ViewLookup.findChildViewById(view, R.id.area_e) as TextView?
                                                                if (areaEView != null) {
                                                                    missingId = R.id.area_f
                                                                    if (ViewLookup.findChildViewById(
                                                                            view,
                                                                            R.id.area_f
                                                                        ) as TextView? != null
                                                                    ) {
                                                                        missingId = R.id.area_g
                                                                        if (ViewLookup.findChildViewById(
                                                                                view,
                                                                                R.id.area_g
                                                                            ) as TextView? != null
                                                                        ) {
                                                                            missingId = R.id.area_h
                                                                            val areaHView =
                                                                                ViewLookup.findChildViewById(
                                                                                    view,
                                                                                    R.id.area_h
                                                                                ) as TextView?
                                                                            if (areaHView != null) {
                                                                                missingId = R.id.area_i
                                                                                val areaIView =
                                                                                    ViewLookup.findChildViewById(
                                                                                        view,
                                                                                        R.id.area_i
                                                                                    ) as TextView?
                                                                                if (areaIView != null) {
                                                                                    missingId = R.id.area_j
                                                                                    val areaJView =
                                                                                        ViewLookup.findChildViewById(
                                                                                            view,
                                                                                            R.id.area_j
                                                                                        ) as TextView?
                                                                                    if (areaJView != null) {
                                                                                        // The root must be a LinearLayout for this cast.
                                                                                        // binding is assigned only when every lookup passed,
                                                                                        // so a throw leaves it unassigned by this call.
                                                                                        binding =
                                                                                            MultiLayoutBinding(
                                                                                                view as LinearLayout,
                                                                                                avatarView,
                                                                                                addressView,
                                                                                                noticeView,
                                                                                                otaView,
                                                                                                reportView,
                                                                                                setView,
                                                                                                logoutView,
                                                                                                phoneView,
                                                                                                nickView,
                                                                                                areaEView,
                                                                                                areaHView,
                                                                                                areaIView,
                                                                                                areaJView
                                                                                            )
                                                                                        return view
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
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the int id into its package:type/entry form for the message.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view references once the view is destroyed, while the fragment itself may
        // survive.
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! relies on onCreateView having returned normally just before.
        val viewBinding = this.binding!!
        // Runs before and independently of the user check, so it runs even with no signed-in user.
        PumpUtils.setAreaUnitText(viewBinding.unitText as TextView)
        (viewBinding.payload as LinearLayout).setOnClickListener(this)
        (viewBinding.sidePanel as LinearLayout).setOnClickListener(this)
        (viewBinding.radarView as LinearLayout).setOnClickListener(this)
        (viewBinding.extraPanel as LinearLayout).setOnClickListener(this)
        viewBinding.titleText.setOnClickListener(this)
        (viewBinding.iconImage as LinearLayout).setOnClickListener(this)
        // With no user in UserSession, the avatar, name and contact line keep their layout
        // defaults.
        val userInfo = UserSession.userInfo
        if (userInfo != null) {
            // The avatar loads from userHeadUrl, with R.drawable.head_placeholder and
            // R.drawable.head_error passed alongside.
            PumpUtils.loadImage(
                viewBinding.fourthPanel as CircleImageView,
                userInfo.userHeadUrl,
                R.drawable.head_placeholder,
                R.drawable.head_error
            )
            viewBinding.valueText.text = userInfo.userName
            val userPhone = userInfo.userPhone
            val email = userInfo.email
            // Show the phone number (without its country prefix) or the e-mail partly masked
            var str = ""
            // The phone takes priority: when userPhone is non-null the e-mail is never consulted,
            // even if the phone masks to an empty string.
            if (userPhone != null) {
                // str2 starts as the raw number and changes only for input beginning with "+".
                var str2: String = userPhone
                if (userPhone.startsWith("+", false)) {
                    // A "+" number is expected as prefix-number, for example "+86-13812345678"
                    // becomes "13812345678". Later groups are joined; with no "-", the whole
                    // number is kept.
                    str2 = userPhone.substringAfter("-", userPhone).replace("-", "")
                }
                // Keeps the first three and last two characters around four stars. "13812345678"
                // (11 chars) becomes "138****78", and "1234567" becomes "123****67". Below 7
                // characters nothing is shown. A "+" number with no "-" keeps its prefix, so
                // "+8613812345678" gives "+86****78".
                str = if (str2.length >= 7) {
                    str2.substring(0, 3) + "****" + str2.substring(
                        str2.length - 2,
                        str2.length
                    )
                } else {
                    ""
                }
            } else if (email != null) {
                // Keeps up to three characters of the part before "@", then "****", then "@" and
                // everything after it; a local part "abcdef" becomes "abc****" followed by the
                // full domain. Without "@", substringBefore returns the whole string and
                // removePrefix empties the tail, leaving only the first three characters plus
                // "****".
                str = email.substringBefore("@").take(3) + "****" + email.removePrefix(email.substringBefore("@"))
            }
            // Stays empty when neither phone nor e-mail is set, or when the phone has fewer than 7
            // characters.
            viewBinding.labelText.text = str
        }
        // Started after the profile fields are filled, on every view creation, so a recreated view
        // starts it again.
        launchCoroutine(ActionCoroutine(17, null, this))
    }

    override fun onClick(view: View?) {
        // A null view, or an id matching none of the branches, does nothing. At most one branch
        // runs because each compares the same id with a different resource id.
        val id = view?.id
        if (id != null && id == R.id.ota) {
            // The host activity must be a BaseActivity, otherwise this cast throws
            // ClassCastException.
            val applicationContext = this.requireActivity() as BaseActivity
            // Extras are given as alternating key and value and applied by BaseActivity.putExtras.
            // Here "action" is set to R.id.action_p_5.
            val args = arrayOf<Any?>("action", R.id.action_p_5)
            val intent = Intent(applicationContext, MapActivity::class.java)
            BaseActivity.putExtras(intent, args)
            applicationContext.startActivity(intent)
        } else if (id != null && id == R.id.report) {
            // report, notice, set and address each pass their own action id to navigate.
            navigate(R.id.action_p_3)
        } else if (id != null && id == R.id.notice) {
            navigate(R.id.action_p_2)
        } else if (id != null && id == R.id.set) {
            navigate(R.id.action_p_4)
        } else if (id != null && id == R.id.logout) {
            val context = requireContext()
            // Same popup setup as the member removal dialog in MemberInfoFragment, but with the
            // logout strings and ConfirmAction(3, this) as confirmCallback.
            // CommonHelpers.launchTask receives it with the fragment's context.
            val builder = PopupConfig()
            builder.title = ""
            builder.cancelable = true
            builder.buttonBackground = R.drawable.background_main_bg_radius_16
            builder.buttonTextColor = R.color.common_primary
            builder.showDivider = true
            builder.showCancel = true
            val title = getString(R.string.logout_title)
            builder.title = title
            builder.message = getString(R.string.logout_confirm)
            builder.confirmCallback = ConfirmAction(3, this)
            CommonHelpers.launchTask(context, builder)
        } else if (id != null && id == R.id.address) {
            navigate(R.id.action_p_1)
        }
    }
}
