package app.constraint

import android.content.Context
import android.util.AttributeSet

/** A ConstraintSet read from XML: the constraint entries by view id. */
class ConstraintGroup {
    @JvmField val constraints = HashMap<Int, ConstraintEntry>()

    companion object {
        /**
         * A new entry for a Constraint, Guideline or Barrier element: its android:id (-1 when the
         * element has none) and its own attributes as the Layout group.
         */
        @JvmStatic
        fun createEntry(context: Context, attrs: AttributeSet): ConstraintEntry {
            var id = -1
            for (i in 0 until attrs.attributeCount) {
                if (attrs.getAttributeName(i) == "id") {
                    id = attrs.getAttributeResourceValue(i, -1)
                    break
                }
            }
            val entry = ConstraintEntry(id)
            entry.layout.fillFromAttributeList(context, attrs)
            return entry
        }
    }
}
