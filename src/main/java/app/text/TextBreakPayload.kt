package app.text

import android.widget.TextView

/** A text shown in [view] whose word breaks ThunkLambda kind 8 finds: [text]'s source holds the characters. */
class TextBreakPayload(@JvmField val view: TextView, @JvmField val text: Text) {
    class Text(@JvmField val source: Source)

    class Source(@JvmField val text: CharSequence)
}
