package app.log2

import android.view.View
import android.widget.EditText
import account.AccountActionContinuation
import com.ixdenix.ags.ui.mine.LoginFragment

/**
 * type 0 logs in with the typed password; 1 opens the register page, any other value the
 * password reset page.
 */
class LoginClickListener(val fragment: LoginFragment, val type: Int) : View.OnClickListener{
    override fun onClick(v: View?) {
        when(type){
            0 -> {
                val username = fragment.util.username
                // binding must be non-null here, so clicks are valid only while the fragment's
                // view exists.
                val password = (fragment.binding!!.nameField as EditText).text.toString()
                fragment.launchInLifecycle(AccountActionContinuation(username,
                    password,fragment, null, 5))
            }
            1 -> fragment.runIndexedAction(2131361893)
            else -> fragment.runIndexedAction(2131361928)
        }
    }

}
