package app.proto

import app.callbacks.CodedOutput
import proto.ExtensionRegistry
import proto.MessageLite
import protocol.AbstractFieldMessage
import protocol.CodedInputStream
import protocol.UnknownFieldSet

/** Base of the messages that carry extension fields; [extensions] holds their values. */
abstract class AbstractMessage : AbstractFieldMessage {
    @JvmField val extensions: FieldSet

    protected constructor() : super() {
        extensions = FieldSet()
    }

    /** A message built by [builder]; the builder's extension values are taken over when it has them. */
    protected constructor(builder: Any?) : super() {
        extensions = (builder as? ExtensionHolder)?.extensions ?: FieldSet()
    }

    /**
     * Called by the parsing constructors for a tag they don't know. No extension is registered for
     * these messages, so the field is kept as an unknown field: its tag and value are copied to
     * output. Returns false for an end-group tag, which ends the message.
     */
    fun parseUnknownField(input: CodedInputStream, output: CodedOutput, registry: ExtensionRegistry?, tag: Int): Boolean =
        input.skipField(tag, output)

    /**
     * Called when parsing ends. The extension values are only put in while parsing or building,
     * so there is nothing left to seal.
     */
    fun makeImmutable() {
    }

    fun makeExtensionsImmutable() = makeImmutable()

    /** True when every message among the extension values is initialized. */
    fun isFieldsInitialized(): Boolean {
        for ((descriptor, value) in extensions.fields) {
            if (descriptor.type != App.MESSAGE && descriptor.type != App.GROUP) continue
            val values = if (descriptor.repeated) value as List<*> else listOf(value)
            for (v in values) {
                if (!(v as AbstractFieldMessage).isInitialized()) return false
            }
        }
        return true
    }

    fun extensionsAreInitialized(): Boolean = isFieldsInitialized()

    fun extensionsInitialized(): Boolean = isFieldsInitialized()

    /** The bytes the extension values take when written (TypedHolder.writeEntries writes them). */
    fun computeFieldsSize(): Int {
        var size = 0
        for ((descriptor, value) in extensions.fields) {
            val values = if (descriptor.repeated) value as List<*> else listOf(value)
            for (v in values) {
                val tagSize = CodedOutput.computeTagSize(descriptor.number)
                size += if (descriptor.type == App.GROUP) {
                    // A start tag and an end tag around the body, with no length prefix.
                    2 * tagSize + (v as AbstractFieldMessage).getSerializedSize()
                } else {
                    tagSize + elementSize(descriptor.type, v)
                }
            }
        }
        return size
    }

    fun computeStateSize(): Int = computeFieldsSize()

    fun clearCounts(): Int = computeFieldsSize()

    fun extensionsSerializedSize(): Int = computeFieldsSize()

    fun computeExtensionsSerializedSize(): Int = computeFieldsSize()

    /** The size of one value as FieldSet.writeElement writes it. */
    private fun elementSize(type: App, value: Any?): Int = when (type) {
        App.DOUBLE, App.FIXED64, App.SFIXED64 -> 8
        App.FLOAT, App.FIXED32, App.SFIXED32 -> 4
        App.BOOL -> 1
        App.INT64, App.UINT64 -> CodedOutput.computeUInt64SizeNoTag(value as Long)
        App.INT32 -> CodedOutput.computeInt32SizeNoTag(value as Int)
        App.ENUM -> CodedOutput.computeInt32SizeNoTag((value as Number).toInt())
        App.UINT32 -> CodedOutput.computeVarintSize(value as Int)
        App.SINT32 -> {
            val v = value as Int
            CodedOutput.computeVarintSize((v shl 1) xor (v shr 31))
        }
        App.SINT64 -> {
            val v = value as Long
            CodedOutput.computeUInt64SizeNoTag((v shl 1) xor (v shr 63))
        }
        App.STRING, App.BYTES -> {
            val length = when (value) {
                is UnknownFieldSet -> value.size()
                is String -> value.toByteArray(Charsets.UTF_8).size
                else -> (value as ByteArray).size
            }
            CodedOutput.computeVarintSize(length) + length
        }
        App.MESSAGE -> CodedOutput.computeMessageSizeNoTag(value as MessageLite)
        App.GROUP -> (value as AbstractFieldMessage).getSerializedSize()
    }

    /** A builder that collected extension values for the message it builds. */
    interface ExtensionHolder {
        val extensions: FieldSet
    }
}
