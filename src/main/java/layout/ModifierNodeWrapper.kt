package layout

import app.core2.ModifierNode

/** A modifier node that stands for a plain modifier [element] in a layout node's chain. */
class ModifierNodeWrapper(@JvmField var element: Any?) : ModifierNode()
