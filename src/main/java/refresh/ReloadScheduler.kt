package refresh

/** Something that reloads on request; [reloadRequested] marks a pending request (AuthRetryTask kind 21). */
interface ReloadScheduler {
    var reloadRequested: Boolean

    fun reload()
}
