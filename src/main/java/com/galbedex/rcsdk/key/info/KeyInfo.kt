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

        // The air-link key table sets the same four flags under these shorter names.
        fun canAction(canAction: Boolean): Builder<T> = setCanAction(canAction)

        fun canGet(canGet: Boolean): Builder<T> = setCanGet(canGet)

        fun canListen(canListen: Boolean): Builder<T> = setCanListen(canListen)

        fun canSet(canSet: Boolean): Builder<T> = setCanSet(canSet)

        companion object {
            /**
             * The air-link key table's form: the flags come from [builder], keyIds are the handler
             * arguments and requestQueue the queue mode; merging stays on as in build().
             * isMultilineStar marks the one key whose handler reply spans several lines; KeyInfo
             * has no field for it, the handler splits its reply itself.
             */
            @Suppress("UNCHECKED_CAST")
            fun <T> build(
                builder: Builder<*>,
                keyId: String,
                codec: Codec<*>,
                keyCall: Class<out LinkHandler>,
                keyIds: Array<String>? = null,
                requestQueue: QueueMode = QueueMode.Default,
                isMultilineStar: Boolean = false
            ): KeyInfo<T> {
                // The table's codecs decode to nullable values (a reply that cannot be parsed);
                // the key's value type is the one the table declares for it.
                return KeyInfo(
                    keyId, codec as Codec<T>, keyCall, keyIds, true, true, requestQueue, null,
                    builder.canSet, builder.canGet, builder.canAction, builder.canListen
                )
            }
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
