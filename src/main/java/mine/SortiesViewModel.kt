package mine

import account.App
import app.blocks.PagedViewModel
import com.ixdenix.ags.model.Page
import com.ixdenix.ags.model.SortieItem

/**
 * The sorties the logged-in user flew (MySortiesFragment), newest first as the cloud sends them,
 * page by page; [startTime]/[endTime] narrow the list when set (null: no limit).
 */
class SortiesViewModel : PagedViewModel<SortieItem>() {
    var startTime: Long? = null
    var endTime: Long? = null

    override suspend fun fetchPage(pageIndex: Int, pageSize: Int): Pair<Page<SortieItem>?, String?> =
        accountCall { App.service.getUserSorties(pageIndex, pageSize, startTime, endTime) }
}
