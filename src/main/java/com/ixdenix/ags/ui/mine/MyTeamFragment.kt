/*
 * Lists team groups in a paged, refreshable list whose title carries the count, and opens a team
 * screen when a group is chosen. The binding set in createView is cleared in onDestroyView, so
 * onViewCreated and onListChanged must run between those two calls. A floating add button is shown
 * only when User.getUser returns a user.
 */
package com.ixdenix.ags.ui.mine

import account.User
import v4.BlockAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.blocks.PagedViewModel
import com.ixdenix.ags.R
import com.ixdenix.ags.databinding.FragmentSimpleListBinding
import com.ixdenix.ags.fragment.SimpleRefreshRecyclerFragment
import com.ixdenix.ags.model.Team
import mine.GroupChatViewModel
import app.log2.TeamGroupDelegate
import app.log2.TextViewHolder
import app.callbacks.ClickListener

class MyTeamFragment : SimpleRefreshRecyclerFragment<Team, TextViewHolder>() {

    private var binding: FragmentSimpleListBinding? = null
    private val viewModel by viewModels<GroupChatViewModel>()

    override fun createAdapter(): BlockAdapter {
        return TeamGroupDelegate(R.layout.item_team_group, 0)
    }

    override fun newViewModel(): PagedViewModel<Team> {
        return viewModel
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val binding = FragmentSimpleListBinding.inflate(inflater, container, false)
            .also { binding = it }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding!! throws if this runs after onDestroyView has cleared the binding.
        with(binding!!) {
            setupList(
                inner.list,
                inner.emptyImage,
                2
            )
            setupRefreshLayout(inner.refresh)
            title.setText(
                R.string.settings_team_group
            )
            // The button is hidden and its listener removed first, so with no user the add action
            // is neither visible nor wired.
            fab.visibility = View.GONE
            fab.setOnClickListener(null)
            // Only a signed-in user may add a team group
            if (User.getUser() != null) {
                fab.visibility = View.VISIBLE
                // Opens the input for a new team's name.
                fab.setOnClickListener(ClickListener(19, this@MyTeamFragment))
            }
        }
    }

    override fun onDataLoaded(item: Team) {
        // Passes the group's id as teamId and its name as name to the team destination.
        startAction(
            R.id.tianxiaTuanduiFragment,
            "teamId", item.groupId,
            "name", item.groupName
        )
    }

    override fun onListChanged(size: Int) {
        super.onListChanged(size)
        // For example, 3 groups give the settings_team_group text followed by " (3)".
        binding!!.title.text = getString(R.string.settings_team_group) + " ($size)"
    }

}
