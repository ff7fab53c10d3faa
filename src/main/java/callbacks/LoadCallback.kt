package callbacks

import androidx.emoji2.text.EmojiCompat
import app.refresh.RefreshVisitor
import runtime.MutableValueState
import stable.FixedState

/**
 * Told when the emoji font has loaded: state becomes true, and owner keeps a fixed true state (a
 * fixed false state when loading failed).
 */
class LoadCallback(@JvmField val state: MutableValueState, @JvmField val owner: RefreshVisitor) : EmojiCompat.InitCallback() {
    override fun onInitialized() {
        state.value = true
        owner.wrapped = FixedState(true)
    }

    override fun onFailed(throwable: Throwable?) {
        owner.wrapped = FixedState(false)
    }
}
