/*
 * Accumulates field values for a ClassMessage and turns them into one. Merging copies scalar
 * fields that are present in the source, merges nested messages that are already set, and appends
 * list fields, copying a shared list before the first append. Merging from a stream parses a whole
 * ClassMessage and merges it in, including a partial one when parsing fails. buildPartial repacks
 * the builder's presence bits into the message's layout and hands each list over read-only, so
 * later merges copy before they change it.
 */
package app.message;

import errors.UninitializedException;
import protocol.AbstractFieldMessage;
import protocol.Builder;
import app.proto.BuilderBase;
import protocol.CodedInputStream;
import proto.ExtensionRegistry;
import proto.MessageLite;
import codec.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builder for ClassMessage. Its bitField0 has its own layout: bits 0x20, 0x100, 0x200 and 0x2000 mean
 * "this list is a private mutable copy", and presence bits for later fields sit one position
 * higher than in ClassMessage.
 */
public final class SettingsBuilder extends BuilderBase {
   public int bitField0;
   public int primaryCode;
   public int seventhCode;
   public List fourthItems;
   public int secondaryCode;
   public List firstItems;
   public ConfigNode secondaryNode;
   public int fifthCode;
   public List secondItems;
   public List thirdItems;
   public int thirdCode;
   public ItemMessage nodePair;
   public ConfigNode primaryNode;
   public int sixthCode;
   public int fourthCode;

   /**
    * Lists start as shared empty lists so the first merge can adopt the source's list without
    * copying; primaryCode and secondaryCode get non-zero starting values while the other ints stay
    * 0.
    */
   public static SettingsBuilder create() {
      SettingsBuilder builder = new SettingsBuilder();
      builder.primaryCode = 518;
      builder.secondaryCode = 2054;
      builder.primaryNode = ConfigNode.defaultInstance;
      builder.firstItems = Collections.emptyList();
      builder.secondaryNode = ConfigNode.defaultInstance;
      builder.secondItems = Collections.emptyList();
      builder.thirdItems = Collections.emptyList();
      builder.nodePair = ItemMessage.defaultInstance;
      builder.fourthItems = Collections.emptyList();
      return builder;
   }

   @Override
   public final Builder mergeFrom(AbstractFieldMessage message) {
      this.mergeFrom((ClassMessage)message);
      return this;
   }

