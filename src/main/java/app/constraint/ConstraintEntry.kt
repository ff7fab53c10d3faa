package app.constraint

/**
 * One view's constraints in a ConstraintSet: the view id and the property groups read from the
 * Layout, PropertySet, Transform and Motion child elements, plus its custom attributes by name.
 */
class ConstraintEntry(@JvmField val viewId: Int) {
    @JvmField val layout = Layout()
    @JvmField val propertySet = AttributeGroup()
    @JvmField val transform = AttributeGroup()
    @JvmField val motion = AttributeGroup()
    @JvmField val customAttributes = HashMap<String, Any?>()

    /** Attributes of one group element, kept by their attribute name. */
    open class AttributeGroup {
        @JvmField val values = LinkedHashMap<String, String?>()

        fun fillFromAttributeList(context: android.content.Context, attrs: android.util.AttributeSet) {
            for (i in 0 until attrs.attributeCount) {
                values[attrs.getAttributeName(i)] = attrs.getAttributeValue(i)
            }
        }
    }

    /** The Layout group; a Guideline entry sets [isGuideline], a Barrier entry [helperType] 1. */
    class Layout : AttributeGroup() {
        @JvmField var isGuideline = false
        @JvmField var helperType = -1
    }
}
