/*
 * Shows a centered card popup that either edits text fields or picks one option, depending on
 * which constructor built it. onViewCreated builds the rows: one EditText per tag of binding0 in
 * mode 0, or one RadioButton per item of binding1 in mode 1. onClick handles confirm and cancel
 * for that same mode. On confirm it reads the rows back, hands the result to the binding's
 * callback and dismisses. allEditText is filled during view creation and read on confirm, matched
 * to the tags by position.
 */
package app.popup

import android.content.Context
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import app.block.ChoiceBinding
import app.text.StringUtils
import parsing.StringUtils2
import razerdp.basepopup.c_2

/**
 * Mode 0 edits the text fields of a ChoiceBinding and mode 1 picks one item of a SelectOptions. The
 * constructor used fixes the mode and the layout.
 */
class InputPopup : c_2, View.OnClickListener {

    /**
     * Set only by the constructor, and 0 and 1 are the only values either when branch handles.
     */
    val mode: Int

    /**
     * lateinit: only the mode 0 constructor assigns this, while binding1 and radio exist only in
     * mode 1, so each mode must touch only its own fields.
     */
    lateinit var binding0: ChoiceBinding
    lateinit var radio: RadioGroup

    lateinit var binding1: SelectOptions
    /**
     * Holds one EditText per entry of binding0.tags in the same order, so onClick can use an
     * EditText's index here to find its tag.
     */
    var allEditText = arrayListOf<EditText>()

    constructor(context: Context, binding1: SelectOptions) : super(context) {
        this.mode = 1
        this.binding1 = binding1
        setContentView(R.layout.view_select_popup)
    }

    constructor(context: Context, binding0: ChoiceBinding) : super(context) {
        this.mode = 0
        this.binding0 = binding0
        allEditText = arrayListOf<EditText>()
        setContentView(R.layout.view_input_popup)
    }

    override fun onViewCreated(contentView: View) {
        when (mode) {
            0 -> {
                val popupTitle = contentView.findViewById<TextView>(R.id.popupTitle)
                popupTitle.text = binding0.title as CharSequence?
                mHelper.popupGravity = Gravity.CENTER
                contentView.findViewById<TextView>(R.id.cancelBinding).setOnClickListener(this)
                contentView.findViewById<TextView>(R.id.confirm).setOnClickListener(this)
                val parent = contentView.findViewById<ViewGroup>(R.id.parent)
                val inflater = LayoutInflater.from(context)
                // Each tag is cast to TextWithHint, so a tag of any other type throws a
                // ClassCastException here.
                binding0.tags.forEach {
                    it as TextWithHint
                    val viewBroadcast = inflater.inflate(R.layout.view_edit_text, parent, false)
                    val editText = viewBroadcast.findViewById<EditText>(R.id.customEditText)
                    editText.setText(it.text)
                    editText.hint = it.hint
                    editText.inputType = InputType.TYPE_CLASS_TEXT
                    val relativeLayout = viewBroadcast.findViewById<RelativeLayout>(R.id.relative_layout)
                    parent.addView(relativeLayout)
                    allEditText.add(editText)
                }
            }
            1 -> {
                mHelper.popupGravity = Gravity.CENTER
                contentView.findViewById<View>(R.id.confirm).setOnClickListener(this)
                contentView.findViewById<View>(R.id.cancelBinding).setOnClickListener(this)
                radio = contentView.findViewById<View>(R.id.radio) as RadioGroup
                val inflater = LayoutInflater.from(context)
                var id = 0
                // radio button ids are the item index offset by 100000
                binding1.binding1.forEach {
                    val inflate = inflater.inflate(R.layout.view_radio_view, null) as RadioButton
                    // Example: the third item, with id 2, gets view id 100002.
                    inflate.id = id + 100000
                    inflate.text = it.binding1
                    radio.addView(inflate)
                    id++
                }
                // Pre-selects the button at index binding2, so binding2 = 1 checks id 100001.
                radio.check(0 + binding1.binding2 + 100000)
            }
        }
    }

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                when (v?.id) {
                    R.id.cancelBinding -> dismiss()
                    R.id.confirm -> {
                        val allText = arrayListOf<String>()
                        for (edt in allEditText) {
                            val text = StringUtils2.trim(edt.text.toString()).toString()
                            // A tag whose input is false is required: a blank value returns at
                            // once, with no callback and no dismiss, so the popup stays open. A
                            // tag whose input is true accepts blank and contributes an empty
                            // string.
                            if (!(binding0.tags[allEditText.indexOf(edt)] as TextWithHint).input) {
                                if (StringUtils.isBlank(text)) {
                                    return
                                }
                                allText.add(text)
                            } else {
                                if (StringUtils.isBlank(text)) {
                                    allText.add("")
                                } else {
                                    allText.add(text)
                                }
                            }
                        }
                        // allText holds one string per field in tag order. If binding4 is null,
                        // the popup only closes.
                        binding0.binding4?.invoke(allText)
                        dismiss()
                    }
                }
            }
            1 -> {
                when (v?.id) {
                    R.id.cancelBinding -> dismiss()
                    R.id.confirm -> {
                        val radioButtonId = radio.checkedRadioButtonId
                        // checkedRadioButtonId is -1 when nothing is checked, which fails this
                        // test, so confirm does nothing until a button is chosen.
                        if (radioButtonId >= 100000) {
                            // Undoes the offset, so id 100002 gives index 2, and that item's
                            // binding5 is passed to onSelected along with the index.
                            val i = radioButtonId - 100000
                            binding1.binding3?.onSelected(i, binding1.binding1[i].binding5)
                            dismiss()
                        }
                    }
                }
            }
        }
    }
}
