// Reaches StaggeredGridLayoutManager's package-private primary orientation helper
// (mPrimaryOrientation) for the app's copy of its span code (app.adapter.LruCache); this file sits
// in RecyclerView's package for that and adds no behaviour of its own.
package androidx.recyclerview.widget

val StaggeredGridLayoutManager.mPrimaryOrientation: OrientationHelper
    get() = mPrimaryOrientation
