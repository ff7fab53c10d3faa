/*
 * Counts down sixty seconds on the register screen's code button, one tick per second, so 42999 ms
 * left shows as 42s. When done it clears codeSent and restores the label. It also re-enables the
 * button only when the phone input has at least eight characters and matches the password pattern.
 */
package app.log2

import android.os.CountDownTimer
import android.widget.TextView
import app.breakpoint.Validators
import com.ixdenix.ags.ui.mine.RegisterFragment

class ResendCodeTimer(private val fragment: RegisterFragment) : CountDownTimer(60000, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        (fragment.binding.viewConst as TextView).text = (millisUntilFinished / 1000).toString() + "s"
    }

    override fun onFinish() {
        fragment.codeSent = false
        fragment.binding.viewConst.isEnabled = fragment.phone.let { it.length >= 8 && Validators.passwordPattern.matcher(it).matches() }
        (fragment.binding.viewConst as TextView).setText(2132017880)
    }
}
