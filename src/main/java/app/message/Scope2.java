/*
 * Holds a small message of two int offsets and a ScopeKind, each with a presence bit in
 * presenceBits: 1 startOffset, 2 endOffset, 4 kind. The stream constructor parses it, writeTo and
 * getSerializedSize emit only present fields with a memoized size, and isInitialized treats
 * endOffset as required. Enum values the parser does not recognise are kept in unknownFields
 * instead of being dropped.
 */
package app.message;

import app.callbacks.CodedOutput;
import protocol.AbstractFieldMessage;
import protocol.Builder;
import protocol.ByteOutputBuffer;
import protocol.CodedInputStream;
import protocol.ParseException2;
import protocol.UnknownFieldSet;
import java.io.IOException;

public final class Scope2 extends AbstractFieldMessage {
   public static final Parser parser;
   public static final Scope2 defaultInstance;
   /**
    * Cached validity: -1 unknown, 0 false, 1 true.
    */
   public byte validated;
   /**
    * Cached serialized size, -1 until getSerializedSize runs.
    */
   public int cachedSize;
   public final UnknownFieldSet unknownFields;
   public int startOffset;
   public int endOffset;
   public ScopeKind kind;
   public int presenceBits;

   /**
    * Field values stay at Java defaults here; the static block gives the default instance its
    * values.
    */
   public Scope2() {
      this.validated = -1;
      this.cachedSize = -1;
      this.unknownFields = UnknownFieldSet.defaultInstance;
   }

   /**
    * Only unknown fields come from the builder; ScopeBuilder.buildPartial copies the values and
    * presence bits afterwards.
    */
   public Scope2(ScopeBuilder builder) {
      this.validated = -1;
      this.cachedSize = -1;
      this.unknownFields = builder.unknownFields;
   }

   @Override
   public final Builder toBuilder() {
      ScopeBuilder builder = ScopeBuilder.create();
      builder.mergeFrom(this);
      return builder;
   }

   @Override
   public final void writeTo(CodedOutput output) {
      // Fills cachedSize before writing; the returned size is not used here.
      this.getSerializedSize();
      if ((this.presenceBits & 1) == 1) {
         output.writeInt32(1, this.startOffset);
      }

      if ((this.presenceBits & 2) == 2) {
         output.writeInt32(2, this.endOffset);
      }

      if ((this.presenceBits & 4) == 4) {
         // The enum is written by its number, e.g. LOCAL as 2.
         output.writeEnum(3, this.kind.number);
      }

      output.writeUnknownFields(this.unknownFields);
   }

   @Override
   public final boolean isInitialized() {
      byte state = this.validated;
      if (state == 1) {
         return true;
      } else if (state == 0) {
         return false;
      } else if ((this.presenceBits & 2) == 2) {
         this.validated = 1;
         return true;
      } else {
         this.validated = 0;
         return false;
      }
   }

   @Override
   public final int getSerializedSize() {
      int size = this.cachedSize;
      if (size != -1) {
         return size;
      } else {
         size = 0;
         if ((this.presenceBits & 1) == 1) {
            size = CodedOutput.computeInt32Size(1, this.startOffset);
         }

         if ((this.presenceBits & 2) == 2) {
            size += CodedOutput.computeInt32Size(2, this.endOffset);
         }

         if ((this.presenceBits & 4) == 4) {
            size += CodedOutput.computeEnumSize(3, this.kind.number);
         }

         size += this.unknownFields.size();
         this.cachedSize = size;
         return size;
      }
   }

   @Override
   public final Builder newBuilderForType() {
      return ScopeBuilder.create();
   }

   /**
    * Parses until tag 0 or until skipField returns false, starting from the same defaults as the
    * default instance. Tags 8, 16 and 24 are fields 1 to 3 as varints.
    */
   public Scope2(CodedInputStream input) throws ParseException2 {
      this.validated = -1;
      this.cachedSize = -1;
      this.startOffset = -1;
      this.endOffset = 0;
      this.kind = ScopeKind.PACKAGE;
      ByteOutputBuffer unknownFieldsBuffer = new ByteOutputBuffer();
      CodedOutput unknownFieldsOutput = CodedOutput.newInstance(unknownFieldsBuffer, 1);
      boolean done = false;

      try {
         while(!done) {
            int tag = input.readTag();
            ScopeKind parsedKind;
            switch(tag) {
            case 0:
               done = true;
               break;
            case 8:
               this.presenceBits |= 1;
               this.startOffset = input.readInt32();
               break;
            case 16:
               this.presenceBits |= 2;
               this.endOffset = input.readInt32();
               break;
            case 24:
               // Wire numbers map 0 to CLASS, 1 to PACKAGE and 2 to LOCAL, matching
               // ScopeKind.number.
               int value = input.readInt32();
               switch(value) {
               case 0:
                  parsedKind = ScopeKind.CLASS;
                  break;
               case 1:
                  parsedKind = ScopeKind.PACKAGE;
                  break;
               case 2:
                  parsedKind = ScopeKind.LOCAL;
                  break;
               default:
                  parsedKind = null;
               }

               // unknown enum values are kept as unknown fields
               if (parsedKind == null) {
                  // For example value 7: tag 24 and 7 go as two varints into the unknown-field
                  // buffer, bit 4 stays clear and kind stays PACKAGE, so writeTo re-emits it
                  // through unknownFields instead of as field 3.
                  unknownFieldsOutput.writeRawVarint32(tag);
                  unknownFieldsOutput.writeRawVarint32(value);
                  break;
               } else {
                  this.presenceBits |= 4;
                  this.kind = parsedKind;
                  break;
               }
            default:
               // skipField copies the skipped field into unknownFieldsOutput.
               if (!input.skipField(tag, unknownFieldsOutput)) {
                  done = true;
               }
            }
         }

         return;
      } catch (ParseException2 e) {
         // The partial message is attached so ScopeBuilder.mergeFrom can keep what was parsed
         // before the error.
         e.unfinishedMessage = this;
         throw e;
      } catch (IOException e) {
         ParseException2 wrapped = new ParseException2(e.getMessage());
         wrapped.unfinishedMessage = this;
         throw wrapped;
      } finally {
         // Runs on every exit, so unknownFields is set even when parsing fails.
         try {
            unknownFieldsOutput.flush();
         } catch (IOException ignored) {
         } finally {
            this.unknownFields = unknownFieldsBuffer.build();
         }

      }
   }

   static {
      parser = new Parser(14);
      defaultInstance = new Scope2();
      // Same values as the parsing constructor and ScopeBuilder.create, with no presence bits set.
      defaultInstance.startOffset = -1;
      defaultInstance.endOffset = 0;
      defaultInstance.kind = ScopeKind.PACKAGE;
   }
}
