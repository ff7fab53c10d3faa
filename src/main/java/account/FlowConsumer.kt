/*
 * Forwards only the first value of source to this collector; an empty source makes first() throw.
 */
package account

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

suspend fun FlowCollector<Any?>.consume(
    source: Flow<Any?>
) {
    this.emit(source.first())
}
