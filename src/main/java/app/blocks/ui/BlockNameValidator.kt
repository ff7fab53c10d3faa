package app.blocks.ui

/**
 * The check of a block name typed in the rename popup (InputPopup.validator): a name must not be
 * blank.
 */
class BlockNameValidator : (String) -> Boolean {
    override fun invoke(name: String): Boolean = name.isNotBlank()

    companion object {
        @JvmField
        val INSTANCE = BlockNameValidator()
    }
}