   public final void mergeFrom(ClassMessage other) {
      // Merging the default instance changes nothing, so it returns at once.
      if (other == ClassMessage.defaultInstance) {
         return;
      }

      if ((other.bitField0_ & 1) == 1) {
         this.primaryCode = other.lineNumber_;
         this.bitField0 |= 1;
      }

      if ((other.bitField0_ & 2) == 2) {
         this.secondaryCode = other.majorVersion_;
         this.bitField0 |= 2;
      }

      if ((other.bitField0_ & 4) == 4) {
         this.thirdCode = other.minorVersion_;
         this.bitField0 |= 4;
      }

      if ((other.bitField0_ & 8) == 8) {
         ConfigNode node = other.outerType_;
         // A nested message is merged field by field only when one is already set and is not the
         // default; otherwise the source's instance is taken by reference.
         if ((this.bitField0 & 8) == 8 && this.primaryNode != ConfigNode.defaultInstance) {
            OuterTypeBuilder nodeBuilder = ConfigNode.newBuilderFrom(this.primaryNode);
            nodeBuilder.mergeFrom(node);
            this.primaryNode = nodeBuilder.buildPartial();
         } else {
            this.primaryNode = node;
         }

         this.bitField0 |= 8;
      }

      if ((other.bitField0_ & 0x10) == 0x10) {
         this.fourthCode = other.bitsOne_;
         this.bitField0 |= 0x10;
      }

      // Example: firstItems empty, source holds [a,b], so firstItems points at the source's list
      // and bit 0x20 is cleared; a later merge of [c] copies to a new ArrayList, sets 0x20 and
      // appends, giving [a,b,c].
      if (!other.entries_.isEmpty()) {
         if (this.firstItems.isEmpty()) {
            this.firstItems = other.entries_;
            this.bitField0 &= ~0x20;
         } else {
            if ((this.bitField0 & 0x20) != 0x20) {
               this.firstItems = new ArrayList(this.firstItems);
               this.bitField0 |= 0x20;
            }

            this.firstItems.addAll(other.entries_);
         }
      }

      if (other.hasInnerType()) {
         ConfigNode node = other.innerType_;
         if ((this.bitField0 & 0x40) == 0x40 && this.secondaryNode != ConfigNode.defaultInstance) {
            OuterTypeBuilder nodeBuilder = ConfigNode.newBuilderFrom(this.secondaryNode);
            nodeBuilder.mergeFrom(node);
            this.secondaryNode = nodeBuilder.buildPartial();
         } else {
            this.secondaryNode = node;
         }

         this.bitField0 |= 0x40;
      }

      // ClassMessage bit 0x40 is fifthCode, stored under builder bit 0x80; secondaryNode uses builder
      // bit 0x40.
      if ((other.bitField0_ & 0x40) == 0x40) {
         this.fifthCode = other.flagsValue_;
         this.bitField0 |= 0x80;
      }

      if (!other.nestedTypes_.isEmpty()) {
         if (this.secondItems.isEmpty()) {
            this.secondItems = other.nestedTypes_;
            this.bitField0 &= ~0x100;
         } else {
            if ((this.bitField0 & 0x100) != 0x100) {
               this.secondItems = new ArrayList(this.secondItems);
               this.bitField0 |= 0x100;
            }

            this.secondItems.addAll(other.nestedTypes_);
         }
      }

      if (!other.packedIndexes_.isEmpty()) {
         if (this.thirdItems.isEmpty()) {
            this.thirdItems = other.packedIndexes_;
            this.bitField0 &= ~0x200;
         } else {
            if ((this.bitField0 & 0x200) != 0x200) {
               this.thirdItems = new ArrayList(this.thirdItems);
               this.bitField0 |= 0x200;
            }

            this.thirdItems.addAll(other.packedIndexes_);
         }
      }

      if ((other.bitField0_ & 0x80) == 0x80) {
         ItemMessage pair = other.mode_;
         // nodePair presence is bit 0x80 in ClassMessage and 0x400 in the builder.
         if ((this.bitField0 & 0x400) == 0x400 && this.nodePair != ItemMessage.defaultInstance) {
            ItemMessageBuilder pairBuilder = new ItemMessageBuilder();
            // Both nested fields of the fresh pair builder start at the default so its own merge
            // has non-null values to work with.
            pairBuilder.secondaryType = pairBuilder.primaryType = ConfigNode.defaultInstance;
            pairBuilder.mergeFrom(this.nodePair);
            pairBuilder.mergeFrom(pair);
            this.nodePair = pairBuilder.buildPartial();
         } else {
            this.nodePair = pair;
         }

         this.bitField0 |= 0x400;
      }

      // Builder bits sit higher than message bits from here on: message 0x100 maps to builder
      // 0x800 and 0x200 to 0x1000.
      if ((other.bitField0_ & 0x100) == 0x100) {
         this.sixthCode = other.nameIndex_;
         this.bitField0 |= 0x800;
      }

      if ((other.bitField0_ & 0x200) == 0x200) {
         this.seventhCode = other.descriptorIndex_;
         this.bitField0 |= 0x1000;
      }

      if (!other.extendIds_.isEmpty()) {
         if (this.fourthItems.isEmpty()) {
            this.fourthItems = other.extendIds_;
            this.bitField0 &= ~0x2000;
         } else {
            if ((this.bitField0 & 0x2000) != 0x2000) {
               this.fourthItems = new ArrayList(this.fourthItems);
               this.bitField0 |= 0x2000;
            }

            this.fourthItems.addAll(other.extendIds_);
         }
      }

      // Extensions and unknown fields are merged after all regular fields.
      this.mergeExtensions(other);
      this.unknownFields = this.unknownFields.mergeFrom(other.unknownFields);
   }

   @Override
   public final Object clone() {
      // Goes through buildPartial, which also freezes this builder's lists and clears their copy
      // bits, so the copy and the original share read-only lists and each copies before appending.
      SettingsBuilder builder = create();
      builder.mergeFrom(this.buildPartial());
      return builder;
   }

