/*
 * Loads one page of blocks for a paged list and wraps each block in an unselected ListItem.
 * fetchPage sends a BlockQuery built from the page number, the page size and the type and
 * errorMessage fields. Any error, or a missing response, returns a null page together with the
 * error text; otherwise the new page keeps the total reported in the response.
 */
package app.block3

import account.BlockQuery
import account.DroneApiRepository
import app.blocks.PagedViewModel
import com.ixdenix.ags.model.Page

class BlockPageLoader : PagedViewModel<ListItem>(null) {
    /**
     * Both fields are read on every fetch, so they must be set before the next page loads.
     */
    var type: Int? = null
    var errorMessage: String? = null

    override suspend fun fetchPage(page: Int, numPerPage: Int): Pair<Page<ListItem>?, String?> {
        val result = DroneApiRepository.requestWithNetworkCheck(
            true,
            BlockQuery(page, numPerPage, null, null, type, errorMessage, null)
        )
        val response = result.first
        val error = result.second
        if (error != null || response == null) {
            return Pair(null, error)
        }
        // Wraps every block in an unselected list item
        val list = ArrayList<ListItem>()
        for (block in response.list) {
            val item = ListItem()
            item.selected = false
            item.block = block
            list.add(item)
        }
        val itemPage = Page<ListItem>(response.total)
        itemPage.list = list
        return Pair(itemPage, null)
    }
}
