package app.log2

import account.DroneApiRepository
import account.SyncCoroutine
import app.blocks.PagedViewModel
import com.ixdenix.ags.ui.mine.TeamInfoFragment
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope

/**
 * Loads team info and list pages.
 */
object PageLoader {

    /**
     * The load as a coroutine body, in the form its callers build it, PageLoader(a, b, null):
     * (view model, refresh) loads a page of the view model, (refresh, fragment) the team info.
     */
    operator fun invoke(first: Any?, second: Any?, completion: Any?): suspend CoroutineScope.() -> Unit = {
        if (first is PagedViewModel<*>) loadPage(first, second as Boolean)
        else loadTeamInfo(first as Boolean, second as TeamInfoFragment)
    }

    /**
     * Refresh team info and update the owning fragment.
     */
    suspend fun loadTeamInfo(refresh: Boolean, fragment: TeamInfoFragment) {
        // A refresh sends request code 1 and any other load sends code 6, both for the same group
        // id.
        val error = if (refresh) {
            DroneApiRepository.requestMessage(SyncCoroutine(fragment.getGroupId(), null, 1))
        } else {
            DroneApiRepository.requestMessage(SyncCoroutine(fragment.getGroupId(), null, 6))
        }
        // A non-null result is an error message, so the views are only redrawn after a successful
        // request.
        if (error != null) {
            fragment.showError(error)
        } else {
            fragment.updateViews()
        }
    }

    /**
     * Load the next or first page for a paged view model.
     */
    suspend fun loadPage(viewModel: PagedViewModel<*>, refresh: Boolean) {
        val result = viewModel.fetchPage(viewModel.pageIndex, viewModel.getPageSize())
        val page = result.first
        val message = result.second
        if (message != null) {
            viewModel.errorLiveData.postValue(message)
        } else if (page != null) {
            // The list is built fresh and replaces pageData rather than being appended to it in
            // place.
            val items = ArrayList<Any?>()
            // A refresh keeps only the new page, while a follow-up load keeps earlier items in
            // front of it.
            if (!refresh) {
                items.addAll(viewModel.pageData)
            }
            items.addAll(page.list)
            // Observers get the server total together with the combined list before pageItems is
            // rebuilt.
            viewModel.resultLiveData.postValue(Pair(page.total, items))
            viewModel.pageItems.clear()
            viewModel.pageItems.addAll(items)
            viewModel.pageData = items
        }
    }
}
