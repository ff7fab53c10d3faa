/*
 * Holds a repeated list of VersionRequirement messages under field 1, plus any unknown bytes read
 * from input. The stream constructor collects each length-delimited entry through
 * VersionRequirement's parser, and writeTo and getSerializedSize walk the list in order. Builders
 * are MessageBuilder instances created with argument 2 and an empty items list; toBuilder and
 * toMessageBuilder also merge this table's entries into them. Size and initialization are cached
 * on first use, so the list must not change afterward.
 */
package app.message;

import protocol.AbstractFieldMessage;
import protocol.Builder;
import codec.ByteStringOutput;
import protocol.CodedInputStream;
import proto.ExtensionRegistry;
import proto.MessageLite;
import protocol.ParseException2;
import protocol.UnknownFieldSet;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import app.callbacks.CodedOutput;

public final class VersionRequirementTable extends AbstractFieldMessage {
   public static final MessageParser TYPE_ID;
   public static final VersionRequirementTable DEFAULT_INSTANCE;
   public byte memoizedIsInitialized = (byte)-1;
   public List requirements;
   public final UnknownFieldSet unknownFields;
   public int memoizedSerializedSize = -1;

   public VersionRequirementTable(MessageBuilder builder) {
      this.unknownFields = builder.unknownFields;
   }

   public VersionRequirementTable() {
      this.unknownFields = UnknownFieldSet.EMPTY;
   }

   public VersionRequirementTable(CodedInputStream in, ExtensionRegistry extensionRegistry) throws ParseException2 {
      try {
         this.requirements = Collections.emptyList();
         ByteStringOutput unknownFieldsOutput = new ByteStringOutput();
         CodedOutput unknownFieldsCoded = CodedOutput.newInstance(unknownFieldsOutput, 1);
         boolean done = false;
         // The list stays the shared empty list until the first entry arrives, so a table without
         // entries allocates nothing.
         boolean mutableRequirements = false;

         try {
            while(!done) {
               int tag = in.readTag();
               if (tag == 0) {
                  done = true;
               } else if (tag == 10) {
                  if (!mutableRequirements) {
                     this.requirements = new ArrayList();
                     mutableRequirements = true;
                  }

                  this.requirements.add(in.readMessage(VersionRequirement.TYPE_ID, extensionRegistry));
               } else if (!in.skipField(tag, unknownFieldsCoded)) {
                  done = true;
               }
            }
         } catch (ParseException2 e) {
            // The partly read table, holding the entries read so far, travels with the exception.
            e.unfinishedMessage = this;
            throw e;
         } catch (IOException e) {
            ParseException2 wrapped = new ParseException2(e.getMessage());
            wrapped.unfinishedMessage = this;
            throw wrapped;
         } finally {
            if (mutableRequirements) {
               // The list is wrapped read-only even on failure, so whoever merges the partial
               // message cannot append to its list.
               this.requirements = Collections.unmodifiableList(this.requirements);
            }

            try {
               unknownFieldsCoded.flush();
            } catch (IOException ignored) {
            } finally {
               this.unknownFields = unknownFieldsOutput.toByteString();
            }
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public final MessageBuilder toMessageBuilder() {
      MessageBuilder builder = new MessageBuilder(2);
      builder.items = Collections.emptyList();
      builder.mergeRepeated(this);
      return builder;
   }

   @Override
   public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized == 1) {
         return true;
      } else if (isInitialized == 0) {
         return false;
      } else {
         // Nested entries are not checked here; the first call caches 1 and returns true.
         this.memoizedIsInitialized = 1;
         return true;
      }
   }

   @Override
   public final void writeTo(CodedOutput output) {
      // Caches the table's size before writing.
      this.getSerializedSize();

      for(int i = 0; i < this.requirements.size(); ++i) {
         output.writeMessage(1, (MessageLite)this.requirements.get(i));
      }

      output.writeRawBytes(this.unknownFields);
   }

   @Override
   public final int getSerializedSize() {
      int serializedSize = this.memoizedSerializedSize;
      if (serializedSize != -1) {
         return serializedSize;
      } else {
         serializedSize = 0;

         for(int i = 0; i < this.requirements.size(); ++i) {
            // Each entry costs a tag byte, a length varint and its own size. For example, one
            // entry of size 2 adds 1 + 1 + 2 = 4.
            serializedSize += CodedOutput.computeMessageSize(1, (MessageLite)this.requirements.get(i));
         }

         serializedSize += this.unknownFields.size();
         this.memoizedSerializedSize = serializedSize;
         return serializedSize;
      }
   }

   @Override
   public final Builder newBuilderForType() {
      MessageBuilder builder = new MessageBuilder(2);
      builder.items = Collections.emptyList();
      return builder;
   }

   @Override
   public final Builder toBuilder() {
      MessageBuilder builder = new MessageBuilder(2);
      builder.items = Collections.emptyList();
      builder.mergeRepeated(this);
      return builder;
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   static {
      TYPE_ID = new MessageParser(23);
      DEFAULT_INSTANCE = new VersionRequirementTable();
      // Unlike an instance from the no-argument constructor, the default instance gets an empty
      // list, so writeTo and getSerializedSize can iterate it.
      DEFAULT_INSTANCE.requirements = Collections.emptyList();
   }
}
