package app.log2

import com.ixdenix.ags.ui.mine.RegisterFragment

/**
 * Supplies an object on demand; any kind other than 0 builds a new timer on every call.
 */
class FragmentProvider(private val fragment: RegisterFragment, private val kind: Int) : () -> Any {

    // Kind 0 yields the fragment itself, any other kind a new resend countdown
    override fun invoke(): Any = when (kind) {
        0 -> fragment
        else -> ResendCodeTimer(fragment)
    }
}
