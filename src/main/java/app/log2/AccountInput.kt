package app.log2

import android.widget.EditText
import app.block.DatabaseHandle
import app.breakpoint.AccountViewModel
import app.breakpoint.Validators
import com.ixdenix.ags.view.widget.ValidatedEditText
import com.ixdenix.ags.R
import com.ixdenix.ags.ui.widget.SpinnerView
import com.ixdenix.ags.ui.widget.SpinnerView.Companion.setItems
import login.PhoneConfig

// The account input of the login and register screens, kept in a kind 18 DatabaseHandle. The
// account is a phone number behind its country code ("+86-13800000000", the form AccountViewModel
// splits a saved account by) or an e-mail address.

/**
 * The register screen: its tabs set the model's account type; the country codes fill [codeSpinner]
 * and the saved account's code and number are shown. The account field is valid when it holds a
 * number of the selected country's length (phone) or an e-mail address.
 */
fun DatabaseHandle.setup(codeSpinner: SpinnerView, accountInput: ValidatedEditText, model: AccountViewModel) {
    unitSpinner = codeSpinner
    nameInput = accountInput
    vm = model
    codeSpinner.setItems(PhoneConfig.countryCodes)
    codeSpinner.selectItem(model.selectedIndex)
    accountInput.setValidator { text ->
        val mode = (typeSpinner as SpinnerView?)?.getSelectedIndex() ?: model.accountType
        if (mode != 0) Validators.accountPattern.matcher(text.trim()).matches()
        else text.trim().let { it.isNotEmpty() && it.all(Char::isDigit) && PhoneConfig.isValidNumber(codeSpinner.getSelectedIndex(), it) }
    }
    accountInput.setText(model.query)
}

/** The login screen: as [setup], with the phone (0) or e-mail (1) choice in [modeSpinner]. */
fun DatabaseHandle.bindFields(
    modeSpinner: SpinnerView,
    codeSpinner: SpinnerView,
    accountInput: ValidatedEditText,
    model: AccountViewModel
) {
    typeSpinner = modeSpinner
    modeSpinner.setItems(modeSpinner.resources.getStringArray(R.array.phone_mode))
    modeSpinner.selectItem(model.accountType)
    setup(codeSpinner, accountInput, model)
}

/** The account as typed: "code-number" for a phone account, the address for an e-mail one. */
val DatabaseHandle.account: String
    get() {
        val text = (nameInput as EditText).text.toString().trim()
        val mode = (typeSpinner as SpinnerView?)?.getSelectedIndex() ?: (vm as AccountViewModel).accountType
        if (mode != 0) return text
        return "${(unitSpinner as SpinnerView).text}-$text"
    }

/** The login name: the same as [account]. */
val DatabaseHandle.username: String
    get() = account
