// Reaches RecyclerView's package-private exceptionLabel() (the text RecyclerView adds to its error
// messages: the view, its adapter, layout manager and context); this file sits in RecyclerView's
// package for that and adds no behaviour of its own.
package androidx.recyclerview.widget

fun RecyclerView.exceptionLabel(): String = exceptionLabel()
