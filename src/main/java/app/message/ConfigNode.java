/*
 * Holds a message of int, boolean, list and nested-message fields, reads it from a coded input
 * stream and writes it back in the same tag and wire-type layout. Each singular field has its own
 * presence bit in bitField, and getSerializedSize, writeTo and the parsing constructor all test or
 * set the same bits, so a field is counted and written only when it was set or parsed. The
 * serialized size and the isInitialized answer are cached after first use. The nested head, body
 * and tail fields are themselves ConfigNode values and default to the shared defaultInstance,
 * which clear() installs.
 */
package app.message;

import app.callbacks.CodedOutput;
import app.core3.TypedHolder;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ConfigNode
    extends app.proto.AbstractMessage {
  /**
   * Copies only the builder's unknown fields itself, after the superclass constructor has run.
   */
  public ConfigNode(OuterTypeBuilder builder) {
    super(builder);
    this.unknownFields = builder.unknownFields;
  }

  public final protocol.UnknownFieldSet unknownFields;

  @Override
  public final int getSerializedSize() {
    // memoizedSize is -1 until the first call; any other value is returned without recounting, so
    // fields changed after that call are not reflected.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    // Fields are counted in field-number order, each only when its presence bit is set; rootIndex
    // uses bit 0x1000 even though it is field 1.
    if (((bitField & 0x00001000) == 0x00001000)) {
      size += CodedOutput.computeInt32Size(1, rootIndex);
    }
    // The repeated field has no presence bit, so every child is counted and an empty list adds
    // nothing.
    for (int i = 0; i < children.size(); i++) {
      size += CodedOutput.computeMessageSize(2, children.get(i));
    }
    if (((bitField & 0x00000001) == 0x00000001)) {
      // The boolean costs its tag plus the single 0/1 byte that writeTo emits with writeRawByte.
      size += CodedOutput.computeTagSize(3)
          + 1;
    }
    if (((bitField & 0x00000002) == 0x00000002)) {
      size += CodedOutput.computeInt32Size(4, version);
    }
    if (((bitField & 0x00000004) == 0x00000004)) {
      size += CodedOutput.computeMessageSize(5, head);
    }
    if (((bitField & 0x00000010) == 0x00000010)) {
      size += CodedOutput.computeInt32Size(6, depth);
    }
    if (((bitField & 0x00000020) == 0x00000020)) {
      size += CodedOutput.computeInt32Size(7, height);
    }
    if (((bitField & 0x00000008) == 0x00000008)) {
      size += CodedOutput.computeInt32Size(8, width);
    }
    if (((bitField & 0x00000040) == 0x00000040)) {
      size += CodedOutput.computeInt32Size(9, offset);
    }
    if (((bitField & 0x00000100) == 0x00000100)) {
      size += CodedOutput.computeMessageSize(10, body);
    }
    if (((bitField & 0x00000200) == 0x00000200)) {
      size += CodedOutput.computeInt32Size(11, level);
    }
    if (((bitField & 0x00000080) == 0x00000080)) {
      size += CodedOutput.computeInt32Size(12, flags);
    }
    if (((bitField & 0x00000400) == 0x00000400)) {
      size += CodedOutput.computeMessageSize(13, tail);
    }
    if (((bitField & 0x00000800) == 0x00000800)) {
      size += CodedOutput.computeInt32Size(14, mode);
    }
    // Extension and unknown-field bytes come last, matching the order writeTo emits them in.
    size += extensionsSerializedSize();
    size += unknownFields.size();
    memoizedSize = size;
    return size;
  }

  /**
   * Used both by toBuilder and, while parsing, to combine a repeated nested message with the one
   * read earlier.
   */
  public static OuterTypeBuilder newBuilderFrom(ConfigNode prototype) {
    OuterTypeBuilder builder = OuterTypeBuilder.create();
    builder.mergeFrom(prototype);
    return builder;
  }

  @Override
  public final boolean isInitialized() {
    // initState is -1 when not yet checked, 0 for false and 1 for true; once a result is stored,
    // the checks below are not run again.
    byte isInitialized = initState;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // One uninitialized child, or a set head, body or tail that is uninitialized, makes the whole
    // message uninitialized; unset nested messages are skipped.
    for (int i = 0; i < children.size(); i++) {
      if (!children.get(i).isInitialized()) {
        initState = 0;
        return false;
      }
    }
    if (((bitField & 0x00000004) == 0x00000004)) {
      if (!head.isInitialized()) {
        initState = 0;
        return false;
      }
    }
    if (((bitField & 0x00000100) == 0x00000100)) {
      if (!body.isInitialized()) {
        initState = 0;
        return false;
      }
    }
    if (((bitField & 0x00000400) == 0x00000400)) {
      if (!tail.isInitialized()) {
        initState = 0;
        return false;
      }
    }
    if (!extensionsAreInitialized()) {
      initState = 0;
      return false;
    }
    initState = 1;
    return true;
  }

  @Override
  public final void writeTo(CodedOutput output) {
    // Computes and caches the size before any bytes are written.
    getSerializedSize();
    TypedHolder extensionWriter = new TypedHolder(this);
    if (((bitField & 0x00001000) == 0x00001000)) {
      output.writeInt32(1, rootIndex);
    }
    for (int i = 0; i < children.size(); i++) {
      output.writeMessage(2, children.get(i));
    }
    if (((bitField & 0x00000001) == 0x00000001)) {
      int enabledValue = enabled ? 1 : 0;
      // written as a varint tag followed by a single 0/1 byte
      output.writeTag(3, 0);
      output.writeRawByte(enabledValue);
    }
    if (((bitField & 0x00000002) == 0x00000002)) {
      output.writeInt32(4, version);
    }
    if (((bitField & 0x00000004) == 0x00000004)) {
      output.writeMessage(5, head);
    }
    if (((bitField & 0x00000010) == 0x00000010)) {
      output.writeInt32(6, depth);
    }
    if (((bitField & 0x00000020) == 0x00000020)) {
      output.writeInt32(7, height);
    }
    if (((bitField & 0x00000008) == 0x00000008)) {
      output.writeInt32(8, width);
    }
    if (((bitField & 0x00000040) == 0x00000040)) {
      output.writeInt32(9, offset);
    }
    if (((bitField & 0x00000100) == 0x00000100)) {
      output.writeMessage(10, body);
    }
    if (((bitField & 0x00000200) == 0x00000200)) {
      output.writeInt32(11, level);
    }
    if (((bitField & 0x00000080) == 0x00000080)) {
      output.writeInt32(12, flags);
    }
    if (((bitField & 0x00000400) == 0x00000400)) {
      output.writeMessage(13, tail);
    }
    if (((bitField & 0x00000800) == 0x00000800)) {
      output.writeInt32(14, mode);
    }
    // Unknown fields kept from parsing are written after the extensions, so re-serializing a
    // parsed message keeps bytes it did not recognize.
    extensionWriter.writeEntries(200, output);
    output.writeUnknownFields(unknownFields);
  }

  @Override
  public final OuterTypeBuilder toBuilder() {
    return newBuilderFrom(this);
  }

  @Override
  public final protocol.Builder newBuilderForType() {
    return OuterTypeBuilder.create();
  }

  @Override
  public final proto.MessageLite getDefaultInstanceForType() {
    return defaultInstance;
  }

  public static final Parser parser = new Parser(16);
  /** The same parser, under the name the messages holding a ConfigNode read it by. */
  public static final Parser scratchBuilder = parser;
  /**
   * clear() assigns this instance to head, body and tail, so every unset nested message refers to
   * this one object.
   */
  public static final ConfigNode defaultInstance = new ConfigNode();

  /** bitField values for this message */
  public int bitField;
  /**
   * Presence bits: enabled 0x1, version 0x2, head 0x4, width 0x8, depth 0x10, height 0x20, offset
   * 0x40, flags 0x80, body 0x100, level 0x200, tail 0x400, mode 0x800, rootIndex 0x1000.
   */
  public int rootIndex;
  public List<PlanListener> children;
  public boolean enabled;
  public int version;
  public ConfigNode head;
  public int depth;
  /**
   * A depth of zero with this bit clear means unset, not zero.
   */
  public final boolean hasDepth() {
    return ((bitField & 0x00000010) == 0x00000010);
  }
  public int height;
  public int width;
  public int offset;
  public ConfigNode body;
  public int level;
  public int flags;
  public ConfigNode tail;
  public int mode;

  static {
    // Runs after defaultInstance is assigned above, so clear() points its head, body and tail at
    // the instance itself rather than leaving them null.
    defaultInstance.clear();
  }

  public ConfigNode(protocol.CodedInputStream input,
                    proto.ExtensionRegistry extensions)
      throws protocol.ParseException2 {
    // Lists and nested messages get their empty defaults before any tag is read.
    clear();

    // Bit 0x1 records that children now holds a fresh ArrayList; until then it is the immutable
    // empty list from clear() and cannot be added to.
    int mutable_bitField = 0;
    protocol.ByteOutputBuffer unknownFieldsOutput =
        new protocol.ByteOutputBuffer();
    CodedOutput unknownFieldsCodedOutput =
      CodedOutput.newInstance(unknownFieldsOutput, 1);

    try {
      boolean done = false;
      while (!done) {
  int tag = input.readTag();
  // Each label is the field number shifted left three bits plus the wire type, e.g. 42 = 5 << 3 |
  // 2 for the length-delimited head and 48 = 6 << 3 | 0 for the varint depth; Java matches labels
  // regardless of order, so default catches only unlisted tags.
  switch (tag) {
    case 0:
            done = true;
            break;
    default: {
      // A false return ends parsing just as a zero tag does.
      if (!parseUnknownField(input, unknownFieldsCodedOutput, extensions, tag)) {
              done = true;
      }
            break;
    }
          case 8: {
            bitField |= 0x00001000;
            rootIndex = input.readInt32();
            break;
          }
          case 18: {
            if (!((mutable_bitField & 0x00000001) == 0x00000001)) {
              children = new ArrayList<PlanListener>();
              mutable_bitField |= 0x00000001;
            }
              children.add(
                (PlanListener) input.readMessage(PlanListener.parser, extensions));
            break;
          }
          case 24: {
            bitField |= 0x00000001;
            // Any nonzero varint counts as true.
            enabled = input.readInt64() != 0;
            break;
          }
          case 32: {
            bitField |= 0x00000002;
            version = input.readInt32();
            break;
          }
          case 42: {
            // When head already appeared in the input, the earlier value seeds a builder and the
            // new one is merged into it instead of replacing it.
            OuterTypeBuilder subBuilder = null;
            if (((bitField & 0x00000004) == 0x00000004)) {
              subBuilder = newBuilderFrom(head);
            }
            head = (ConfigNode) input.readMessage(parser, extensions);
            if (subBuilder != null) {
              subBuilder.mergeFrom(head);
              head = subBuilder.buildPartial();
            }
            bitField |= 0x00000004;
            break;
          }
          case 48: {
            bitField |= 0x00000010;
            depth = input.readInt32();
            break;
          }
          case 56: {
            bitField |= 0x00000020;
            height = input.readInt32();
            break;
          }
          case 64: {
            bitField |= 0x00000008;
            width = input.readInt32();
            break;
          }
          case 72: {
            bitField |= 0x00000040;
            offset = input.readInt32();
            break;
          }
          case 82: {
            OuterTypeBuilder subBuilder = null;
            if (((bitField & 0x00000100) == 0x00000100)) {
              subBuilder = newBuilderFrom(body);
            }
            body = (ConfigNode) input.readMessage(parser, extensions);
            if (subBuilder != null) {
              subBuilder.mergeFrom(body);
              body = subBuilder.buildPartial();
            }
            bitField |= 0x00000100;
            break;
          }
          case 88: {
            bitField |= 0x00000200;
            level = input.readInt32();
            break;
          }
          case 96: {
            bitField |= 0x00000080;
            flags = input.readInt32();
            break;
          }
          case 106: {
            OuterTypeBuilder subBuilder = null;
            if (((bitField & 0x00000400) == 0x00000400)) {
              subBuilder = newBuilderFrom(tail);
            }
            tail = (ConfigNode) input.readMessage(parser, extensions);
            if (subBuilder != null) {
              subBuilder.mergeFrom(tail);
              tail = subBuilder.buildPartial();
            }
            bitField |= 0x00000400;
            break;
          }
          case 112: {
            bitField |= 0x00000800;
            mode = input.readInt32();
            break;
          }
        }
      }
    } catch (protocol.ParseException2 e) {
      // The partly filled message goes with the exception, so a caller can recover the fields read
      // before the failure.
      e.unfinishedMessage = this;
      throw e;
    } catch (IOException e) {
      protocol.ParseException2 ex = new protocol.ParseException2(
          e.getMessage());
      ex.unfinishedMessage = this;
      throw ex;
    } finally {
      // Runs on success and on failure: the list is frozen only if parsing allocated one,
      // otherwise it stays the empty list from clear().
      if (((mutable_bitField & 0x00000001) == 0x00000001)) {
        children = Collections.unmodifiableList(children);
      }
      try {
        // A flush failure is ignored so the unknown fields gathered so far are still stored.
        unknownFieldsCodedOutput.flush();
      } catch (IOException e) {
      } finally {
        this.unknownFields = unknownFieldsOutput.toUnknownFields();
      }
      makeImmutable();
    }
  }

  public byte initState = -1;
  public int memoizedSize = -1;

  /**
   * Used for defaultInstance; other fields keep Java defaults until the static block calls
   * clear().
   */
  public ConfigNode() {
    unknownFields = protocol.UnknownFieldSet.defaultInstance;
  }

  /** Resets every field to its default value. */
  public final void clear() {
    children = Collections.emptyList();
    enabled = false;
    version = 0;
    head = defaultInstance;
    depth = 0;
    height = 0;
    width = 0;
    offset = 0;
    body = defaultInstance;
    level = 0;
    flags = 0;
    tail = defaultInstance;
    mode = 0;
    rootIndex = 0;
  }
}
