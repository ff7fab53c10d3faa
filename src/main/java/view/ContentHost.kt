package view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Base of the app's edit fields: an AppCompat edit text, which also receives rich content (paste,
 * drag and drop, keyboard images) through androidx's OnReceiveContentListener.
 */
open class ContentHost @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr)
