package com.galbedex.rcsdk.key.info

import com.galbedex.rcsdk.codec2.Codec
import com.galbedex.rcsdk.link2.LinkHandler

/**
 * Describes one key: the codec that turns its values into bytes, the handler class and arguments
 * it is routed to, merge and queue options, and which operations (set, get, action, listen) it
 * allows.
 */
class KeyInfo<T>(
    val keyId: String,
    val cmdConverter: Codec<T>,
    val keyCall: Class<out LinkHandler>,
    val keyCallArgs: Array<String>?,
    val mergeGet: Boolean,
    val mergeSet: Boolean,
    val queue: QueueMode,
    val onlyAppIds: Array<String>? = null,

    val canSet: Boolean,
    val canGet: Boolean,
    val canAction: Boolean,
    val canListen: Boolean
) {


    enum class QueueMode {
        Default,
        OnlyKeyId,
        Split
    }

    /** The queue mode as some key tables name it. */
    enum class MatchMode {
        Default,
        OnlyKeyId,
        Split
    }

    /**
     * Only the four permission flags are held here; everything else is passed to build(). All
     * flags default to false, so an operation is allowed only if its setter was called with true.
     */
    class Builder<T> {

        private var canSet: Boolean = false
        private var canGet: Boolean = false
        private var canAction: Boolean = false
        private var canListen: Boolean = false

        fun setCanAction(canAction: Boolean): Builder<T> {
            this.canAction = canAction
            return this
        }

        fun setCanGet(canGet: Boolean): Builder<T> {
            this.canGet = canGet
            return this
        }

        fun setCanListen(canListen: Boolean): Builder<T> {
            this.canListen = canListen
            return this
        }

        fun setCanSet(canSet: Boolean): Builder<T> {
            this.canSet = canSet
            return this
        }

        /**
         * Defaults: merging on for both get and set, Default queue mode, no keyCallArgs and no
         * onlyAppIds.
         */
        fun build(
            keyId: String,
            cmdConverter: Codec<T>,
            keyCall: Class<out LinkHandler>,
            keyCallArgs: Array<String>? = null,
            mergeGet: Boolean = true,
            mergeSet: Boolean = true,
            queue: QueueMode = QueueMode.Default,
            onlyAppIds: Array<String>? = null,
            matchMode: MatchMode? = null
        ): KeyInfo<T> {
            return KeyInfo(
                keyId,
                cmdConverter,
                keyCall,
                keyCallArgs,
                mergeGet,
                mergeSet,
                // Some keys give the queue mode under the name matchMode.
                if (matchMode != null) QueueMode.valueOf(matchMode.name) else queue,
                onlyAppIds,
                canSet,
                canGet,
                canAction,
                canListen
            )
        }
    }

}
