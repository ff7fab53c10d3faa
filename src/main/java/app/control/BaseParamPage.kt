package app.control

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.AppConfig
import app.eft.ui.CellModel
import app.eft.ui.ItemAdapter

/**
 * Base of the settings sections that SettingNavigator puts into its section container (radar,
 * flight, remote controller, constants and super settings): a vertical list of cell rows.
 *
 * The rows are built by [setup] the first time [contentView] is asked for, so a subclass's own
 * fields are initialised by then and callers may set fields on the section before showing it.
 * The section is its own LifecycleOwner, driven by its view's attachment to the window, so data
 * observed through [observe] is delivered only while the section is shown and the observers go
 * away when it is replaced.
 */
abstract class BaseParamPage(val context: Context) : LifecycleOwner, View.OnAttachStateChangeListener {

    private val lifecycleRegistry = LifecycleRegistry(this)

    final override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    /** The app's settings store, which the rows read their initial values from and write to. */
    val appConfig = AppConfig(context)

    /** The rows shown, in order; [setup] fills it and hands it to [adapter]. */
    var cells: ArrayList<CellModel> = ArrayList()

    /** Makes one view holder per row class from the row's own factory and binds the rows. */
    val adapter = ItemAdapter()

    /** The section's view: a list of the rows; the first access builds the rows with [setup]. */
    val contentView: View by lazy {
        val list = RecyclerView(context)
        list.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        // Registered before the view can be added, so the attach that starts the lifecycle is seen.
        list.addOnAttachStateChangeListener(this)
        setup()
        list
    }

    /** Builds the rows, gives them to [adapter] and starts observing what they show. */
    abstract fun setup()

    /** Observes [data] for as long as the section is shown. */
    fun observe(data: LiveData<*>, observer: Observer<Any?>) {
        @Suppress("UNCHECKED_CAST")
        (data as LiveData<Any?>).observe(this, observer)
    }

    final override fun onViewAttachedToWindow(v: View) {
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    final override fun onViewDetachedFromWindow(v: View) {
        // A section is rebuilt each time it is shown, so leaving the window ends it for good.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }
}
