/*
 * Collects field values from ClassType messages and builds new ClassType messages from them.
 * mergeOptions copies each set field of another message into builder fields under other names,
 * merging nested ConfigNode values and appending list entries, and buildPartial copies them back,
 * translating builder bits to the message's bit layout. A list is shared with its source until the
 * builder has to append, when a private copy is made; buildPartial freezes any private copy, so a
 * returned message never sees later merges.
 */
package app.message;

import errors.UninitializedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ConfigNodeBuilder
    extends app.proto.BuilderBase {
  /**
   * Lists start as immutable empty lists with their ownership bits clear, and headNode and
   * tailNode start as ConfigNode's defaultInstance.
   */
  public static ConfigNodeBuilder create() {
    ConfigNodeBuilder builder = new ConfigNodeBuilder();
    builder.kind = 6;
    builder.items = Collections.emptyList();
    builder.headNode = ConfigNode.defaultInstance;
    builder.tailNode = ConfigNode.defaultInstance;
    builder.elements = Collections.emptyList();
    builder.extras = Collections.emptyList();
    return builder;
  }

  @Override
  public final protocol.Builder mergeFrom(protocol.AbstractFieldMessage other) {
    // A message of any other type fails this cast with a ClassCastException.
    mergeOptions((ClassType) other);
    return this;
  }

  /**
   * Bits 0x1 kind, 0x2 mode, 0x8 tailNode, 0x10 limit, 0x20 headNode and 0x40 index mark set
   * fields; 0x4, 0x80 and 0x100 mark that items, elements and extras are private mutable copies.
   */
  public int bitField0;
  public int kind;
  public int mode;
  public List items;
  public ConfigNode headNode;
  public int limit;
  public ConfigNode tailNode;
  public int index;
  public List elements;
  public List extras;

  @Override
  public final Object clone() {
    // buildPartial freezes this builder's private lists, and the new builder adopts those frozen
    // lists, so both share them and each copies before appending.
    ConfigNodeBuilder builder = ConfigNodeBuilder.create();
    builder.mergeOptions(buildPartial());
    return builder;
  }

  public final void mergeOptions(ClassType other) {
    // The default instance has no set fields, so merging it is skipped.
    if (other == ClassType.DEFAULT_INSTANCE) return;
    if (((other.bitField0 & 0x00000001) == 0x00000001)) {
      bitField0 |= 0x00000001;
      kind = other.flags;
    }
    if (((other.bitField0 & 0x00000002) == 0x00000002)) {
      bitField0 |= 0x00000002;
      mode = other.arity;
    }
    if (!other.typeArguments.isEmpty()) {
      // An empty list adopts the other list as is with its ownership bit cleared; a non-empty one
      // is copied once into an ArrayList, then appended to. E.g. merging [a] into [] shares [a];
      // merging [b] next copies to [a, b] without touching the first message's list.
      if (items.isEmpty()) {
        items = other.typeArguments;
        bitField0 = (bitField0 & ~0x00000004);
      } else {
        if (!((bitField0 & 0x00000004) == 0x00000004)) {
          items = new ArrayList<>(items);
          bitField0 |= 0x00000004;
        }
        items.addAll(other.typeArguments);
      }
    }
    if (((other.bitField0 & 0x00000004) == 0x00000004)) {
      ConfigNode value = other.underlyingType;
      // A tailNode already set to something other than defaultInstance is merged with the incoming
      // value; otherwise the incoming value replaces it.
      if (((bitField0 & 0x00000008) == 0x00000008) &&
           tailNode != ConfigNode.defaultInstance) {
        OuterTypeBuilder subBuilder = ConfigNode.newBuilderFrom(tailNode);
        subBuilder.mergeFrom(value);
        tailNode = subBuilder.buildPartial();
      } else {
        tailNode = value;
      }
      bitField0 |= 0x00000008;
    }
    if (((other.bitField0 & 0x00000008) == 0x00000008)) {
      bitField0 |= 0x00000010;
      limit = other.abbreviatedTypeId;
    }
    if (((other.bitField0 & 0x00000010) == 0x00000010)) {
      ConfigNode value = other.outerType;
      if (((bitField0 & 0x00000020) == 0x00000020) &&
           headNode != ConfigNode.defaultInstance) {
        OuterTypeBuilder subBuilder = ConfigNode.newBuilderFrom(headNode);
        subBuilder.mergeFrom(value);
        headNode = subBuilder.buildPartial();
      } else {
        headNode = value;
      }
      bitField0 |= 0x00000020;
    }
    if (((other.bitField0 & 0x00000020) == 0x00000020)) {
      bitField0 |= 0x00000040;
      index = other.nameId;
    }
    if (!other.annotations.isEmpty()) {
      if (elements.isEmpty()) {
        elements = other.annotations;
        bitField0 = (bitField0 & ~0x00000080);
      } else {
        if (!((bitField0 & 0x00000080) == 0x00000080)) {
          elements = new ArrayList<>(elements);
          bitField0 |= 0x00000080;
        }
        elements.addAll(other.annotations);
      }
    }
    if (!other.versionRequirements.isEmpty()) {
      if (extras.isEmpty()) {
        extras = other.versionRequirements;
        bitField0 = (bitField0 & ~0x00000100);
      } else {
        if (!((bitField0 & 0x00000100) == 0x00000100)) {
          extras = new ArrayList<>(extras);
          bitField0 |= 0x00000100;
        }
        extras.addAll(other.versionRequirements);
      }
    }

    this.mergeExtensionFields(other);
    this.unknownFields = this.unknownFields.mergeFrom(other.unknownFields);
  }

  @Override
  public final proto.MessageLite build() {
    ClassType result = buildPartial();
    // buildPartial runs first, so the builder's lists are frozen even when this throws.
    if (!result.isInitialized()) {
      throw new UninitializedException();
    }
    return result;
  }

  public final ClassType buildPartial() {
    ClassType result =
        new ClassType(this);
    // Bits 0x1 and 0x2 keep their place, while 0x8, 0x10, 0x20 and 0x40 become 0x4, 0x8, 0x10 and
    // 0x20: a builder with tailNode and index set (0x48) yields bitField0 0x24. Values are copied
    // even when unset.
    int from_bitField0 = bitField0;
    int to_bitField0 = 0;
    int from_bitField = from_bitField0;
    if (((from_bitField & 0x00000001) == 0x00000001)) {
      to_bitField0 |= 0x00000001;
    }
    result.flags = kind;
    if (((from_bitField & 0x00000002) == 0x00000002)) {
      to_bitField0 |= 0x00000002;
    }
    result.arity = mode;
    // Wrapping the private list and clearing its bit makes the next merge copy it instead of
    // altering the list the result now holds.
    if (((bitField0 & 0x00000004) == 0x00000004)) {
      items = Collections.unmodifiableList(items);
      bitField0 = (bitField0 & ~0x00000004);
    }
    result.typeArguments = items;

    if (((from_bitField & 0x00000008) == 0x00000008)) {
      to_bitField0 |= 0x00000004;
    }
    result.underlyingType = tailNode;
    if (((from_bitField & 0x00000010) == 0x00000010)) {
      to_bitField0 |= 0x00000008;
    }
    result.abbreviatedTypeId = limit;
    if (((from_bitField & 0x00000020) == 0x00000020)) {
      to_bitField0 |= 0x00000010;
    }
    result.outerType = headNode;
    if (((from_bitField & 0x00000040) == 0x00000040)) {
      to_bitField0 |= 0x00000020;
    }
    result.nameId = index;
    if (((bitField0 & 0x00000080) == 0x00000080)) {
      elements = Collections.unmodifiableList(elements);
      bitField0 = (bitField0 & ~0x00000080);
    }
    result.annotations = elements;
    if (((bitField0 & 0x00000100) == 0x00000100)) {
      extras = Collections.unmodifiableList(extras);
      bitField0 = (bitField0 & ~0x00000100);
    }
    result.versionRequirements = extras;
    result.bitField0 = to_bitField0;
    return result;
  }

  @Override
  public final protocol.Builder mergeFrom(protocol.CodedInputStream input,
                                  proto.ExtensionRegistry extensions)
                                  throws protocol.ParseException2 {
    ClassType headList = null;
    try {
      // On a parse error the partly read message is taken from the exception, and the finally
      // block merges it before the error propagates.
      headList = new ClassType(input, extensions);
    } catch (protocol.ParseException2 e) {
      headList = (ClassType) e.unfinishedMessage;
      throw e;
    } finally {
      if (headList != null) {
        mergeOptions(headList);
      }
    }
    return this;
  }
}
