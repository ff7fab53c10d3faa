/*
 * Loads pages of members through DroneApiRepository with the current cursor, page size and page
 * number, then returns the page with the current user's entries moved to the front. A non-null
 * error string gives back a null page along with that error.
 */
package app.log2

import account.ContinueRequestCoroutine
import account.DroneApiRepository
import app.blocks.PagedViewModel
import com.ixdenix.ags.model.Member
import com.ixdenix.ags.model.Page

class MemberPageLoader : PagedViewModel<Member>(100) {
    /**
     * Stays -1 until set; while it is -1, the sort moves only members whose userId is -1.
     */
    var currentUserId: Long = -1
    var cursor: Long = 0

    override suspend fun fetchPage(size: Int, page: Int): Pair<Page<Member>?, String?>? {
        val result = DroneApiRepository.requestWithNetworkCheck(true,
            ContinueRequestCoroutine(cursor,size, page, null))
        if(result.second != null) return Pair(null,result.second)

        result.first?.run {
            list = list.sortedWith(CurrentUserFirstComparator(this@MemberPageLoader))
        }
        return Pair(result.first, result.second)
    }
}
