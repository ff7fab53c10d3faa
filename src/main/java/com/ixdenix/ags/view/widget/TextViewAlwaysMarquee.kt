/*
 * A single-line text view whose marquee scrolls without end, even without focus, because isFocused
 * always reports true.
 */
package com.ixdenix.ags.view.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 始终滚动的文字跑马灯视图。
 *
 * 强制文本以 [TextUtils.TruncateAt.MARQUEE] 方式无限循环滚动，
 * 并重写 [isFocused] 使其始终返回 true 以触发滚动。
 */
open class TextViewAlwaysMarquee(
    context: Context,
    attributeSet: AttributeSet
) : AppCompatTextView(context, attributeSet) {

    init {
        ellipsize = TextUtils.TruncateAt.MARQUEE
        // A value of -1 repeats the marquee with no limit.
        marqueeRepeatLimit = -1
        setSingleLine()
    }

    final override fun isFocused(): Boolean = true
}
