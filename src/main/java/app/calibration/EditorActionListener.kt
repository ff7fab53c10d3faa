/*
 * Handles the keyboard action key for input fields on several screens, and type chooses which
 * owner and field it serves. Types 0 and 2 turn a decimal entry into an Int scaled by 1000 on a
 * calibration page. Type 1 clamps a pump entry around its default and stores the offset. Types 3,
 * 4 and any other value run a search on a list screen. Every branch returns true, so the editor
 * treats the action as handled, and most branches end by hiding the soft keyboard.
 */
package app.calibration

import android.content.Context
import android.util.Log
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import app.drone.BaseActivity
import app.util.ToastUtils
import app.ui.binding.EditCardBinding
import app.ui.binding.InputRowBinding
import com.ixdenix.ags.R
import com.ixdenix.ags.ui.manage.MyBlocksFragment
import com.ixdenix.ags.ui.work.BlocksFragment
import com.ixdenix.ags.ui.workManagement.BlocksLocalFragment

/**
 * Editor action handler shared by several screens; [type] selects which kind of [owner] it serves.
 */
class EditorActionListener(
    val owner: LifecycleOwner,
    val type: Int
) : TextView.OnEditorActionListener {
    /**
     * The cast on owner is not checked against type, so a type whose owner is not the matching
     * class throws ClassCastException at the cast. Any type outside 0 to 4 expects a
     * BlocksLocalFragment.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        when (type) {
            0 -> {
                val page = owner as ListPage
                // 6 is EditorInfo.IME_ACTION_DONE. Other actions on this field are still consumed,
                // because the branch returns true without doing anything.
                if (actionId == 6) {
                    try {
                        v.text?.toString()?.toDoubleOrNull()?.let {
                            page.upperLimit = (it * 1000.0).toInt()
                            Log.v("mirel", "max load weight: " + page.upperLimit)
                        }
                    } catch (e: Exception) {
                        ToastUtils.showToast(page.context, page.context.getString(R.string.toast_param_format_error))
                    }

                    val imm = (page.stepBinding!! as EditCardBinding).inputText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    if (imm.isActive) {
                        imm.hideSoftInputFromWindow(
                            (page.stepBinding!! as EditCardBinding).inputText.windowToken,
                            0
                        )
                    }
                }
                return true
            }

            1 -> {
                val popup = owner as PumpDataPopup
                // Nothing is stored when pumpValue is null or the text does not parse, but the
                // keyboard handling after the let still runs.
                popup.pumpValue?.let { defaultPump ->
                    val def = defaultPump.toFloat()

                    // Accept a comma as the decimal separator
                    var input = (popup.stepBinding!! as InputRowBinding).inputText.text.toString()
                        .replace(",", ".", false).toFloatOrNull() ?: return@let

                    // Keep the value within 5 of the default
                    val min = def - 5f
                    val max = 5f + def

                    // With a default of 20 the allowed range is 15 to 25. An entry of 26,5 becomes
                    // 26.5, the field is rewritten to 25.0 and inputValue becomes 5.0. An entry of
                    // 17 is kept and gives -3.0.
                    when {
                        input < min -> {
                            (popup.stepBinding!! as InputRowBinding).let {
                                // Rewriting the field shows the clamped value, and input is
                                // updated as well so that the stored offset matches what is
                                // displayed.
                                it.inputText.setText(min.toString())
                                input = min
                            }
                        }

                        input > max -> {
                            (popup.stepBinding!! as InputRowBinding).let {
                                it.inputText.setText(max.toString())
                                input = max
                            }
                        }
                    }

                    // inputValue holds the offset from the default, not the entered value itself.
                    popup.inputValue = input - def
                }
                // This runs even when the let returned early, so the keyboard is also handled for
                // input that did not parse.
                BaseStepPopup.hideKeyboardOnDone((popup.stepBinding!! as InputRowBinding).inputText, actionId)

                return true
            }

            2 -> {
                val page = owner as WeightCalibrationFragment
                if (actionId == 6) {
                    try {
                        v.text?.toString()?.toDoubleOrNull()?.let {
                            // This uses the same scaling as type 0 but stores the result in
                            // calibWeight, so 0.75 gives 750.
                            page.calibWeight = (it * 1000.0).toInt()
                            Log.v("mirel", "weight: " + page.calibWeight)
                        }
                    } catch (e: Exception) {
                        ToastUtils.showToast(page.context, page.context.getString(R.string.toast_param_format_error))
                    }

                    val imm = (page.stepBinding!! as EditCardBinding).inputText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    if (imm.isActive) {
                        imm.hideSoftInputFromWindow(
                            (page.stepBinding!! as EditCardBinding).inputText.windowToken,
                            0
                        )
                    }
                }

                return true
            }

            3 -> {
                val fragment = owner as MyBlocksFragment
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The search text is stored in viewModel.errorMessage before refreshData is
                    // called.
                    fragment.viewModel.errorMessage =
                        (fragment.binding!!.bindingNative as EditText).text.toString()
                    fragment.refreshData()

                    val imm = fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

                    if (imm.isActive) {
                        imm.hideSoftInputFromWindow(
                            (fragment.binding!!.bindingNative as EditText).applicationWindowToken,
                            0
                        )
                    }
                }

                return true
            }

            4 -> {
                val fragment = owner as BlocksFragment
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val keyword = fragment._viewRefresh!!.inputConst.text.toString()
                    fragment.safeActionViewModel.keyword = keyword
                    // The list is sorted by distance only outside selection mode and only when at
                    // least one of the two positions is known. Otherwise refreshList is used.
                    if (!fragment.mSelectionMode && (fragment.centralLatLng != null || fragment.accurateLatLng != null)) {
                        fragment.safeActionViewModel.sortByDistance()
                    } else {
                        fragment.safeActionViewModel.refreshList()
                    }

                    // Hide keyboard
                    val imm = fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    if (imm.isActive) {
                        imm.hideSoftInputFromWindow(
                            fragment._viewRefresh!!.inputConst.applicationWindowToken,
                            0
                        )
                    }

                    // Reset idle timer
                    (fragment.requireActivity() as BaseActivity).resetIdleTimer()
                }

                return true
            }

            else -> {
                val fragment = owner as BlocksLocalFragment
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // This follows the type 4 flow without the distance sort: the keyword goes to
                    // the view model and the list is refreshed.
                    val keyword = (fragment.binding!!.searchInput as EditText).text.toString()
                    fragment.viewModel.keyword = keyword
                    fragment.viewModel.refreshList()

                    // Hide keyboard
                    val imm = fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    if (imm.isActive) {
                        imm.hideSoftInputFromWindow(
                            (fragment.binding!!.searchInput as EditText).applicationWindowToken,
                            0
                        )
                    }

                    // Reset idle timer
                    (fragment.requireActivity() as BaseActivity).resetIdleTimer()
                }

                return true
            }
        }
    }
}
