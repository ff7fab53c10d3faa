/*
 * Fetches a team's details and its member list through network-checked repository requests and
 * writes the results into the team fragment's state and views. Each request returns a pair of data
 * and message. A non-null message is shown as an error and the data is ignored. loadGroup sets the
 * fragment's leader and auth flags before reading them back to choose panel visibility.
 * loadMembers rebuilds the member list and fills the avatar headers in order.
 */
package app.log2

import account.ContinueRequestCoroutine
import account.DroneApiRepository
import account.SyncCoroutine
import com.ixdenix.ags.model.Member
import com.ixdenix.ags.ui.mine.TeamInfoFragment
import com.ixdenix.api.widget.CircleImageView
import app.breakpoint.PumpUtils

/**
 * Team fragment data loader.
 */
class TeamInfoLoader {
    /**
     * Load group detail and show it in the fragment.
     */
    suspend fun loadGroup(fragment: TeamInfoFragment) {
        val result = DroneApiRepository.requestWithNetworkCheck(
            true, SyncCoroutine(fragment.getGroupId(), null, 5)
        )
        val detail = result.first
        val message = result.second
        if (message != null) {
            fragment.showError(message)
        } else if (detail != null) {
            val me = session.UserSession.userInfo
            // The user is leader only if someone is logged in and their id equals the group's
            // leader id. With no session user, this is false.
            fragment.setLeader(me != null && me.userId == detail.leaderUserId)
            fragment.setLeaderUserId(detail.leaderUserId)
            fragment.setHasAuth(detail.hasAuth)
            val joined = detail.inGroup
            fragment.getBinding().groupNameText.setText(detail.groupName)
            fragment.setGroupName(detail.groupName)
            fragment.getBinding().userCountText.setText(detail.userCount.toString())
            fragment.getBinding().taskCountText.setText(detail.taskCount.toString())
            PumpUtils.setConvertedValue(
                fragment.p(),
                detail.sprayArea,
                fragment.getBinding().sprayAreaText
            )
            // These reads rely on setLeader and setHasAuth above. A value of 0 shows a panel, and
            // 8 hides it without keeping its space.
            fragment.getBinding().leaderActions.setVisibility(
                if (fragment.isLeader()) 0 else 8
            )
            fragment.getBinding().authActions.setVisibility(
                if (fragment.getHasAuth()) 0 else 8
            )
            // Member actions appear only for a joined user who is not the leader.
            fragment.getBinding().memberActions.setVisibility(
                if (joined && !fragment.isLeader()) 0 else 8
            )
        }
    }

    /**
     * Load the first page of group members and update preview UI.
     */
    suspend fun loadMembers(fragment: TeamInfoFragment) {
        val result = DroneApiRepository.requestWithNetworkCheck(
            true,
            ContinueRequestCoroutine(fragment.getGroupId(), 1, 1000, null)
        )
        val page = result.first
        val message = result.second
        if (message != null) {
            fragment.showError(message)
        } else {
            // The list is cleared even when no page comes back, so a null page leaves it empty
            // rather than holding old entries.
            fragment.getMemberList().clear()
            if (page != null) {
                val members = page.list
                if (members != null) {
                    for (member in members) {
                        fragment.getMemberList().add(
                            Triple(
                                member.userHeadUrl,
                                member.username,
                                member.userId
                            )
                        )
                    }
                    // More than five members shows the extra-members control: six members show it,
                    // and five hide it.
                    if (members.size > 5) {
                        fragment.getBinding().moreMembers.setVisibility(0)
                    } else {
                        fragment.getBinding().moreMembers.setVisibility(8)
                    }
                    var index = 0
                    // Header i shows member i's avatar. With three members and five headers, the
                    // first three show avatars and the last two are hidden.
                    for (header in fragment.getHeaderViewList()) {
                        val imageView = header as CircleImageView
                        if (members.size > index) {
                            PumpUtils.loadImage(
                                imageView,
                                (members.get(index) as Member).userHeadUrl,
                                2131231124,
                                2131231210
                            )
                            imageView.setVisibility(0)
                        } else {
                            imageView.setVisibility(8)
                        }
                        index++
                    }
                }
            }
        }
    }
}
