/*
 * An edit text that runs a caller-given validator on each text change. It stores the result in
 * valid and turns the text red while the text fails. When the text passes, it restores the colors
 * captured at construction.
 */
package com.ixdenix.ags.view.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * 带有输入校验功能的 EditText。
 *
 * 当文本内容不满足指定校验规则时自动将文字变为红色，合法时恢复原色。
 */
class ValidatedEditText : AppCompatEditText {

    /** 输入是否合法 */
    var valid = false
        /**
         * valid stays false until a validator is set and the text then changes.
         */
        private set

    /** 文本变化时的校验回调 */
    private var validator: ((String) -> Boolean)? = null

    /** 控件初始文字颜色 */
    private lateinit var origTextColors: ColorStateList

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0) {
        // The colors are captured once, so a later setTextColor from outside is overwritten by the
        // next passing text.
        origTextColors = textColors
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        validator?.let {
            valid = it(text.toString())
            if (!valid) setTextColor(Color.RED) else setTextColor(origTextColors)
        }
    }

    /**
     * 设置文本校验规则。
     *
     * @param validator 校验函数，接收文本内容，返回 true 表示合法
     */
    fun setValidator(validator: (String) -> Boolean) {
        // Setting a validator does not check the current text. It takes effect on the next change.
        this.validator = validator
    }
}
