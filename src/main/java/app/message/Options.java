/*
 * Holds a message with three optional nested-message fields (numbers 1 to 3), one repeated message
 * field (number 4), extensions and unknown fields. The stream constructor reads tags until tag 0
 * or a rejected unknown field, merging repeated occurrences of a singular field into the earlier
 * value, then freezes the list and unknown fields. Presence of fields 1 to 3 lives in bits 1, 2
 * and 4 of bitField0, and both writeTo and getSerializedSize read those bits. Initialization
 * status and serialized size are cached, with -1 meaning "not yet computed".
 */
package app.message;

import app.callbacks.CodedOutput;
import app.core3.TypedHolder;
import app.proto.AbstractMessage;
import protocol.Builder;
import protocol.ByteOutputBuffer;
import protocol.CodedInputStream;
import proto.ExtensionRegistry;
import proto.ProtoList;
import proto.MessageLite;
import codec.ParseException;
import protocol.UnknownFieldSet;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Options extends AbstractMessage {
   public static final Parser typeTag = new Parser(11);
   public static final Options defaultInstance = new Options();
   public final UnknownFieldSet unknownFields;
   public int bitField0;
   public HeaderList ctype;
   public SecondList jstype;
   public LayoutNode optimizeFor;
   public List uninterpretedOption;
   /**
    * Tri-state cache for isInitialized: -1 unknown, 0 false, 1 true.
    */
   public byte memoizedIsInitialized;
   /**
    * Cached result of getSerializedSize; -1 until first computed.
    */
   public int memoizedSize;

   /**
    * Takes its unknown fields from the builder; the other fields are left for the builder to fill.
    */
   public Options(LayoutBuilder builder) {
      super(builder);
      this.memoizedIsInitialized = -1;
      this.memoizedSize = -1;
      this.unknownFields = builder.unknownFields;
   }

   /**
    * Starts every field at its default so absent fields never stay null, then fills them from the
    * stream.
    */
   public Options(CodedInputStream input, ExtensionRegistry extensionRegistry) throws ParseException {
      super();
      this.memoizedIsInitialized = -1;
      this.memoizedSize = -1;
      this.ctype = HeaderList.DEFAULT;
      this.jstype = SecondList.DEFAULT;
      this.optimizeFor = LayoutNode.EMPTY;
      this.uninterpretedOption = Collections.emptyList();
      ByteOutputBuffer unknownFieldsOutput = new ByteOutputBuffer();
      // Unknown fields are re-encoded into this buffer as they are skipped, and turned into an
      // UnknownFieldSet in the finally block.
      CodedOutput output = CodedOutput.newInstance(unknownFieldsOutput, 1);
      boolean done = false;
      // Bit 8 marks that uninterpretedOption holds a mutable list created while parsing.
      int mutableBits = 0;

      try {
         while (!done) {
            int tag = input.readTag();
            MessageBuilder builder;
            // Tags encode field number and wire type as (number << 3) | 2 for length-delimited
            // values, so 10, 18, 26 and 34 are fields 1 to 4.
            switch (tag) {
               case 0:
                  done = true;
                  break;
               case 10:
                  builder = null;
                  // A second occurrence of field 1 is merged with the earlier value rather than
                  // replacing it, so the old value is loaded into a builder first.
                  if ((this.bitField0 & 1) == 1) {
                     builder = new MessageBuilder(3);
                     builder.items = ProtoList.EMPTY;
                     builder.mergeHeader(this.ctype);
                  }

                  this.ctype = (HeaderList)input.readMessage(HeaderList.PARSER, extensionRegistry);
                  if (builder != null) {
                     builder.mergeHeader(this.ctype);
                     this.ctype = builder.buildHeader();
                  }

                  this.bitField0 |= 1;
                  break;
               case 18:
                  builder = null;
                  if ((this.bitField0 & 2) == 2) {
                     builder = new MessageBuilder(1);
                     builder.items = Collections.emptyList();
                     builder.mergeSecond(this.jstype);
                  }

                  this.jstype = (SecondList)input.readMessage(SecondList.PARSER, extensionRegistry);
                  if (builder != null) {
                     builder.mergeSecond(this.jstype);
                     this.jstype = builder.buildSecond();
                  }

                  this.bitField0 |= 2;
                  break;
               case 26:
                  DefaultTypeList layoutBuilder = null;
                  if ((this.bitField0 & 4) == 4) {
                     layoutBuilder = DefaultTypeList.createEmpty();
                     layoutBuilder.mergeFrom(this.optimizeFor);
                  }

                  this.optimizeFor = (LayoutNode)input.readMessage(LayoutNode.DEFAULT_SPACING, extensionRegistry);
                  if (layoutBuilder != null) {
                     layoutBuilder.mergeFrom(this.optimizeFor);
                     this.optimizeFor = layoutBuilder.build();
                  }

                  this.bitField0 |= 4;
                  break;
               case 34:
                  // The list is replaced by a fresh ArrayList on the first element only; later
                  // elements append to that same list.
                  if ((mutableBits & 8) != 8) {
                     this.uninterpretedOption = new ArrayList();
                     mutableBits |= 8;
                  }

                  this.uninterpretedOption.add(input.readMessage(NaviInsertAdapter.PARSER, extensionRegistry));
                  break;
               default:
                  // A false return ends the loop even though input may remain.
                  if (!this.parseUnknownField(input, output, extensionRegistry, tag)) {
                     done = true;
                  }
            }
         }
      } catch (ParseException e) {
         // The partly filled message rides on the exception so callers can still merge whatever
         // was read before the failure.
         e.unfinishedMessage = this;
         throw e;
      } catch (IOException e) {
         // Other I/O failures are rewrapped as ParseException, so callers only ever see that type.
         ParseException parseException = new ParseException(e.getMessage());
         parseException.unfinishedMessage = this;
         throw parseException;
      } finally {
         // Only a list created during parsing is wrapped; otherwise it is still the shared empty
         // list.
         if ((mutableBits & 8) == 8) {
            this.uninterpretedOption = Collections.unmodifiableList(this.uninterpretedOption);
         }

         try {
            output.flush();
         } catch (IOException ignored) {
         } finally {
            // Runs even if flushing fails, so unknownFields is always set before the message is
            // frozen.
            this.unknownFields = unknownFieldsOutput.toUnknownFieldSet();
         }

         this.makeImmutable();
      }

   }

   @Override
   public final void writeTo(CodedOutput output) {
      // Computes and caches the size before any bytes are written.
      this.getSerializedSize();
      TypedHolder extensionWriter = new TypedHolder(this);
      if ((this.bitField0 & 1) == 1) {
         output.writeMessage(1, this.ctype);
      }

      if ((this.bitField0 & 2) == 2) {
         output.writeMessage(2, this.jstype);
      }

      if ((this.bitField0 & 4) == 4) {
         output.writeMessage(3, this.optimizeFor);
      }

      for(int i = 0; i < this.uninterpretedOption.size(); ++i) {
         output.writeMessage(4, (MessageLite)this.uninterpretedOption.get(i));
      }

      extensionWriter.writeEntries(200, output);
      output.writeUnknownFields(this.unknownFields);
   }

   @Override
   public final Builder toBuilder() {
      LayoutBuilder builder = LayoutBuilder.createEmpty();
      builder.mergeFrom(this);
      return builder;
   }

   @Override
   public final boolean isInitialized() {
      byte initialized = this.memoizedIsInitialized;
      if (initialized == 1) {
         return true;
      } else if (initialized == 0) {
         return false;
      } else if ((this.bitField0 & 2) == 2 && !this.jstype.isInitialized()) {
         this.memoizedIsInitialized = 0;
         return false;
      } else if ((this.bitField0 & 4) == 4 && !this.optimizeFor.isInitialized()) {
         this.memoizedIsInitialized = 0;
         return false;
      } else {
         // Any uninitialized element, then failing extensions, caches 0; passing every check
         // caches 1.
         for(int i = 0; i < this.uninterpretedOption.size(); ++i) {
            if (!((NaviInsertAdapter)this.uninterpretedOption.get(i)).isInitialized()) {
               this.memoizedIsInitialized = 0;
               return false;
            }
         }

         if (!this.extensionsInitialized()) {
            this.memoizedIsInitialized = 0;
            return false;
         } else {
            this.memoizedIsInitialized = 1;
            return true;
         }
      }
   }

   @Override
   public final MessageLite getDefaultInstanceForType() {
      return defaultInstance;
   }

   @Override
   public final int getSerializedSize() {
      int size = this.memoizedSize;
      if (size != -1) {
         return size;
      } else {
         size = 0;
         if ((this.bitField0 & 1) == 1) {
            size += CodedOutput.computeMessageSize(1, this.ctype);
         }

         if ((this.bitField0 & 2) == 2) {
            size += CodedOutput.computeMessageSize(2, this.jstype);
         }

         if ((this.bitField0 & 4) == 4) {
            size += CodedOutput.computeMessageSize(3, this.optimizeFor);
         }

         for(int i = 0; i < this.uninterpretedOption.size(); ++i) {
            size += CodedOutput.computeMessageSize(4, (MessageLite)this.uninterpretedOption.get(i));
         }

         size += this.computeExtensionsSerializedSize();
         size += this.unknownFields.size();
         return this.memoizedSize = size;
      }
   }

   @Override
   public final Builder newBuilderForType() {
      return LayoutBuilder.createEmpty();
   }

   /**
    * Leaves the message fields null; only the static block below fills them in for
    * defaultInstance.
    */
   public Options() {
      super();
      this.memoizedIsInitialized = -1;
      this.memoizedSize = -1;
      this.unknownFields = UnknownFieldSet.EMPTY;
   }

   static {
      // Runs after the field initializers above, so defaultInstance already exists here.
      defaultInstance.ctype = HeaderList.DEFAULT;
      defaultInstance.jstype = SecondList.DEFAULT;
      defaultInstance.optimizeFor = LayoutNode.EMPTY;
      defaultInstance.uninterpretedOption = Collections.emptyList();
   }
}
