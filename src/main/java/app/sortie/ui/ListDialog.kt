package app.sortie.ui

/**
 * The suspend block that the block detail menu's second entry launches (BlockDetailAction's else
 * branch). It is built with only its arity and no completion, so it captures nothing: no screen,
 * popup or block to act on, and its body has nothing to do.
 */
class ListDialog(private val arity: Int, private val completion: Any?) : suspend () -> Unit {
    override suspend fun invoke() {}
}
