/*
 * Shows one team's details and the actions the user can take on it. onViewCreated reads teamId
 * from the arguments and wires the buttons. For a valid id it starts two TeamInfoLoader
 * coroutines, one for members and one for the group, which fill the screen through the public
 * getters and setters at the bottom. The leader and admin flags those loaders set are passed on
 * when the member list opens. Dissolve and leave open a confirmation dialog whose confirm action
 * receives this fragment and a flag telling which action it is, and edit opens an input popup
 * prefilled with the current name.
 */
package com.ixdenix.ags.ui.mine

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.log2.TeamInfoLoader
import app.ui.events.BaseFragment
import app.ui.binding.CircleAvatarBinding
import com.ixdenix.ags.R
import com.ixdenix.api.widget.CircleImageView
import dialog.Dialogs
import app.popup.InputPopup
import app.popup.PopupConfig
import app.popup.TextWithHint
import app.breakpoint.PumpUtils
import app.block.ChoiceBinding
import app.ags.task.FragmentAction
import app.ui.lambda2.OnConfirmListener

class TeamInfoFragment : BaseFragment(), View.OnClickListener {

    private var binding: CircleAvatarBinding? = null

    /**
     * -1 means no team id was passed, and onViewCreated stops before loading.
     */
    private var teamId = -1L

    /**
     * Both flags stay false until a loader sets them, and memberRow reads them at tap time.
     */
    private var isLeader = false
    private var isAdmin = false
    private var avatars: List<CircleImageView>? = null
    private var leaderId = -1L
    private var memo = ""
    private val members = ArrayList<Any>()

    /**
     * Confirming dissolves the team ([dismiss]) or leaves it. The dialog can also be cancelled
     * without any effect.
     */
    fun showConfirmDialog(title: String, message: String, dismiss: Boolean) {
        val context = requireContext()
        val config = PopupConfig()
        config.showCancel = true
        config.showConfirm = true
        config.iconRes = R.drawable.ic_warning
        config.iconColor = R.color.warning
        config.cancelable = true
        config.title = title
        config.message = message
        // The same action type serves both buttons: dismiss is true for dissolving and false for
        // leaving.
        config.onConfirm = FragmentAction(this, dismiss)
        Dialogs.show(context, config)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.fragment_circle_avatar_info, container, false)
        val bind = CircleAvatarBinding.bind(view)
        binding = bind
        return bind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing key and a null arguments bundle both give -1.
        teamId = arguments?.getLong("teamId", -1L) ?: -1L
        binding!!.titleText.setText(R.string.team_info)
        PumpUtils.setAreaUnitText(binding!!.unitText)
        // The order of this list is the order getHeaderViewList hands to the loaders.
        avatars = listOf(
            binding!!.avatar1,
            binding!!.avatar2,
            binding!!.avatar3,
            binding!!.avatar4,
            binding!!.avatar5
        )
        binding!!.memberRow.setOnClickListener(this)
        binding!!.editButton.setOnClickListener(this)
        binding!!.dismissButton.setOnClickListener(this)
        binding!!.exitButton.setOnClickListener(this)

        // The listeners are already set at this point, but with no id nothing is loaded and the
        // page closes.
        if (-1L == teamId) {
            showMessage(requireActivity().getString(R.string.team_not_found))
            runDefaultAction()
            return
        }

        // The two loads run as separate coroutines in the fragment's lifecycleScope, so neither
        // waits for the other and either may finish first.
        lifecycleScope.launch {
            TeamInfoLoader().loadMembers(this@TeamInfoFragment)
        }
        lifecycleScope.launch {
            TeamInfoLoader().loadGroup(this@TeamInfoFragment)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.dismissButton -> {
                val title = requireActivity().getString(R.string.dismiss_team)
                val message = requireActivity().getString(R.string.you_shure_dismiss_your_team)
                showConfirmDialog(title, message, true)
            }
            R.id.exitButton -> {
                val title = requireActivity().getString(R.string.exit_team)
                val message = requireActivity().getString(R.string.you_sure_exit_team)
                showConfirmDialog(title, message, false)
            }
            R.id.memberRow -> {
                navigate(
                    R.id.actionMemberList,
                    *arrayOf<Any>(
                        "extra_group_id", teamId,
                        "extra_group_leader_id", leaderId,
                        "extra_can_add_team_member", isLeader || isAdmin,
                        "extra_group_admin", isAdmin
                    )
                )
            }

            // The input starts with the current name. The confirmed text renames the team.
            R.id.editButton -> {
                val ctx = requireContext()
                val config = ChoiceBinding().apply {
                    title = getString(R.string.text_setting)
                    items.add(TextWithHint(memo, getString(R.string.hint_memo)))
                    onConfirm = OnConfirmListener(7, this@TeamInfoFragment)
                }
                InputPopup(ctx, config).show()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    // What the team loaders (TeamInfoLoader, PageLoader) read and set on this screen.

    fun getGroupId(): Long = teamId

    /**
     * The !! throws if this is called before onCreateView or after onDestroy has cleared binding.
     */
    fun getBinding(): CircleAvatarBinding = binding!!

    /** The context the area value is converted in. */
    fun p(): Context = requireContext()

    fun isLeader(): Boolean = isLeader

    fun setLeader(leader: Boolean) {
        isLeader = leader
    }

    fun setLeaderUserId(userId: Long) {
        leaderId = userId
    }

    fun getHasAuth(): Boolean = isAdmin

    fun setHasAuth(hasAuth: Boolean) {
        isAdmin = hasAuth
    }

    /** The team's name, shown and offered by the edit button for editing (a rename sets it). */
    fun setGroupName(name: String) {
        memo = name
        // memo is always updated, but the ?. skips the view update once binding is gone.
        binding?.groupNameText?.text = name
    }

    /** The members shown, as (avatar url, name, user id). */
    fun getMemberList(): ArrayList<Any> = members

    /** The team was dissolved or left: the page closes. */
    fun updateViews() {
        runDefaultAction()
    }

    /** The five avatar views, in order. */
    fun getHeaderViewList(): List<CircleImageView> = avatars!!
}
