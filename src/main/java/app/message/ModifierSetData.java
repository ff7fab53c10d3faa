/*
 * Holds one protocol-buffer-style message with many repeated integer and message lists plus eight
 * singular fields tracked by presence bits, and converts it to and from the wire format. The
 * parsing constructor fills fields from a CodedInputStream, records which singular fields appeared
 * in presenceBits, then makes each list it built read-only and builds the unknown-field set.
 * isInitialized checks required field 3 and nested messages and caches the answer in
 * initializedState. getSerializedSize computes and caches the total size and the byte lengths of
 * the packed lists, and writeTo reads those cached lengths, so it calls getSerializedSize before
 * writing anything.
 */
package app.message;

import app.callbacks.CodedOutput;
import app.core3.TypedHolder;
import app.proto.AbstractMessage;
import protocol.Builder;
import protocol.ByteOutputBuffer;
import protocol.CodedInputStream;
import proto.ExtensionRegistry;
import proto.MessageLite;
import protocol.ParseException2;
import protocol.UnknownFieldSet;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Relies on AbstractMessage for parseUnknownField, makeImmutable, extensionsAreInitialized and
 * extensionsSerializedSize; extension entries are counted in the size and written after the
 * regular fields but before the unknown-field bytes.
 */
public final class ModifierSetData extends AbstractMessage {
   public static final MessageParser PARSER = new MessageParser(3);
   /**
    * Shared default returned by getDefaultInstanceForType; its fields get values only from the
    * static block at the end, which runs after this initializer, leaving it with empty lists and
    * kindCode 6.
    */
   public static final ModifierSetData DEFAULT_INSTANCE = new ModifierSetData();
   /**
    * Defaults to 6 through initFields; writeTo emits it only when presence bit 1 is set, so the
    * default alone is never written.
    */
   public int kindCode; // 1
   /**
    * Parsing accepts one value per tag (tag 16) and packed runs (tag 18) into this same list,
    * while writeTo always emits the packed form with the payload length cached in
    * whileMemoizedSize.
    */
   public List flagIds; // 2
   /**
    * Required field: isInitialized returns false until presence bit 2 is set, whatever else the
    * message holds.
    */
   public int labelCode; // 3
   /**
    * Written only when presence bit 4 is set.
    */
   public int formatCode; // 4
   /**
    * Holds TypeArgument messages read through TypeArgument.ARG_TAG; isInitialized checks each
    * element.
    */
   public List annotationList; // 5
   // byte lengths of the packed lists, cached by getSerializedSize for writeTo
   public int whileMemoizedSize;
   /**
    * Holds ConfigNode messages, read with ConfigNode.scratchBuilder.
    */
   public List methodList; // 6
   /**
    * Read from tag 56 (single values) or 58 (packed), always written packed under tag 58 with its
    * length in reservedMemoizedSize.
    */
   public List reservedIds; // 7
   /**
    * Payload byte count of the packed reservedIds run; -1 until getSerializedSize runs.
    */
   public int reservedMemoizedSize;
   /**
    * Holds MessageOptions messages read through MessageOptions.wireTypeInfo.
    */
   public List fieldList; // 8
   /**
    * Holds CalcTask messages.
    */
   public List nestedTypes; // 9
   /**
    * Holds ClassMessage messages.
    */
   public List enumValues; // 10
   /**
    * Holds ClassType messages read through ClassType.TYPE_TAG.
    */
   public List oneofs; // 11
   /**
    * Holds SequenceNode messages read through SequenceNode.ROOT.
    */
   public List extensionRanges; // 13
   /**
    * Read from tag 128 or packed tag 130 and written packed under 130; both tags need two bytes as
    * varints.
    */
   public List constantIds; // 16
   /**
    * Caches the packed payload length of constantIds, set in getSerializedSize and used by writeTo
    * for tag 130.
    */
   public int flagMemoizedSize;
   /**
    * Written only when presence bit 8 is set.
    */
   public int deprecatedFlag; // 17
   /**
    * Presence bit 16; starts as ConfigNode.defaultInstance, and a second occurrence in the input
    * is merged into the first rather than replacing it.
    */
   public ConfigNode optionMessage; // 18
   /**
    * Written only when presence bit 32 is set.
    */
   public int reservedFlag; // 19
   /**
    * Holds ConfigNode messages under field 20.
    */
   public List optionList; // 20
   /**
    * Read from tag 168 or packed tag 170, written packed with its length in labelMemoizedSize.
    */
   public List labelIds; // 21
   /**
    * Packed payload length of labelIds; -1 until computed.
    */
   public int labelMemoizedSize;
   /**
    * Holds ConfigNode messages under field 23; isInitialized checks each one.
    */
   public List reservedNames; // 23
   /**
    * Read from tag 192 or packed tag 194, written packed with its length in syntheticMemoizedSize.
    */
   public List syntheticIds; // 24
   /**
    * Read from tag 176 or packed tag 178, written packed with its length in
    * deprecatedMemoizedSize.
    */
   public List deprecatedIds; // 22
   /**
    * Packed payload length of deprecatedIds; -1 until computed.
    */
   public int deprecatedMemoizedSize;
   /**
    * Packed payload length of syntheticIds; -1 until computed.
    */
   public int syntheticMemoizedSize;
   /**
    * Presence bit 64; a repeated occurrence is merged into the earlier TypeList through its
    * builder.
    */
   public TypeList headerRecord; // 30
   /**
    * Parsing accepts single values (tag 248) and packed runs (tag 250), but writeTo emits one tag
    * per element.
    */
   public List packedTags; // 31
   /**
    * Presence bit 128; a repeated occurrence is merged into the earlier value through
    * mergeRepeated.
    */
   public VersionRequirementTable extensionValue; // 32
   /**
    * Bit 1 kindCode, 2 labelCode, 4 formatCode, 8 deprecatedFlag, 16 optionMessage, 32
    * reservedFlag, 64 headerRecord, 128 extensionValue; set only by parsing in the code here.
    */
   public int presenceBits;
   /**
    * Three states: -1 not yet checked, 0 known uninitialized, 1 known initialized; isInitialized
    * fills it on first call.
    */
   public byte initializedState;
   /**
    * Total encoded size cached by getSerializedSize; -1 means not yet computed.
    */
   public int memoizedSize;
   /**
    * Fields whose tags no case handles, kept so writeTo can append their bytes after everything
    * else.
    */
   public final UnknownFieldSet unknownFields;

