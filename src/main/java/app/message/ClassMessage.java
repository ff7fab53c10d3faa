/*
 * Holds one message of scalar, nested-message and repeated fields plus extensions and unknown
 * fields, filled from a CodedInputStream by the parsing constructor and written back by writeTo.
 * Each singular field has a presence bit in bitField0_; writeTo, getSerializedSize and
 * isInitialized all test those bits, so an unset field keeps its initFields default yet is neither
 * written nor validated. Repeated fields are gathered into fresh lists during parsing and wrapped
 * read-only at the end. Size and validity are memoized with -1 meaning unknown, and writeTo runs
 * getSerializedSize first because the packed field's length prefix comes from that pass.
 */
package app.message;

import app.callbacks.CodedOutput;
import app.proto.AbstractMessage;
import protocol.Builder;
import protocol.ByteOutputBuffer;
import protocol.CodedInputStream;
import proto.ExtensionRegistry;
import proto.MessageLite;
import protocol.ParseException2;
import protocol.UnknownFieldSet;
import app.core3.TypedHolder;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ClassMessage extends AbstractMessage {
   public static final Parser PARSER = new Parser(12);
   public static final ClassMessage defaultInstance = new ClassMessage();
   /**
    * Presence bits for singular fields, not in field order: 1 lineNumber_, 2 majorVersion_, 4
    * minorVersion_, 8 outerType_, 16 bitsOne_, 32 innerType_, 64 flagsValue_, 128 mode_, 256
    * nameIndex_, 512 descriptorIndex_. Repeated fields have no bit; they count as present when
    * their list is non-empty.
    */
   public int bitField0_;
   public int majorVersion_;
   public int minorVersion_;
   public ConfigNode outerType_;
   /**
    * TypeArgument messages of field 4 (tag 34); after parsing this is either the shared empty list
    * or an unmodifiable wrapper, like the other list fields.
    */
   public List entries_;
   public ConfigNode innerType_;
   public ItemMessage mode_;
   public int nameIndex_;
   public int descriptorIndex_;
   public int bitsOne_;
   public int flagsValue_;
   public int lineNumber_;
   public List nestedTypes_;
   /**
    * Int values of field 13, accepted both one per tag (104) and packed (106), and always written
    * packed.
    */
   public List packedIndexes_;
   /**
    * Byte length of the packed payload of packedIndexes_, excluding tag and length prefix; it
    * stays -1 until getSerializedSize stores it, and writeTo emits it as the length prefix.
    */
   public int packedIndexesMemoizedSerializedSize;
   /**
    * Int values of field 31, written one tag per value, though the parser also accepts the packed
    * form (tag 250).
    */
   public List extendIds_;
   /**
    * Cached result of isInitialized: -1 not yet computed, 0 false, 1 true.
    */
   public byte memoizedIsInitialized;
   /**
    * Cached result of getSerializedSize, -1 until first computed; the cache relies on the message
    * not changing after construction.
    */
   public int memoizedSerializedSize;
   public final UnknownFieldSet unknownFields;

   static {
      // The no-argument constructor leaves fields at Java defaults, with null lists, so the shared
      // default instance needs initFields to get empty lists and the default nested messages.
      defaultInstance.initFields();
   }

   /**
    * Only the caches and unknown fields are set here; the -1 values make size and validity be
    * computed on first use.
    */
   public ClassMessage(SettingsBuilder builder) {
      super(builder);
      this.packedIndexesMemoizedSerializedSize = -1;
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
      this.unknownFields = builder.unknownFields;
   }

   public ClassMessage() {
      this.packedIndexesMemoizedSerializedSize = -1;
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
      this.unknownFields = UnknownFieldSet.defaultInstance;
   }

   @Override
   public final Builder toBuilder() {
      SettingsBuilder builder = SettingsBuilder.create();
      builder.mergeFrom(this);
      return builder;
   }

   @Override
   public final MessageLite getDefaultInstanceForType() {
      return defaultInstance;
   }

   /**
    * Sets every field to its default without touching bitField0_, so these are the values seen for
    * absent fields and none of them count as present. Both message fields share
    * ConfigNode.defaultInstance.
    */
   public final void initFields() {
      this.lineNumber_ = 518;
      this.majorVersion_ = 2054;
      this.minorVersion_ = 0;
      ConfigNode defaultType = this.outerType_ = ConfigNode.defaultInstance;
      this.bitsOne_ = 0;
      this.entries_ = Collections.emptyList();
      this.innerType_ = defaultType;
      this.flagsValue_ = 0;
      this.nestedTypes_ = Collections.emptyList();
      this.packedIndexes_ = Collections.emptyList();
      this.mode_ = ItemMessage.defaultInstance;
      this.nameIndex_ = 0;
      this.descriptorIndex_ = 0;
      this.extendIds_ = Collections.emptyList();
   }

   @Override
   public final Builder newBuilderForType() {
      return SettingsBuilder.create();
   }

   /**
    * Reads tags until 0 or until parseUnknownField returns false. A tag is the field number
    * shifted left three bits plus the wire type, e.g. 26 = 3<<3|2 for the length-delimited
    * outerType_, and 104 = 13<<3|0 and 106 = 13<<3|2 for the unpacked and packed forms of field
    * 13.
    */
   public ClassMessage(CodedInputStream input, ExtensionRegistry registry) throws ParseException2 {
      this.packedIndexesMemoizedSerializedSize = -1;
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
      // initFields runs before the loop so fields absent from the input keep their defaults and
      // the lists are non-null.
      this.initFields();
      ByteOutputBuffer unknownFieldsBuffer = new ByteOutputBuffer();
      CodedOutput unknownFieldsOutput = CodedOutput.newInstance(unknownFieldsBuffer, 1);
      boolean done = false;
      // bits of the repeated fields that got a fresh mutable list during this parse
      int mutableBits = 0;

      try {
         while(!done) {
            int tag = input.readTag();
            OuterTypeBuilder typeBuilder;
            ItemMessageBuilder modeBuilder;
            switch(tag) {
            case 0:
               done = true;
               break;
            case 8:
               this.bitField0_ |= 2;
               this.majorVersion_ = input.readInt32();
               break;
            case 16:
               this.bitField0_ |= 4;
               this.minorVersion_ = input.readInt32();
               break;
            case 26:
               // A second occurrence of field 3 is merged into the first instead of replacing it:
               // the earlier value seeds a builder, the newly read one is merged on top, and the
               // partial build becomes the field.
               typeBuilder = (this.bitField0_ & 8) == 8 ? ConfigNode.newBuilderFrom(this.outerType_) : null;
               this.outerType_ = (ConfigNode)input.readMessage(ConfigNode.scratchBuilder, registry);
               if (typeBuilder != null) {
                  typeBuilder.mergeFrom(this.outerType_);
                  this.outerType_ = typeBuilder.buildPartial();
               }

               this.bitField0_ |= 8;
               break;
            case 34:
               // The first element of a repeated field replaces the shared empty list with a fresh
               // ArrayList; the bit in mutableBits prevents a second allocation and tells the
               // finally block which lists to wrap.
               if ((mutableBits & 32) != 32) {
                  this.entries_ = new ArrayList();
                  mutableBits |= 32;
               }

               this.entries_.add(input.readMessage(TypeArgument.ARG_TAG, registry));
               break;
            case 42:
               // Same merge-on-repeat rule as field 3, keyed on presence bit 32.
               typeBuilder = (this.bitField0_ & 32) == 32 ? ConfigNode.newBuilderFrom(this.innerType_) : null;
               this.innerType_ = (ConfigNode)input.readMessage(ConfigNode.scratchBuilder, registry);
               if (typeBuilder != null) {
                  typeBuilder.mergeFrom(this.innerType_);
                  this.innerType_ = typeBuilder.buildPartial();
               }

               this.bitField0_ |= 32;
               break;
            case 50:
               // For a repeated field 6, a fresh ItemMessageBuilder with both type slots set to
               // ConfigNode.defaultInstance is given the earlier mode_ and then the newly read
               // one, and its partial build becomes mode_.
               modeBuilder = null;
               if ((this.bitField0_ & 128) == 128) {
                  modeBuilder = new ItemMessageBuilder();
                  modeBuilder.secondaryType = modeBuilder.primaryType = ConfigNode.defaultInstance;
                  modeBuilder.add(this.mode_);
               }

               this.mode_ = (ItemMessage)input.readMessage(ItemMessage.PARSER, registry);
               if (modeBuilder != null) {
                  modeBuilder.add(this.mode_);
                  this.mode_ = modeBuilder.buildPartial();
               }

               this.bitField0_ |= 128;
               break;
            case 56:
               this.bitField0_ |= 256;
               this.nameIndex_ = input.readInt32();
               break;
            case 64:
               this.bitField0_ |= 512;
               this.descriptorIndex_ = input.readInt32();
               break;
            case 72:
               this.bitField0_ |= 16;
               this.bitsOne_ = input.readInt32();
               break;
            case 80:
               this.bitField0_ |= 64;
               this.flagsValue_ = input.readInt32();
               break;
            case 88:
               this.bitField0_ |= 1;
               this.lineNumber_ = input.readInt32();
               break;
            case 98:
               if ((mutableBits & 256) != 256) {
                  this.nestedTypes_ = new ArrayList();
                  mutableBits |= 256;
               }

               this.nestedTypes_.add(input.readMessage(ConfigNode.scratchBuilder, registry));
               break;
            case 104:
               if ((mutableBits & 512) != 512) {
                  this.packedIndexes_ = new ArrayList();
                  mutableBits |= 512;
               }

               this.packedIndexes_.add(input.readInt32());
               break;
            case 106:
               // The length prefix becomes a temporary limit, values are read until it is reached,
               // and popLimit restores the outer limit that pushLimit returned. A zero-length
               // block allocates no list and adds nothing.
               int limit = input.pushLimit(input.readInt32());
               if ((mutableBits & 512) != 512 && input.getBytesUntilLimit() > 0) {
                  this.packedIndexes_ = new ArrayList();
                  mutableBits |= 512;
               }

               while(input.getBytesUntilLimit() > 0) {
                  this.packedIndexes_.add(input.readInt32());
               }

               input.popLimit(limit);
               break;
            case 248:
               if ((mutableBits & 8192) != 8192) {
                  this.extendIds_ = new ArrayList();
                  mutableBits |= 8192;
               }

               this.extendIds_.add(input.readInt32());
               break;
            case 250:
               // Packed form of field 31, handled like field 13 and reusing its limit variable.
               limit = input.pushLimit(input.readInt32());
               if ((mutableBits & 8192) != 8192 && input.getBytesUntilLimit() > 0) {
                  this.extendIds_ = new ArrayList();
                  mutableBits |= 8192;
               }

               while(input.getBytesUntilLimit() > 0) {
                  this.extendIds_.add(input.readInt32());
               }

               input.popLimit(limit);
               break;
            default:
               // parseUnknownField copies the field into unknownFieldsOutput; a false return ends
               // parsing.
               if (!this.parseUnknownField(input, unknownFieldsOutput, registry, tag)) {
                  done = true;
               }
            }
         }
      } catch (ParseException2 e) {
         // The partially filled message travels with the exception so a caller can keep what was
         // read; I/O errors are rewrapped as ParseException2 for the same purpose.
         e.unfinishedMessage = this;
         throw e;
      } catch (IOException e) {
         ParseException2 wrapped = new ParseException2(e.getMessage());
         wrapped.unfinishedMessage = this;
         throw wrapped;
      } finally {
         // Runs on success and failure alike, so even the partial message attached to an exception
         // has read-only lists; lists never touched keep the shared empty list.
         if ((mutableBits & 32) == 32) {
            this.entries_ = Collections.unmodifiableList(this.entries_);
         }

         if ((mutableBits & 256) == 256) {
            this.nestedTypes_ = Collections.unmodifiableList(this.nestedTypes_);
         }

         if ((mutableBits & 512) == 512) {
            this.packedIndexes_ = Collections.unmodifiableList(this.packedIndexes_);
         }

         if ((mutableBits & 8192) == 8192) {
            this.extendIds_ = Collections.unmodifiableList(this.extendIds_);
         }

         // Flushing moves bytes still buffered in unknownFieldsOutput into the buffer before it is
         // built into unknownFields.
         try {
            unknownFieldsOutput.flush();
         } catch (IOException ignored) {
         } finally {
            this.unknownFields = unknownFieldsBuffer.build();
         }

         this.makeImmutable();
      }

   }

   public final boolean hasInnerType() {
      return (this.bitField0_ & 32) == 32;
   }

   /**
    * Valid only when minorVersion_ is present and every present nested message, every list element
    * and all extensions are valid; absent message fields are skipped. The first failing check
    * caches 0, full success caches 1.
    */
   @Override
   public final boolean isInitialized() {
      byte initialized = this.memoizedIsInitialized;
      if (initialized == 1) {
         return true;
      } else if (initialized == 0) {
         return false;
      } else if ((this.bitField0_ & 4) == 4) {
         // minorVersion_ is required
         if ((this.bitField0_ & 8) == 8 && !this.outerType_.isInitialized()) {
            this.memoizedIsInitialized = 0;
            return false;
         }

         // Lists are checked whether present or not; an empty list passes.
         for(int index = 0; index < this.entries_.size(); ++index) {
            if (!((TypeArgument)this.entries_.get(index)).isInitialized()) {
               this.memoizedIsInitialized = 0;
               return false;
            }
         }

         if (this.hasInnerType() && !this.innerType_.isInitialized()) {
            this.memoizedIsInitialized = 0;
            return false;
         }

         for(int index = 0; index < this.nestedTypes_.size(); ++index) {
            if (!((ConfigNode)this.nestedTypes_.get(index)).isInitialized()) {
               this.memoizedIsInitialized = 0;
               return false;
            }
         }

         if ((this.bitField0_ & 128) == 128 && !this.mode_.isInitialized()) {
            this.memoizedIsInitialized = 0;
            return false;
         }

         if (!this.extensionsAreInitialized()) {
            this.memoizedIsInitialized = 0;
            return false;
         }

         this.memoizedIsInitialized = 1;
         return true;
      } else {
         this.memoizedIsInitialized = 0;
         return false;
      }
   }

   @Override
   public final void writeTo(CodedOutput output) {
      // Called for its side effect: it fills packedIndexesMemoizedSerializedSize, which is written
      // below as the packed length prefix and would otherwise still be -1.
      this.getSerializedSize();
      TypedHolder extensionWriter = new TypedHolder(this);
      // Fields go out in ascending field number, singular ones only when their presence bit is
      // set, list elements one by one with their own tag.
      if ((this.bitField0_ & 2) == 2) {
         output.writeInt32(1, this.majorVersion_);
      }

      if ((this.bitField0_ & 4) == 4) {
         output.writeInt32(2, this.minorVersion_);
      }

      int index;
      if ((this.bitField0_ & 8) == 8) {
         output.writeMessage(3, this.outerType_);
      }

      for(index = 0; index < this.entries_.size(); ++index) {
         output.writeMessage(4, (MessageLite)this.entries_.get(index));
      }

      if ((this.bitField0_ & 32) == 32) {
         output.writeMessage(5, this.innerType_);
      }

      if ((this.bitField0_ & 128) == 128) {
         output.writeMessage(6, this.mode_);
      }

      if ((this.bitField0_ & 256) == 256) {
         output.writeInt32(7, this.nameIndex_);
      }

      if ((this.bitField0_ & 512) == 512) {
         output.writeInt32(8, this.descriptorIndex_);
      }

      if ((this.bitField0_ & 16) == 16) {
         output.writeInt32(9, this.bitsOne_);
      }

      if ((this.bitField0_ & 64) == 64) {
         output.writeInt32(10, this.flagsValue_);
      }

      if ((this.bitField0_ & 1) == 1) {
         output.writeInt32(11, this.lineNumber_);
      }

      for(index = 0; index < this.nestedTypes_.size(); ++index) {
         output.writeMessage(12, (MessageLite)this.nestedTypes_.get(index));
      }

      // packed field 13: tag, byte length, then the values
      if (this.packedIndexes_.size() > 0) {
         // Tag 106 is field 13 with wire type 2, written raw because the length prefix and bare
         // values follow instead of a tagged value.
         output.writeRawVarint32(106);
         output.writeRawVarint32(this.packedIndexesMemoizedSerializedSize);
      }

      for(index = 0; index < this.packedIndexes_.size(); ++index) {
         output.writeInt32NoTag((Integer)this.packedIndexes_.get(index));
      }

      for(index = 0; index < this.extendIds_.size(); ++index) {
         output.writeInt32(31, (Integer)this.extendIds_.get(index));
      }

      // Extension entries follow all declared fields, and unknown fields come last so data the
      // parser did not recognise is written back.
      extensionWriter.writeEntries(19000, output);
      output.writeUnknownFields(this.unknownFields);
   }

   @Override
   public final int getSerializedSize() {
      // The sum mirrors writeTo field by field, so the two must change together.
      int size = this.memoizedSerializedSize;
      if (size != -1) {
         return size;
      } else {
         size = 0;
         if ((this.bitField0_ & 2) == 2) {
            size = CodedOutput.computeInt32Size(1, this.majorVersion_);
         }

         int fieldSize;
         if ((this.bitField0_ & 4) == 4) {
            fieldSize = CodedOutput.computeInt32Size(2, this.minorVersion_);
            size += fieldSize;
         }

         if ((this.bitField0_ & 8) == 8) {
            fieldSize = CodedOutput.computeMessageSize(3, this.outerType_);
            size += fieldSize;
         }

         int index;
         for(index = 0; index < this.entries_.size(); ++index) {
            int entrySize = CodedOutput.computeMessageSize(4, (MessageLite)this.entries_.get(index));
            size += entrySize;
         }

         if ((this.bitField0_ & 32) == 32) {
            fieldSize = CodedOutput.computeMessageSize(5, this.innerType_);
            size += fieldSize;
         }

         if ((this.bitField0_ & 128) == 128) {
            fieldSize = CodedOutput.computeMessageSize(6, this.mode_);
            size += fieldSize;
         }

         if ((this.bitField0_ & 256) == 256) {
            fieldSize = CodedOutput.computeInt32Size(7, this.nameIndex_);
            size += fieldSize;
         }

         if ((this.bitField0_ & 512) == 512) {
            fieldSize = CodedOutput.computeInt32Size(8, this.descriptorIndex_);
            size += fieldSize;
         }

         if ((this.bitField0_ & 16) == 16) {
            fieldSize = CodedOutput.computeInt32Size(9, this.bitsOne_);
            size += fieldSize;
         }

         if ((this.bitField0_ & 64) == 64) {
            fieldSize = CodedOutput.computeInt32Size(10, this.flagsValue_);
            size += fieldSize;
         }

         if ((this.bitField0_ & 1) == 1) {
            fieldSize = CodedOutput.computeInt32Size(11, this.lineNumber_);
            size += fieldSize;
         }

         for(index = 0; index < this.nestedTypes_.size(); ++index) {
            int nestedSize = CodedOutput.computeMessageSize(12, (MessageLite)this.nestedTypes_.get(index));
            size += nestedSize;
         }

         // Packed field cost: payload bytes, plus one tag byte and the varint length of the
         // payload when non-empty. Under protobuf varint sizing, values 1 and 300 give a payload
         // of 1+2 = 3 bytes and a field of 3+1+1 = 5 bytes; an empty list costs nothing.
         int packedSize = 0;

         for(index = 0; index < this.packedIndexes_.size(); ++index) {
            int valueSize = (Integer)this.packedIndexes_.get(index);
            valueSize = CodedOutput.computeInt32SizeNoTag(valueSize);
            packedSize += valueSize;
         }

         size += packedSize;
         if (!this.packedIndexes_.isEmpty()) {
            ++size;
            fieldSize = CodedOutput.computeInt32SizeNoTag(packedSize);
            size += fieldSize;
         }

         // Stored even for an empty list (then 0), for writeTo to use.
         this.packedIndexesMemoizedSerializedSize = packedSize;
         int extendIdsSize = 0;

         for(index = 0; index < this.extendIds_.size(); ++index) {
            int valueSize = (Integer)this.extendIds_.get(index);
            valueSize = CodedOutput.computeInt32SizeNoTag(valueSize);
            extendIdsSize += valueSize;
         }

         size += extendIdsSize;
         // the tag of field 31 takes two bytes per entry
         fieldSize = this.extendIds_.size();
         size += fieldSize * 2;
         fieldSize = this.computeStateSize();
         size += fieldSize;
         // Unknown-field bytes are counted last, matching their position at the end of writeTo.
         size += this.unknownFields.size();
         this.memoizedSerializedSize = size;
         return size;
      }
   }
}
