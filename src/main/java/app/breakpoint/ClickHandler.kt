package app.breakpoint

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.blocks.Warning
import app.blocks.WarningRegistry
import app.ui.lambda2.WarnFlag

/**
 * The warning list's state that its row click handlers (WarnClickListener) share: the warnings
 * listed, the dismissed ones (by description in [warnMap], by text in [dismissed]), the list's
 * adapter and the context the health screen opens from. The list screen that sets [adapter] and
 * [ctx] is not in the tree.
 */
object ClickHandler {
    /** The warnings the list shows: the registry's list. */
    val warnings: ArrayList<Warning> get() = WarningRegistry.warnings

    /** The descriptions of the warnings the user dismissed. */
    val warnMap = HashMap<String, WarnFlag>()

    /** The texts of the warnings the user dismissed. */
    val dismissed = ArrayList<String>()

    /** The list's adapter, told when a row goes. */
    val adapter = ListAdapterRef()

    /** The context the drone health screen is started from. */
    lateinit var ctx: Context

    class ListAdapterRef {
        lateinit var notifier: RecyclerView.Adapter<*>
    }
}
