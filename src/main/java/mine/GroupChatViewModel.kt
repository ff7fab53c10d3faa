package mine

import account.App
import app.blocks.PagedViewModel
import com.ixdenix.ags.model.Page
import com.ixdenix.ags.model.Team

/** The team groups of the logged-in user (MyTeamFragment), loaded page by page from the cloud. */
class GroupChatViewModel : PagedViewModel<Team>() {

    override suspend fun fetchPage(pageIndex: Int, pageSize: Int): Pair<Page<Team>?, String?> =
        accountCall { App.service.getGroups(pageIndex, pageSize) }
}