   @Override
   public final MessageLite build() {
      // Unlike buildPartial, this throws UninitializedException when the built message fails
      // isInitialized.
      ClassMessage result = this.buildPartial();
      if (!result.isInitialized()) {
         throw new UninitializedException();
      } else {
         return result;
      }
   }

   public final ClassMessage buildPartial() {
      ClassMessage result = new ClassMessage(this);
      // Presence is read from this snapshot, while the list-freezing steps below test and clear
      // the live bitField0.
      int builderBits = this.bitField0;
      // The builder's presence bits are repacked into the message's own bit layout.
      int resultBits = 0;
      if ((builderBits & 1) == 1) {
         resultBits = 1;
      }

      result.lineNumber_ = this.primaryCode;
      if ((builderBits & 2) == 2) {
         resultBits |= 2;
      }

      result.majorVersion_ = this.secondaryCode;
      if ((builderBits & 4) == 4) {
         resultBits |= 4;
      }

      result.minorVersion_ = this.thirdCode;
      if ((builderBits & 8) == 8) {
         resultBits |= 8;
      }

      result.outerType_ = this.primaryNode;
      if ((builderBits & 0x10) == 0x10) {
         resultBits |= 0x10;
      }

      result.bitsOne_ = this.fourthCode;
      // The list is frozen and its copy bit cleared, so message and builder share it read-only and
      // the next merge copies before appending.
      if ((this.bitField0 & 0x20) == 0x20) {
         this.firstItems = Collections.unmodifiableList(this.firstItems);
         this.bitField0 &= ~0x20;
      }

      result.entries_ = this.firstItems;
      // Builder bit 0x40 (secondaryNode) maps down to ClassMessage bit 0x20, since list fields take no
      // presence bit in ClassMessage.
      if ((builderBits & 0x40) == 0x40) {
         resultBits |= 0x20;
      }

      result.innerType_ = this.secondaryNode;
      if ((builderBits & 0x80) == 0x80) {
         resultBits |= 0x40;
      }

      result.flagsValue_ = this.fifthCode;
      if ((this.bitField0 & 0x100) == 0x100) {
         this.secondItems = Collections.unmodifiableList(this.secondItems);
         this.bitField0 &= ~0x100;
      }

      result.nestedTypes_ = this.secondItems;
      if ((this.bitField0 & 0x200) == 0x200) {
         this.thirdItems = Collections.unmodifiableList(this.thirdItems);
         this.bitField0 &= ~0x200;
      }

      result.packedIndexes_ = this.thirdItems;
      // Example: builder bits 0x40 | 0x400 become message bits 0x20 | 0x80.
      if ((builderBits & 0x400) == 0x400) {
         resultBits |= 0x80;
      }

      result.mode_ = this.nodePair;
      if ((builderBits & 0x800) == 0x800) {
         resultBits |= 0x100;
      }

      result.nameIndex_ = this.sixthCode;
      if ((builderBits & 0x1000) == 0x1000) {
         resultBits |= 0x200;
      }

      result.descriptorIndex_ = this.seventhCode;
      if ((this.bitField0 & 0x2000) == 0x2000) {
         this.fourthItems = Collections.unmodifiableList(this.fourthItems);
         this.bitField0 &= ~0x2000;
      }

      result.extendIds_ = this.fourthItems;
      result.bitField0_ = resultBits;
      return result;
   }

   @Override
   public final Builder mergeFrom(CodedInputStream input, ExtensionRegistry extensionRegistry) throws ParseException {
      ClassMessage partial = null;

      ClassMessage parsed;
      try {
         parsed = new ClassMessage(input, extensionRegistry);
      } catch (ParseException e) {
         // partial is set only here, so the finally block merges the partly parsed message before
         // the exception propagates, keeping the fields read before the failure.
         partial = (ClassMessage)e.unfinishedMessage;
         throw e;
      } finally {
         if (partial != null) {
            this.mergeFrom(partial);
         }

      }

      // Reached only when parsing succeeded, so parsed is always assigned here.
      this.mergeFrom(parsed);
      return this;
   }
}
