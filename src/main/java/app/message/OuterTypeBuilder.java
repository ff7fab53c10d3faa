package app.message;

import errors.UninitializedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builder of ConfigNode. It keeps the message's fields under the same names and presence bits;
 * merging takes every field the other message has set, appends its children and merges nested
 * head, body and tail nodes field by field when this builder already holds one.
 */
public final class OuterTypeBuilder extends app.proto.BuilderBase {

  public int bitField;
  public int rootIndex;
  public List<PlanListener> children;
  /** True once children is a private list this builder may append to. */
  public boolean childrenOwned;
  public boolean enabled;
  public int version;
  public ConfigNode head;
  public int depth;
  public int height;
  public int width;
  public int offset;
  public ConfigNode body;
  public int level;
  public int flags;
  public ConfigNode tail;
  public int mode;

  public static OuterTypeBuilder create() {
    OuterTypeBuilder builder = new OuterTypeBuilder();
    builder.children = Collections.emptyList();
    builder.head = ConfigNode.defaultInstance;
    builder.body = ConfigNode.defaultInstance;
    builder.tail = ConfigNode.defaultInstance;
    return builder;
  }

  @Override
  public final protocol.Builder mergeFrom(protocol.AbstractFieldMessage other) {
    mergeFrom((ConfigNode) other);
    return this;
  }

  public final OuterTypeBuilder mergeFrom(ConfigNode other) {
    if (other == ConfigNode.defaultInstance) return this;
    if ((other.bitField & 0x00001000) == 0x00001000) {
      rootIndex = other.rootIndex;
    }
    if (!other.children.isEmpty()) {
      if (children.isEmpty()) {
        children = other.children;
        childrenOwned = false;
      } else {
        if (!childrenOwned) {
          children = new ArrayList<PlanListener>(children);
          childrenOwned = true;
        }
        children.addAll(other.children);
      }
    }
    if ((other.bitField & 0x00000001) == 0x00000001) {
      enabled = other.enabled;
    }
    if ((other.bitField & 0x00000002) == 0x00000002) {
      version = other.version;
    }
    if ((other.bitField & 0x00000004) == 0x00000004) {
      head = mergeNode(head, 0x00000004, other.head);
    }
    if ((other.bitField & 0x00000008) == 0x00000008) {
      width = other.width;
    }
    if ((other.bitField & 0x00000010) == 0x00000010) {
      depth = other.depth;
    }
    if ((other.bitField & 0x00000020) == 0x00000020) {
      height = other.height;
    }
    if ((other.bitField & 0x00000040) == 0x00000040) {
      offset = other.offset;
    }
    if ((other.bitField & 0x00000080) == 0x00000080) {
      flags = other.flags;
    }
    if ((other.bitField & 0x00000100) == 0x00000100) {
      body = mergeNode(body, 0x00000100, other.body);
    }
    if ((other.bitField & 0x00000200) == 0x00000200) {
      level = other.level;
    }
    if ((other.bitField & 0x00000400) == 0x00000400) {
      tail = mergeNode(tail, 0x00000400, other.tail);
    }
    if ((other.bitField & 0x00000800) == 0x00000800) {
      mode = other.mode;
    }
    // Every field bit of this builder is the message's own bit.
    bitField |= other.bitField;
    mergeExtensions(other);
    this.unknownFields = this.unknownFields.mergeFrom(other.unknownFields);
    return this;
  }

  /** A set node is merged field by field with the incoming one; otherwise the incoming one is taken. */
  private ConfigNode mergeNode(ConfigNode current, int bit, ConfigNode incoming) {
    if ((bitField & bit) == bit && current != ConfigNode.defaultInstance) {
      return ConfigNode.newBuilderFrom(current).mergeFrom(incoming).buildPartial();
    }
    return incoming;
  }

  @Override
  public final ConfigNode build() {
    ConfigNode result = buildPartial();
    if (!result.isInitialized()) {
      throw new UninitializedException();
    }
    return result;
  }

  public final ConfigNode buildPartial() {
    ConfigNode result = new ConfigNode(this);
    if (childrenOwned) {
      children = Collections.unmodifiableList(children);
      childrenOwned = false;
    }
    result.children = children;
    result.rootIndex = rootIndex;
    result.enabled = enabled;
    result.version = version;
    result.head = head;
    result.depth = depth;
    result.height = height;
    result.width = width;
    result.offset = offset;
    result.body = body;
    result.level = level;
    result.flags = flags;
    result.tail = tail;
    result.mode = mode;
    result.bitField = bitField;
    return result;
  }

  @Override
  public final Object clone() {
    return create().mergeFrom(buildPartial());
  }
}