   /**
    * Takes its unknown fields from the builder; the size caches and initialized state start at -1
    * so they are computed on first use.
    */
   public ModifierSetData(ListDialog builder) {
      super(builder);
      this.whileMemoizedSize = -1;
      this.reservedMemoizedSize = -1;
      this.labelMemoizedSize = -1;
      this.flagMemoizedSize = -1;
      this.deprecatedMemoizedSize = -1;
      this.syntheticMemoizedSize = -1;
      this.initializedState = -1;
      this.memoizedSize = -1;
      this.unknownFields = builder.unknownFields;
   }

   /**
    * Leaves every data field unset and uses the shared empty unknown-field set; DEFAULT_INSTANCE
    * is built this way and then filled by initFields in the static block.
    */
   public ModifierSetData() {
      this.whileMemoizedSize = -1;
      this.reservedMemoizedSize = -1;
      this.labelMemoizedSize = -1;
      this.flagMemoizedSize = -1;
      this.deprecatedMemoizedSize = -1;
      this.syntheticMemoizedSize = -1;
      this.initializedState = -1;
      this.memoizedSize = -1;
      this.unknownFields = UnknownFieldSet.DEFAULT_INSTANCE;
   }

   @Override
   public final MessageLite getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
   }

   @Override
   public final Builder toBuilder() {
      // Returns a new ListDialog into which this message has been merged.
      ListDialog builder = ListDialog.create();
      builder.mergeFrom(this);
      return builder;
   }

   /**
    * Reads tags until tag 0 or until parseUnknownField says to stop. Each tag is field number
    * times 8 plus wire type, so 16 is field 2 as a single varint and 18 is field 2
    * length-delimited (wire type 2). Fields may arrive in any order and repeat.
    */
   public ModifierSetData(CodedInputStream input, ExtensionRegistry extensionRegistry) throws ParseException2 {
      this.whileMemoizedSize = -1;
      this.reservedMemoizedSize = -1;
      this.labelMemoizedSize = -1;
      this.flagMemoizedSize = -1;
      this.deprecatedMemoizedSize = -1;
      this.syntheticMemoizedSize = -1;
      this.initializedState = -1;
      this.memoizedSize = -1;
      // initFields must come first: fields absent from the input keep their defaults, and each
      // list starts as a shared empty list that the cases below replace before the first add.
      this.initFields();
      // Unrecognised fields are copied into this buffer by parseUnknownField and become
      // unknownFields in the finally block.
      ByteOutputBuffer unknownFieldsOutput = UnknownFieldSet.newOutputBuffer();
      CodedOutput unknownFieldsCodedOutput = CodedOutput.newInstance(unknownFieldsOutput, 1);
      // marks which repeated lists were replaced by mutable ones while reading
      int mutableBits = 0;

      try {
         boolean done = false;

         while(!done) {
            int tag = input.readTag();
            switch (tag) {
               // Tag 0 marks the end of input.
               case 0:
                  done = true;
                  break;
               case 8:
                  // Setting the presence bit is what lets writeTo and isInitialized treat the
                  // field as present, even when the value read equals the default.
                  this.presenceBits |= 1;
                  this.kindCode = input.readInt32();
                  break;
               case 16:
                  // The first element replaces the shared empty list with an ArrayList; bit 32 of
                  // mutableBits records this so the same list keeps growing and the finally block
                  // knows to freeze it.
                  if ((mutableBits & 32) != 32) {
                     this.flagIds = new ArrayList();
                     mutableBits |= 32;
                  }

                  this.flagIds.add(input.readInt32());
                  break;
               case 18: {
                  // The length prefix bounds a sub-stream; int32 values are read until it is used
                  // up, then the outer limit is restored. Example: bytes 18, 3, 1, 172, 2 give
                  // length 3 and values 1 and 300. A zero length adds nothing and allocates no
                  // list.
                  int limit = input.pushLimit(input.readRawVarint32());
                  if ((mutableBits & 32) != 32 && input.getBytesUntilLimit() > 0) {
                     this.flagIds = new ArrayList();
                     mutableBits |= 32;
                  }

                  while(input.getBytesUntilLimit() > 0) {
                     this.flagIds.add(input.readInt32());
                  }

                  input.popLimit(limit);
                  break;
               }
               case 24:
                  this.presenceBits |= 2;
                  this.labelCode = input.readInt32();
                  break;
               case 32:
                  this.presenceBits |= 4;
                  this.formatCode = input.readInt32();
                  break;
               case 42:
                  if ((mutableBits & 8) != 8) {
                     this.annotationList = new ArrayList();
                     mutableBits |= 8;
                  }

                  // Each length-delimited occurrence adds one nested message parsed with the given
                  // parser and the same extension registry.
                  this.annotationList.add(input.readMessage(TypeArgument.ARG_TAG, extensionRegistry));
                  break;
               case 50:
                  if ((mutableBits & 16) != 16) {
                     this.methodList = new ArrayList();
                     mutableBits |= 16;
                  }

                  this.methodList.add(input.readMessage(ConfigNode.scratchBuilder, extensionRegistry));
                  break;
               case 56:
                  if ((mutableBits & 64) != 64) {
                     this.reservedIds = new ArrayList();
                     mutableBits |= 64;
                  }

                  this.reservedIds.add(input.readInt32());
                  break;
               case 58: {
                  int limit = input.pushLimit(input.readRawVarint32());
                  if ((mutableBits & 64) != 64 && input.getBytesUntilLimit() > 0) {
                     this.reservedIds = new ArrayList();
                     mutableBits |= 64;
                  }

                  while(input.getBytesUntilLimit() > 0) {
                     this.reservedIds.add(input.readInt32());
                  }

                  input.popLimit(limit);
                  break;
               }
               case 66:
                  if ((mutableBits & 512) != 512) {
                     this.fieldList = new ArrayList();
                     mutableBits |= 512;
                  }

                  this.fieldList.add(input.readMessage(MessageOptions.wireTypeInfo, extensionRegistry));
                  break;
               case 74:
                  if ((mutableBits & 1024) != 1024) {
                     this.nestedTypes = new ArrayList();
                     mutableBits |= 1024;
                  }

                  this.nestedTypes.add(input.readMessage(CalcTask.PARSER, extensionRegistry));
                  break;
               case 82:
                  if ((mutableBits & 2048) != 2048) {
                     this.enumValues = new ArrayList();
                     mutableBits |= 2048;
                  }

                  this.enumValues.add(input.readMessage(ClassMessage.PARSER, extensionRegistry));
                  break;
               case 90:
                  if ((mutableBits & 4096) != 4096) {
                     this.oneofs = new ArrayList();
                     mutableBits |= 4096;
                  }

                  this.oneofs.add(input.readMessage(ClassType.TYPE_TAG, extensionRegistry));
                  break;
               case 106:
                  if ((mutableBits & 8192) != 8192) {
                     this.extensionRanges = new ArrayList();
                     mutableBits |= 8192;
                  }

                  this.extensionRanges.add(input.readMessage(SequenceNode.ROOT, extensionRegistry));
                  break;
               case 128:
                  if ((mutableBits & 16384) != 16384) {
                     this.constantIds = new ArrayList();
                     mutableBits |= 16384;
                  }

                  this.constantIds.add(input.readInt32());
                  break;
               case 130: {
                  int limit = input.pushLimit(input.readRawVarint32());
                  if ((mutableBits & 16384) != 16384 && input.getBytesUntilLimit() > 0) {
                     this.constantIds = new ArrayList();
                     mutableBits |= 16384;
                  }

                  while(input.getBytesUntilLimit() > 0) {
                     this.constantIds.add(input.readInt32());
                  }

                  input.popLimit(limit);
                  break;
               }
               case 136:
                  this.presenceBits |= 8;
                  this.deprecatedFlag = input.readInt32();
                  break;
               case 146: {
                  OuterTypeBuilder optionBuilder = null;
                  // If field 18 was already read, the new occurrence is merged into the earlier
                  // value through a builder instead of replacing it.
                  if ((this.presenceBits & 16) == 16) {
                     optionBuilder = this.optionMessage.toBuilder();
                  }

                  this.optionMessage = (ConfigNode)input.readMessage(ConfigNode.scratchBuilder, extensionRegistry);
                  if (optionBuilder != null) {
                     optionBuilder.mergeFrom(this.optionMessage);
                     this.optionMessage = optionBuilder.buildPartial();
                  }

                  this.presenceBits |= 16;
                  break;
               }
               case 152:
                  this.presenceBits |= 32;
                  this.reservedFlag = input.readInt32();
                  break;
               case 162:
                  if ((mutableBits & 128) != 128) {
                     this.optionList = new ArrayList();
                     mutableBits |= 128;
                  }

                  this.optionList.add(input.readMessage(ConfigNode.scratchBuilder, extensionRegistry));
                  break;
               case 168:
                  if ((mutableBits & 256) != 256) {
                     this.labelIds = new ArrayList();
                     mutableBits |= 256;
                  }

                  this.labelIds.add(input.readInt32());
                  break;
               case 170: {
                  int limit = input.pushLimit(input.readRawVarint32());
                  if ((mutableBits & 256) != 256 && input.getBytesUntilLimit() > 0) {
                     this.labelIds = new ArrayList();
                     mutableBits |= 256;
                  }

                  while(input.getBytesUntilLimit() > 0) {
                     this.labelIds.add(input.readInt32());
                  }

                  input.popLimit(limit);
                  break;
               }
               case 176:
                  if ((mutableBits & 262144) != 262144) {
                     this.deprecatedIds = new ArrayList();
                     mutableBits |= 262144;
                  }

                  this.deprecatedIds.add(input.readInt32());
                  break;
               case 178: {
                  int limit = input.pushLimit(input.readRawVarint32());
                  if ((mutableBits & 262144) != 262144 && input.getBytesUntilLimit() > 0) {
                     this.deprecatedIds = new ArrayList();
                     mutableBits |= 262144;
                  }

                  while(input.getBytesUntilLimit() > 0) {
                     this.deprecatedIds.add(input.readInt32());
                  }

                  input.popLimit(limit);
                  break;
               }
               case 186:
                  if ((mutableBits & 524288) != 524288) {
                     this.reservedNames = new ArrayList();
                     mutableBits |= 524288;
                  }

                  this.reservedNames.add(input.readMessage(ConfigNode.scratchBuilder, extensionRegistry));
                  break;
               case 192:
                  if ((mutableBits & 1048576) != 1048576) {
                     this.syntheticIds = new ArrayList();
                     mutableBits |= 1048576;
                  }

                  this.syntheticIds.add(input.readInt32());
                  break;
               case 194: {
                  int limit = input.pushLimit(input.readRawVarint32());
                  if ((mutableBits & 1048576) != 1048576 && input.getBytesUntilLimit() > 0) {
                     this.syntheticIds = new ArrayList();
                     mutableBits |= 1048576;
                  }

                  while(input.getBytesUntilLimit() > 0) {
                     this.syntheticIds.add(input.readInt32());
                  }

                  input.popLimit(limit);
                  break;
               }
               case 242: {
                  VariantBuilder headerBuilder = null;
                  if ((this.presenceBits & 64) == 64) {
                     // Same merge rule as field 18, rebuilt with buildList.
                     headerBuilder = this.headerRecord.toBuilder();
                  }

                  this.headerRecord = (TypeList)input.readMessage(TypeList.PARSER, extensionRegistry);
                  if (headerBuilder != null) {
                     headerBuilder.mergeFrom(this.headerRecord);
                     this.headerRecord = headerBuilder.buildList();
                  }

                  this.presenceBits |= 64;
                  break;
               }
               case 248:
                  if ((mutableBits & 4194304) != 4194304) {
                     this.packedTags = new ArrayList();
                     mutableBits |= 4194304;
                  }

                  this.packedTags.add(input.readInt32());
                  break;
               case 250: {
                  int limit = input.pushLimit(input.readRawVarint32());
                  if ((mutableBits & 4194304) != 4194304 && input.getBytesUntilLimit() > 0) {
                     this.packedTags = new ArrayList();
                     mutableBits |= 4194304;
                  }

                  while(input.getBytesUntilLimit() > 0) {
                     this.packedTags.add(input.readInt32());
                  }

                  input.popLimit(limit);
                  break;
               }
               case 258: {
                  MessageBuilder extensionBuilder = null;
                  if ((this.presenceBits & 128) == 128) {
                     // Same merge rule, using mergeRepeated and buildRepeated on this type's
                     // builder.
                     extensionBuilder = this.extensionValue.toMessageBuilder();
                  }

                  this.extensionValue = (VersionRequirementTable)input.readMessage(VersionRequirementTable.TYPE_ID, extensionRegistry);
                  if (extensionBuilder != null) {
                     extensionBuilder.mergeRepeated(this.extensionValue);
                     this.extensionValue = extensionBuilder.buildRepeated();
                  }

                  this.presenceBits |= 128;
                  break;
               }
               default:
                  // parseUnknownField stores the field in the unknown-field buffer; a false result
                  // ends the message here.
                  if (!this.parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                     done = true;
                  }
                  break;
            }
         }
      } catch (ParseException2 e) {
         // The partly filled message travels with the exception so a caller can see what was read
         // before the failure.
         e.unfinishedMessage = this;
         throw e;
      } catch (IOException e) {
         // Other I/O failures are rethrown as ParseException2 with the same message and partial
         // message.
         ParseException2 exception = new ParseException2(e.getMessage());
         exception.unfinishedMessage = this;
         throw exception;
      } finally {
         // Runs on success and failure alike: each list this parse replaced is wrapped read-only,
         // while lists never touched are still the shared empty lists from initFields.
         if ((mutableBits & 32) == 32) {
            this.flagIds = Collections.unmodifiableList(this.flagIds);
         }

         if ((mutableBits & 8) == 8) {
            this.annotationList = Collections.unmodifiableList(this.annotationList);
         }

         if ((mutableBits & 16) == 16) {
            this.methodList = Collections.unmodifiableList(this.methodList);
         }

         if ((mutableBits & 64) == 64) {
            this.reservedIds = Collections.unmodifiableList(this.reservedIds);
         }

         if ((mutableBits & 512) == 512) {
            this.fieldList = Collections.unmodifiableList(this.fieldList);
         }

         if ((mutableBits & 1024) == 1024) {
            this.nestedTypes = Collections.unmodifiableList(this.nestedTypes);
         }

         if ((mutableBits & 2048) == 2048) {
            this.enumValues = Collections.unmodifiableList(this.enumValues);
         }

         if ((mutableBits & 4096) == 4096) {
            this.oneofs = Collections.unmodifiableList(this.oneofs);
         }

         if ((mutableBits & 8192) == 8192) {
            this.extensionRanges = Collections.unmodifiableList(this.extensionRanges);
         }

         if ((mutableBits & 16384) == 16384) {
            this.constantIds = Collections.unmodifiableList(this.constantIds);
         }

         if ((mutableBits & 128) == 128) {
            this.optionList = Collections.unmodifiableList(this.optionList);
         }

         if ((mutableBits & 256) == 256) {
            this.labelIds = Collections.unmodifiableList(this.labelIds);
         }

         if ((mutableBits & 262144) == 262144) {
            this.deprecatedIds = Collections.unmodifiableList(this.deprecatedIds);
         }

         if ((mutableBits & 524288) == 524288) {
            this.reservedNames = Collections.unmodifiableList(this.reservedNames);
         }

         if ((mutableBits & 1048576) == 1048576) {
            this.syntheticIds = Collections.unmodifiableList(this.syntheticIds);
         }

         if ((mutableBits & 4194304) == 4194304) {
            this.packedTags = Collections.unmodifiableList(this.packedTags);
         }

         try {
            // A flush failure is ignored; the unknown-field set is still built from whatever
            // reached the buffer.
            unknownFieldsCodedOutput.flush();
         } catch (IOException e) {
         } finally {
            this.unknownFields = unknownFieldsOutput.buildUnknownFieldSet();
         }

         // Called last, after lists are frozen and unknown fields set.
         this.makeImmutable();
      }
   }

   /**
    * Answers from initializedState once decided. Otherwise it checks that labelCode is present,
    * that each element of the nine message lists is initialized, that optionMessage and
    * headerRecord are initialized when present, and that extensions are; the first failure caches
    * 0, full success caches 1.
    */
   @Override
   public final boolean isInitialized() {
      byte state = this.initializedState;
      if (state == 1) {
         return true;
      } else if (state == 0) {
         return false;
      } else if ((this.presenceBits & 2) != 2) {
         this.initializedState = 0;
         return false;
      } else {
         for(int i = 0; i < this.annotationList.size(); ++i) {
            if (!((TypeArgument)this.annotationList.get(i)).isInitialized()) {
               this.initializedState = 0;
               return false;
            }
         }

         for(int i = 0; i < this.methodList.size(); ++i) {
            if (!((ConfigNode)this.methodList.get(i)).isInitialized()) {
               this.initializedState = 0;
               return false;
            }
         }

         for(int i = 0; i < this.optionList.size(); ++i) {
            if (!((ConfigNode)this.optionList.get(i)).isInitialized()) {
               this.initializedState = 0;
               return false;
            }
         }

         for(int i = 0; i < this.fieldList.size(); ++i) {
            if (!((MessageOptions)this.fieldList.get(i)).isInitialized()) {
               this.initializedState = 0;
               return false;
            }
         }

         for(int i = 0; i < this.nestedTypes.size(); ++i) {
            if (!((CalcTask)this.nestedTypes.get(i)).isInitialized()) {
               this.initializedState = 0;
               return false;
            }
         }

         for(int i = 0; i < this.enumValues.size(); ++i) {
            if (!((ClassMessage)this.enumValues.get(i)).isInitialized()) {
               this.initializedState = 0;
               return false;
            }
         }

         for(int i = 0; i < this.oneofs.size(); ++i) {
            if (!((ClassType)this.oneofs.get(i)).isInitialized()) {
               this.initializedState = 0;
               return false;
            }
         }

         for(int i = 0; i < this.extensionRanges.size(); ++i) {
            if (!((SequenceNode)this.extensionRanges.get(i)).isInitialized()) {
               this.initializedState = 0;
               return false;
            }
         }

         // Singular messages are checked only when present, so the default instances stored by
         // initFields are never consulted.
         if ((this.presenceBits & 16) == 16 && !this.optionMessage.isInitialized()) {
            this.initializedState = 0;
            return false;
         } else {
            for(int i = 0; i < this.reservedNames.size(); ++i) {
               if (!((ConfigNode)this.reservedNames.get(i)).isInitialized()) {
                  this.initializedState = 0;
                  return false;
               }
            }

            if ((this.presenceBits & 64) == 64 && !this.headerRecord.isInitialized()) {
               this.initializedState = 0;
               return false;
            } else if (!this.extensionsAreInitialized()) {
               this.initializedState = 0;
               return false;
            } else {
               this.initializedState = 1;
               return true;
            }
         }
      }
   }

   @Override
   public final void writeTo(CodedOutput output) {
      // computes the cached packed lengths used below
      this.getSerializedSize();
      // Writes this message's extension entries near the end through writeEntries.
      TypedHolder extensionWriter = new TypedHolder(this);
      if ((this.presenceBits & 1) == 1) {
         output.writeEnum(1, this.kindCode);
      }

      // A non-empty packed list is written as raw tag 18, the cached payload length, then each
      // value with no tag; an empty list writes nothing, matching the size computation.
      if (this.flagIds.size() > 0) {
         output.writeUInt32NoTag(18);
         // The prefix counts only the value bytes, e.g. 3 for [1, 300]; it must match what the
         // loop below writes or a reader's limit will split the values wrongly.
         output.writeUInt32NoTag(this.whileMemoizedSize);
      }

      for(int i = 0; i < this.flagIds.size(); ++i) {
         output.writeInt32NoTag((Integer)this.flagIds.get(i));
      }

      if ((this.presenceBits & 2) == 2) {
         output.writeEnum(3, this.labelCode);
      }

      if ((this.presenceBits & 4) == 4) {
         output.writeEnum(4, this.formatCode);
      }

      for(int i = 0; i < this.annotationList.size(); ++i) {
         output.writeMessage(5, (MessageLite)this.annotationList.get(i));
      }

      for(int i = 0; i < this.methodList.size(); ++i) {
         output.writeMessage(6, (MessageLite)this.methodList.get(i));
      }

      if (this.reservedIds.size() > 0) {
         output.writeUInt32NoTag(58);
         output.writeUInt32NoTag(this.reservedMemoizedSize);
      }

      for(int i = 0; i < this.reservedIds.size(); ++i) {
         output.writeInt32NoTag((Integer)this.reservedIds.get(i));
      }

      for(int i = 0; i < this.fieldList.size(); ++i) {
         output.writeMessage(8, (MessageLite)this.fieldList.get(i));
      }

      for(int i = 0; i < this.nestedTypes.size(); ++i) {
         output.writeMessage(9, (MessageLite)this.nestedTypes.get(i));
      }

      for(int i = 0; i < this.enumValues.size(); ++i) {
         output.writeMessage(10, (MessageLite)this.enumValues.get(i));
      }

      for(int i = 0; i < this.oneofs.size(); ++i) {
         output.writeMessage(11, (MessageLite)this.oneofs.get(i));
      }

      for(int i = 0; i < this.extensionRanges.size(); ++i) {
         output.writeMessage(13, (MessageLite)this.extensionRanges.get(i));
      }

      if (this.constantIds.size() > 0) {
         // Tag 130 is field 16 with wire type 2 and takes two varint bytes, matching the 2 counted
         // in getSerializedSize.
         output.writeUInt32NoTag(130);
         output.writeUInt32NoTag(this.flagMemoizedSize);
      }

      for(int i = 0; i < this.constantIds.size(); ++i) {
         output.writeInt32NoTag((Integer)this.constantIds.get(i));
      }

      if ((this.presenceBits & 8) == 8) {
         output.writeEnum(17, this.deprecatedFlag);
      }

      if ((this.presenceBits & 16) == 16) {
         output.writeMessage(18, this.optionMessage);
      }

      if ((this.presenceBits & 32) == 32) {
         output.writeEnum(19, this.reservedFlag);
      }

      for(int i = 0; i < this.optionList.size(); ++i) {
         output.writeMessage(20, (MessageLite)this.optionList.get(i));
      }

      if (this.labelIds.size() > 0) {
         output.writeUInt32NoTag(170);
         output.writeUInt32NoTag(this.labelMemoizedSize);
      }

      for(int i = 0; i < this.labelIds.size(); ++i) {
         output.writeInt32NoTag((Integer)this.labelIds.get(i));
      }

      if (this.deprecatedIds.size() > 0) {
         output.writeUInt32NoTag(178);
         output.writeUInt32NoTag(this.deprecatedMemoizedSize);
      }

      for(int i = 0; i < this.deprecatedIds.size(); ++i) {
         output.writeInt32NoTag((Integer)this.deprecatedIds.get(i));
      }

      for(int i = 0; i < this.reservedNames.size(); ++i) {
         output.writeMessage(23, (MessageLite)this.reservedNames.get(i));
      }

      if (this.syntheticIds.size() > 0) {
         output.writeUInt32NoTag(194);
         output.writeUInt32NoTag(this.syntheticMemoizedSize);
      }

      for(int i = 0; i < this.syntheticIds.size(); ++i) {
         output.writeInt32NoTag((Integer)this.syntheticIds.get(i));
      }

      if ((this.presenceBits & 64) == 64) {
         output.writeMessage(30, this.headerRecord);
      }

      // One tag per element here, although parsing also accepts the packed form under tag 250.
      for(int i = 0; i < this.packedTags.size(); ++i) {
         output.writeEnum(31, (Integer)this.packedTags.get(i));
      }

      if ((this.presenceBits & 128) == 128) {
         output.writeMessage(32, this.extensionValue);
      }

      // Extension entries go after every regular field and before the unknown-field bytes, in that
      // order.
      extensionWriter.writeEntries(19000, output);
      // The preserved unknown bytes are appended as they were received.
      output.writeByteStringNoTag(this.unknownFields);
   }

   /**
    * Returns memoizedSize once computed. Otherwise it sums the encoded size of each present
    * singular field, each list element and each packed run, plus extensions and unknown fields,
    * and caches the total. As a side effect it fills the six packed-length caches writeTo reads.
    */
   @Override
   public final int getSerializedSize() {
      int cached = this.memoizedSize;
      if (cached != -1) {
         return cached;
      } else {
         int kindSize = 0;
         if ((this.presenceBits & 1) == 1) {
            kindSize = CodedOutput.computeInt32Size(1, this.kindCode);
         }

         int flagIdsSize = 0;

         for(int i = 0; i < this.flagIds.size(); ++i) {
            flagIdsSize += CodedOutput.computeInt32SizeNoTag((Integer)this.flagIds.get(i));
         }

         // The tag byte and varint length prefix of a packed run are counted only when the list is
         // non-empty, matching writeTo. Example: [1, 300] gives payload 1 + 2 = 3, plus 1 tag byte
         // and 1 length byte, 5 bytes in all.
         int size = kindSize + flagIdsSize;
         if (!this.flagIds.isEmpty()) {
            ++size;
            size += CodedOutput.computeInt32SizeNoTag(flagIdsSize);
         }

         // Cached for writeTo's length prefix; 0 for an empty list, which writeTo then skips.
         this.whileMemoizedSize = flagIdsSize;
         if ((this.presenceBits & 2) == 2) {
            size += CodedOutput.computeInt32Size(3, this.labelCode);
         }

         if ((this.presenceBits & 4) == 4) {
            size += CodedOutput.computeInt32Size(4, this.formatCode);
         }

         for(int i = 0; i < this.annotationList.size(); ++i) {
            size += CodedOutput.computeMessageSize(5, (MessageLite)this.annotationList.get(i));
         }

         for(int i = 0; i < this.methodList.size(); ++i) {
            size += CodedOutput.computeMessageSize(6, (MessageLite)this.methodList.get(i));
         }

         int reservedIdsSize = 0;

         for(int i = 0; i < this.reservedIds.size(); ++i) {
            reservedIdsSize += CodedOutput.computeInt32SizeNoTag((Integer)this.reservedIds.get(i));
         }

         size += reservedIdsSize;
         if (!this.reservedIds.isEmpty()) {
            ++size;
            size += CodedOutput.computeInt32SizeNoTag(reservedIdsSize);
         }

         // Payload length of the packed reservedIds run, whose tag 58 fits in one byte.
         this.reservedMemoizedSize = reservedIdsSize;

         for(int i = 0; i < this.fieldList.size(); ++i) {
            size += CodedOutput.computeMessageSize(8, (MessageLite)this.fieldList.get(i));
         }

         for(int i = 0; i < this.nestedTypes.size(); ++i) {
            size += CodedOutput.computeMessageSize(9, (MessageLite)this.nestedTypes.get(i));
         }

         for(int i = 0; i < this.enumValues.size(); ++i) {
            size += CodedOutput.computeMessageSize(10, (MessageLite)this.enumValues.get(i));
         }

         for(int i = 0; i < this.oneofs.size(); ++i) {
            size += CodedOutput.computeMessageSize(11, (MessageLite)this.oneofs.get(i));
         }

         for(int i = 0; i < this.extensionRanges.size(); ++i) {
            size += CodedOutput.computeMessageSize(13, (MessageLite)this.extensionRanges.get(i));
         }

         int constantIdsSize = 0;

         for(int i = 0; i < this.constantIds.size(); ++i) {
            constantIdsSize += CodedOutput.computeInt32SizeNoTag((Integer)this.constantIds.get(i));
         }

         size += constantIdsSize;
         if (!this.constantIds.isEmpty()) {
            // Tags for fields 16 and up are at least 128, so as varints they take two bytes, hence
            // 2 here against 1 for fields 2 and 7.
            size += 2;
            size += CodedOutput.computeInt32SizeNoTag(constantIdsSize);
         }

         this.flagMemoizedSize = constantIdsSize;
         if ((this.presenceBits & 8) == 8) {
            size += CodedOutput.computeInt32Size(17, this.deprecatedFlag);
         }

         if ((this.presenceBits & 16) == 16) {
            size += CodedOutput.computeMessageSize(18, this.optionMessage);
         }

         if ((this.presenceBits & 32) == 32) {
            size += CodedOutput.computeInt32Size(19, this.reservedFlag);
         }

         for(int i = 0; i < this.optionList.size(); ++i) {
            size += CodedOutput.computeMessageSize(20, (MessageLite)this.optionList.get(i));
         }

         int labelIdsSize = 0;

         for(int i = 0; i < this.labelIds.size(); ++i) {
            labelIdsSize += CodedOutput.computeInt32SizeNoTag((Integer)this.labelIds.get(i));
         }

         size += labelIdsSize;
         if (!this.labelIds.isEmpty()) {
            size += 2;
            size += CodedOutput.computeInt32SizeNoTag(labelIdsSize);
         }

         this.labelMemoizedSize = labelIdsSize;
         int deprecatedIdsSize = 0;

         for(int i = 0; i < this.deprecatedIds.size(); ++i) {
            deprecatedIdsSize += CodedOutput.computeInt32SizeNoTag((Integer)this.deprecatedIds.get(i));
         }

         size += deprecatedIdsSize;
         if (!this.deprecatedIds.isEmpty()) {
            size += 2;
            size += CodedOutput.computeInt32SizeNoTag(deprecatedIdsSize);
         }

         this.deprecatedMemoizedSize = deprecatedIdsSize;

         for(int i = 0; i < this.reservedNames.size(); ++i) {
            size += CodedOutput.computeMessageSize(23, (MessageLite)this.reservedNames.get(i));
         }

         int syntheticIdsSize = 0;

         for(int i = 0; i < this.syntheticIds.size(); ++i) {
            syntheticIdsSize += CodedOutput.computeInt32SizeNoTag((Integer)this.syntheticIds.get(i));
         }

         size += syntheticIdsSize;
         if (!this.syntheticIds.isEmpty()) {
            size += 2;
            size += CodedOutput.computeInt32SizeNoTag(syntheticIdsSize);
         }

         this.syntheticMemoizedSize = syntheticIdsSize;
         if ((this.presenceBits & 64) == 64) {
            size += CodedOutput.computeMessageSize(30, this.headerRecord);
         }

         int packedTagsSize = 0;

         for(int i = 0; i < this.packedTags.size(); ++i) {
            packedTagsSize += CodedOutput.computeInt32SizeNoTag((Integer)this.packedTags.get(i));
         }

         // Field 31 is unpacked, so each element carries its own two-byte tag 248; three values
         // below 128 cost 3 + 3 × 2 = 9 bytes.
         size += packedTagsSize + this.packedTags.size() * 2;
         if ((this.presenceBits & 128) == 128) {
            size += CodedOutput.computeMessageSize(32, this.extensionValue);
         }

         // Extensions and preserved unknown bytes are added last, in the same order writeTo emits
         // them.
         size += this.extensionsSerializedSize();
         size += this.unknownFields.size();
         // Cached so later calls, including the one at the start of writeTo, return at once.
         this.memoizedSize = size;
         return size;
      }
   }

   @Override
   public final Builder newBuilderForType() {
      // Returns an empty ListDialog, unlike toBuilder, which starts from this message's values.
      return ListDialog.create();
   }

   /**
    * Resets each data field to its default: kindCode 6, other ints 0, lists to shared immutable
    * empty lists, singular messages to their types' default instances. Presence bits and caches
    * are left as they are.
    */
   public final void initFields() {
      this.kindCode = 6;
      this.labelCode = 0;
      this.formatCode = 0;
      this.annotationList = Collections.emptyList();
      this.methodList = Collections.emptyList();
      this.flagIds = Collections.emptyList();
      this.reservedIds = Collections.emptyList();
      this.optionList = Collections.emptyList();
      this.labelIds = Collections.emptyList();
      this.fieldList = Collections.emptyList();
      this.nestedTypes = Collections.emptyList();
      this.enumValues = Collections.emptyList();
      this.oneofs = Collections.emptyList();
      this.extensionRanges = Collections.emptyList();
      this.constantIds = Collections.emptyList();
      this.deprecatedFlag = 0;
      this.optionMessage = ConfigNode.defaultInstance;
      this.reservedFlag = 0;
      this.deprecatedIds = Collections.emptyList();
      this.reservedNames = Collections.emptyList();
      this.syntheticIds = Collections.emptyList();
      this.headerRecord = TypeList.DEFAULT_INSTANCE;
      this.packedTags = Collections.emptyList();
      this.extensionValue = VersionRequirementTable.DEFAULT_INSTANCE;
   }

   static {
      // Static initializers run in text order, so this runs after DEFAULT_INSTANCE is constructed
      // and gives the shared default its empty lists and default values.
      DEFAULT_INSTANCE.initFields();
   }
}
