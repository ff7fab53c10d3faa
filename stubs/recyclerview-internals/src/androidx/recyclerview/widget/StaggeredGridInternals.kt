// Stand-in for StaggeredGridLayoutManager's minified internals that its span code reads: the
// primary orientation helper (package-private mPrimaryOrientation) and that helper's decorated
// edges and padded bounds.
package androidx.recyclerview.widget

import android.view.View

val StaggeredGridLayoutManager.native_: OrientationHelper
    get() = mPrimaryOrientation

/** The end edge of the child, decorations and margins included. */
fun OrientationHelper.for_(view: View): Int = getDecoratedEnd(view)

/** The start edge of the child, decorations and margins included. */
fun OrientationHelper.case_(view: View): Int = getDecoratedStart(view)

/** Where the layout's content starts, after its start padding. */
fun OrientationHelper.class_(): Int = startAfterPadding

/** Where the layout's content ends, before its end padding. */
fun OrientationHelper.goto_(): Int = endAfterPadding
