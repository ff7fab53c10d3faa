package hints

import paging.AccessHint
import paging.HintHolder

/** The hint holders of both ends of a paged list, changed together under one lock. */
class HintState(@JvmField val owner: Any?) {
    @JvmField
    val prependHint = HintHolder()
    @JvmField
    val appendHint = HintHolder()
    @JvmField
    var lastAccessHint: AccessHint? = null

    /** Records access (when not null) and lets update change both holders. */
    @Synchronized
    fun modify(access: AccessHint?, update: (HintHolder, HintHolder) -> Unit) {
        if (access != null) {
            lastAccessHint = access
        }
        update(prependHint, appendHint)
    }
}
