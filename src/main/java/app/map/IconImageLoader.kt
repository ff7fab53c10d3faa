/*
 * Does one of three jobs, chosen by mode: it registers a style image and returns its key, or it
 * inserts a collection into a list. Modes 0 and 1 add the image only when the key is absent, so
 * repeated calls reuse it. The secondary constructor always picks mode 0.
 */
package app.map

import android.graphics.BitmapFactory
import com.mapbox.maps.Style

/**
 * 按模式加载样式图标，或向列表指定位置插入元素
 */
internal class IconImageLoader(private val id: Int, private val mode: Int, private val owner: Any) : Function1<Any, Any?> {
    constructor(owner: DronePositionTracker, id: Int) : this(id, 0, owner)
    override fun invoke(style: Any): Any? {
        when (mode) {
            0 -> {
                val s = style as Style
                val key = "icon-$id"
                val parent = owner as DronePositionTracker
                // Mode 0 keys icons as icon- plus the id, so id 7 becomes icon-7, while mode 1
                // uses the bare id, 7.
                if (s.getStyleImage(key) == null) s.addImage(key, parent.iconFactory.createIcon(id, ""))
                return key
            }
            1 -> {
                val s = style as Style
                val key = id.toString()
                if (s.getStyleImage(key) == null) s.addImage(key, BitmapFactory.decodeResource((owner as DronePositionTracker).context.resources, id)!!)
                return key
            }
            else -> {
                val list = style as MutableList<Any?>
                val elements = owner as Collection<Any?>
                // In the list mode id is the insert index, and the Boolean result of addAll is
                // returned.
                return list.addAll(id, elements)
            }
        }
    }
}
