package app.blocks

/**
 * Told the RC's key (channel) values as the RC link reports them: the key names and their values,
 * position by position. The links keep these listeners in their key-value table
 * (app.layout2.ZipLookupResult), newest first.
 */
fun interface QueuedMessage {
    fun onKeyValues(keys: Array<String>, values: IntArray)
}
