package app.popup

/**
 * Settings of [InputPopup]'s single-choice form: [binding1] the options shown as radio buttons,
 * [binding2] the zero-based index of the preselected option, [binding3] what runs when one is
 * confirmed.
 */
class SelectOptions(
    @JvmField var binding1: List<SelectOption> = ArrayList(),
    @JvmField var binding2: Int = 0,
    @JvmField var binding3: OnOptionSelected? = null,
)

/** One option of a [SelectOptions]: the text of its button and the value handed back. */
class SelectOption(@JvmField val binding1: CharSequence, @JvmField val binding5: Any?)

/** Receives the index and value of the option confirmed in the popup. */
fun interface OnOptionSelected {
    fun onSelected(index: Int, value: Any?)
}
