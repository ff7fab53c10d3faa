package app.breakpoint

import android.app.Application
import login.PhoneConfig

/**
 * View model that loads the saved account and splits it into a prefix and a query.
 */
class AccountViewModel(application: Application) : WarnViewModel(application) {

    /**
     * An account matching the complex pattern is kept whole; otherwise text before the first dash
     * picks the prefix index and the part after it becomes the query.
     */
    init {
        val account = application.applicationContext.getSharedPreferences("userEFTConfig", 0)
            .getString("account", "")!!
        message.value = account
        if (Validators.accountPattern.matcher(account).matches()) {
            count = 1
            query = account
        } else {
            count = 0
            val split = account.split("-")
            if (split.size > 1) {
                selectedIndex = PhoneConfig.countryCodes.indexOf(split[0])
                // Only the second piece is used, so anything after a second dash is dropped.
                query = split[1]
            } else {
                selectedIndex = 0
                query = account
            }
        }
    }

    /** The account kind the screens switch between: 0 a phone number, 1 an e-mail address. */
    var accountType: Int
        get() = count
        set(value) {
            count = value
        }
}
