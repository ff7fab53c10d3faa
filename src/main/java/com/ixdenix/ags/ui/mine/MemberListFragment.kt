/*
 * Lists the members of one group in a paged, pull-to-refresh list and opens a member's detail page
 * on selection. onViewCreated reads the group id, leader id and permission flags from the
 * arguments. newViewModel obtains the MemberPageLoader, keeps it in vm, and copies the group id
 * into its cursor and the leader id into its currentUserId. onDataLoaded packs the selected Member
 * with those values under the keys MemberInfoFragment reads. The floating button shows only when
 * adding members is allowed.
 */
package com.ixdenix.ags.ui.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.binding.CalibrationBinding
import app.callbacks.ClickListener
import app.block.ChoiceBinding
import app.block3.BlockListAdapter
import app.log2.MemberPageLoader
import app.log2.UserViewHolder
import app.map.OverlayActionLambda
import app.blocks.PagedViewModel
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ixdenix.ags.R
import com.ixdenix.ags.fragment.SimpleRefreshRecyclerFragment
import com.ixdenix.ags.model.Member
import com.ixdenix.api.widget.ClickableRecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import v4.BlockAdapter

class MemberListFragment :
    SimpleRefreshRecyclerFragment<Member, UserViewHolder>() {
    private var binding: CalibrationBinding? = null
    private lateinit var vm: MemberPageLoader
    /**
     * Both flags start true, but when arguments exist a missing key reads as false. Only a
     * fragment opened with no arguments at all keeps true.
     */
    private var canAddMember = true
    private var isAdmin = true
    private var groupId: Long = -1
    private var leaderId: Long = -1

    /** The id the member loader puts first and the list marks (the group leader's, see newViewModel). */
    val currentUserId: Long
        get() = vm.currentUserId

    /**
     * The array alternates key and value. The group id sent is vm.cursor, which newViewModel
     * filled from groupId.
     */
    override fun onDataLoaded(item: Member) {
        val leaderId: Long = this.leaderId
        val requireViewModel2 = this.vm
        val args = arrayOf<Any?>(
            "extra_group_member",
            item,
            "extra_group_leader_id",
            leaderId,
            "extra_group_id",
            requireViewModel2.cursor,
            "extra_group_admin",
            this.isAdmin
        )
        OverlayActionLambda(this, R.id.action_p_0, args, 1).invoke()
    }

    override fun createAdapter(): BlockAdapter = BlockListAdapter(this)

    /**
     * The ids are copied at this call, so they hold whatever groupId and leaderId contain at that
     * moment. Both are -1 until onViewCreated has read the arguments.
     */
    override fun newViewModel(): PagedViewModel<*> {
        val viewModelStoreOwner = viewModelStore
        val etc = defaultViewModelProviderFactory
        val defaultExtras = defaultViewModelCreationExtras
        val builder = ChoiceBinding(viewModelStoreOwner, etc, defaultExtras)
        val kotlinClass = MemberPageLoader::class
        val displayName = kotlinClass.qualifiedName
        // qualifiedName is null only for local or anonymous classes, and MemberPageLoader is a
        // named class.
        if (displayName == null) {
            throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        }
        // The key string has the format of ViewModelProvider's default key for this class.
        val model = builder.build(
            kotlinClass,
            "androidx.lifecycle.ViewModelProvider.DefaultKey:$displayName"
        )
        val memberViewModel3 = model as MemberPageLoader
        this.vm = memberViewModel3
        memberViewModel3.cursor = this.groupId
        memberViewModel3.currentUserId = this.leaderId
        return memberViewModel3
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        this.binding = CalibrationBinding.inflate(inflater, container)
        // The !! holds because binding was assigned on the previous line.
        return this.binding!!.root as RelativeLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = this.arguments
        if (arguments != null) {
            this.groupId = arguments.getLong("extra_group_id", -1)
            this.leaderId = arguments.getLong("extra_group_leader_id", -1)
            this.canAddMember = arguments.getBoolean("extra_can_add_team_member", false)
            this.isAdmin = arguments.getBoolean("extra_group_admin", false)
        }

        // The nested binding supplies the clickable list, an ImageView and the SmartRefreshLayout
        // passed to the base class setup.
        val rootView: CalibrationBinding = this.binding!!
        val binding2: CalibrationBinding = rootView.content as CalibrationBinding
        val recyclerView: ClickableRecyclerView = binding2.content as ClickableRecyclerView
        setupList(
            recyclerView,
            binding2.label as ImageView,
            2
        )
        setupRefreshLayout(binding2.action as SmartRefreshLayout)
        (rootView.label as TextView).setText(R.string.member_list_tilte)
        (rootView.action as FloatingActionButton).visibility =
            if (!this.canAddMember) View.GONE else View.VISIBLE
        (rootView.action as FloatingActionButton).setOnClickListener(
            ClickListener(
                17,
                this
            )
        )
    }
}
