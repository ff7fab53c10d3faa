package app.layout

import android.text.Layout

/** Reads the paragraphs and lines of a text [layout]; made on first use for the layout it reads. */
class LayoutWrapper(@JvmField val layout: Layout)
