/*
 * Reads the current element's attributes into the map. attributeName gives the key, and any custom
 * attribute of a known kind gives the typed value. The later of several custom attributes wins,
 * and unknown attributes are ignored.
 */
package app.constraint

import android.content.Context
import org.xmlpull.v1.XmlPullParser

/** Reads a CustomAttribute element into a map: attributeName -> its typed value. */
object CustomAttributeParser {
    @JvmStatic
    fun parse(context: Context, parser: XmlPullParser, custom: MutableMap<String, Any?>) {
        var name: String? = null
        var value: Any? = null
        for (i in 0 until parser.attributeCount) {
            val attr = parser.getAttributeName(i)
            val text = parser.getAttributeValue(i)
            when (attr) {
                "attributeName" -> name = text
                "customBoolean" -> value = text.toBoolean()
                "customIntegerValue" -> value = text.toIntOrNull()
                "customFloatValue", "customDimension", "customPixelDimension" ->
                    value = text.removeSuffix("dp").removeSuffix("px").removeSuffix("sp").toFloatOrNull()
                "customStringValue" -> value = text
                "customColorValue", "customColorDrawableValue" -> value = parseColor(context, text)
            }
        }
        // An element without attributeName leaves the map unchanged. A name with no readable value
        // stores null under that name.
        if (name != null) custom[name] = value
    }

    private fun parseColor(context: Context, text: String): Int? = when {
        text.startsWith("#") -> android.graphics.Color.parseColor(text)
        // A reference such as "@123" is read as a resource id and passed to getColor. A reference
        // that is not numeric gives null.
        text.startsWith("@") -> text.substring(1).toIntOrNull()?.let { context.getColor(it) }
        else -> text.toIntOrNull()
    }
}
