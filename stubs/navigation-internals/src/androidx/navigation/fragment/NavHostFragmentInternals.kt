// Reaches NavHostFragment's private graph id for the app's copy of its controller set-up
// (app.core4.ThunkLambda kind 25, androidx.lifecycle.NavHostStateProvider), through reflection. It adds no behaviour of its own.
package androidx.navigation.fragment

private val graphIdField by lazy {
    NavHostFragment::class.java.getDeclaredField("graphId").apply { isAccessible = true }
}

var NavHostFragment.graphId: Int
    get() = graphIdField.getInt(this)
    set(value) = graphIdField.setInt(this, value)
