package app.ui.lambda2

/**
 * A request that takes the [OptionsBuilder] it is built with (OnConfirmListener kind 0: the builder
 * is stored, then handed to [listener] if one is set).
 */
class DownloadRequest {
    var builder: OptionsBuilder? = null
        private set

    @JvmField
    var listener: ((OptionsBuilder) -> Unit)? = null

    fun setBuilder(builder: OptionsBuilder) {
        this.builder = builder
    }
}
