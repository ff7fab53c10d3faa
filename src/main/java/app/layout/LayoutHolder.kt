package app.layout

import android.text.Layout

/** A laid-out text: the platform [layout] its lines are measured and drawn with. */
class LayoutHolder(@JvmField val layout: Layout)
