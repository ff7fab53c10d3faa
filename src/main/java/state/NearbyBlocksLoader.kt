package state

import app.blocks.BlockListViewModel
import app.blocks.nearbyBlocks
import app.functions.Transformer
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The block list's search for the blocks around ([lat], [lng]) (app.blocks' nearbyBlocks: the
 * cloud's blocks within about 3 km worked in the last week, collected into [viewModel]), run by
 * the view model's launchInScope (invoke gets the continuation).
 */
class NearbyBlocksLoader(
    @JvmField val viewModel: BlockListViewModel,
    @JvmField val lat: Double,
    @JvmField val lng: Double,
    @JvmField val completion: Any?,
) : Transformer {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? =
        (suspend { nearbyBlocks(viewModel, lat, lng) }).startCoroutineUninterceptedOrReturn(arg as Continuation<Unit>)
}
