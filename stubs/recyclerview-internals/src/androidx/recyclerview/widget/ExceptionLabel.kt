// Stand-in for RecyclerView's minified accessor of its package-private exceptionLabel() (the text
// RecyclerView adds to its error messages: the view, its adapter, layout manager and context).
package androidx.recyclerview.widget

fun RecyclerView.private_(): String = exceptionLabel()
