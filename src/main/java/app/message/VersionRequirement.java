/*
 * Holds one version requirement: two version numbers, a level enum, an error code, a message
 * number and a version kind, each with a presence bit in bitField0 (1, 2, 4, 8, 16, 32 in field
 * order). The stream constructor fills these from protocol buffer wire data. writeTo and
 * getSerializedSize emit only fields whose bit is set, followed by the unknown bytes kept from
 * parsing. Serialized size and the initialization result are cached on first use and not reset by
 * this class, so fields must not change after either is read. Builders come from
 * VersionRequirementBuilder, and the default instance carries the same defaults as the parse
 * constructor.
 */
package app.message;

import protocol.AbstractFieldMessage;
import protocol.Builder;
import codec.ByteStringOutput;
import protocol.CodedInputStream;
import codec.ParseException;
import protocol.UnknownFieldSet;
import java.io.IOException;
import app.callbacks.CodedOutput;

public final class VersionRequirement extends AbstractFieldMessage {
   public static final MessageParser TYPE_ID;
   public static final VersionRequirement DEFAULT_INSTANCE;
   public byte memoizedIsInitialized = (byte)-1;
   public Level level;
   public int errorCode;
   public int bitField0;
   public int major;
   public int message;
   public VersionKind versionKind;
   public final UnknownFieldSet unknownFields;
   public int minor;
   public int memoizedSerializedSize = -1;

   public VersionRequirement(VersionRequirementBuilder builder) {
      this.unknownFields = builder.unknownFields;
   }

   /**
    * Used for the default instance; its fields stay at Java defaults until the static block sets
    * them.
    */
   public VersionRequirement() {
      this.unknownFields = UnknownFieldSet.EMPTY;
   }

   public VersionRequirement(CodedInputStream in) {
      try {
         // Defaults are set before reading so that any field absent from the input reads the same
         // as in the default instance.
         this.major = 0;
         this.minor = 0;
         this.level = Level.ERROR;
         this.errorCode = 0;
         this.message = 0;
         this.versionKind = VersionKind.LANGUAGE_VERSION;
         ByteStringOutput unknownFieldsOutput = new ByteStringOutput();
         CodedOutput unknownFieldsCoded = CodedOutput.newInstance(unknownFieldsOutput, 1);
         boolean done = false;

         try {
            while(!done) {
               // A tag is the field number shifted left three bits plus the wire type, so 8, 16,
               // 24, 32, 40 and 48 are fields 1 to 6 as varints, and 0 means end of input.
               int tag = in.readTag();
               if (tag == 0) {
                  done = true;
               } else if (tag == 8) {
                  this.bitField0 |= 1;
                  this.major = in.readInt32();
               } else if (tag == 16) {
                  this.bitField0 |= 2;
                  this.minor = in.readInt32();
               } else if (tag == 24) {
                  int rawValue = in.readInt32();
                  Level parsedLevel = null;
                  switch(rawValue) {
                  case 0:
                     parsedLevel = Level.WARNING;
                     break;
                  case 1:
                     parsedLevel = Level.ERROR;
                     break;
                  case 2:
                     parsedLevel = Level.HIDDEN;
                  }

                  if (parsedLevel == null) {
                     // an unrecognised value is kept with the unknown fields
                     unknownFieldsCoded.writeRawVarint32(tag);
                     // The tag and value are re-encoded as varints so that writeTo later emits
                     // them unchanged with the other unknown bytes.
                     unknownFieldsCoded.writeRawVarint32(rawValue);
                  } else {
                     this.bitField0 |= 4;
                     this.level = parsedLevel;
                  }
               } else if (tag == 32) {
                  this.bitField0 |= 8;
                  this.errorCode = in.readInt32();
               } else if (tag == 40) {
                  this.bitField0 |= 16;
                  this.message = in.readInt32();
               } else if (tag == 48) {
                  int rawValue = in.readInt32();
                  VersionKind parsedKind = null;
                  switch(rawValue) {
                  case 0:
                     parsedKind = VersionKind.LANGUAGE_VERSION;
                     break;
                  case 1:
                     parsedKind = VersionKind.COMPILER_VERSION;
                     break;
                  case 2:
                     parsedKind = VersionKind.API_VERSION;
                  }

                  if (parsedKind == null) {
                     // an unrecognised value is kept with the unknown fields
                     unknownFieldsCoded.writeRawVarint32(tag);
                     unknownFieldsCoded.writeRawVarint32(rawValue);
                  } else {
                     this.bitField0 |= 32;
                     this.versionKind = parsedKind;
                  }
               } else if (!in.skipField(tag, unknownFieldsCoded)) {
                  done = true;
               }
            }
         } catch (ParseException e) {
            // The partly filled message travels on the exception so a builder can merge what was
            // read before the failure.
            e.unfinishedMessage = this;
            throw e;
         } catch (IOException e) {
            // I/O errors are wrapped into ParseException the same way, carrying the partial
            // message.
            ParseException wrapped = new ParseException(e.getMessage());
            wrapped.unfinishedMessage = this;
            throw wrapped;
         } finally {
            try {
               unknownFieldsCoded.flush();
            } catch (IOException ignored) {
            } finally {
               // This runs even on failure, so the partial message keeps the unknown fields read
               // so far.
               this.unknownFields = unknownFieldsOutput.toByteString();
            }
         }
      } catch (Throwable thrown) {
         // Everything is rethrown unchanged through sneakyThrow, which lets checked exceptions
         // escape a constructor that declares none.
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized == 1) {
         return true;
      } else if (isInitialized == 0) {
         return false;
      } else {
         // No required fields are checked, so the first call stores 1 and later calls return true
         // from the cache.
         this.memoizedIsInitialized = 1;
         return true;
      }
   }

   @Override
   public final void writeTo(CodedOutput output) {
      // Computes and caches the size before anything is written.
      this.getSerializedSize();
      if ((this.bitField0 & 1) == 1) {
         output.writeInt32(1, this.major);
      }

      if ((this.bitField0 & 2) == 2) {
         output.writeInt32(2, this.minor);
      }

      if ((this.bitField0 & 4) == 4) {
         output.writeEnum(3, this.level.number);
      }

      if ((this.bitField0 & 8) == 8) {
         output.writeInt32(4, this.errorCode);
      }

      if ((this.bitField0 & 16) == 16) {
         output.writeInt32(5, this.message);
      }

      if ((this.bitField0 & 32) == 32) {
         output.writeEnum(6, this.versionKind.number);
      }

      // Unknown bytes, including unrecognised enum values, go last, after the known fields.
      output.writeRawBytes(this.unknownFields);
   }

   @Override
   public final int getSerializedSize() {
      int serializedSize = this.memoizedSerializedSize;
      // A value of -1 marks an uncomputed size; once stored, the size is returned as is.
      if (serializedSize != -1) {
         return serializedSize;
      } else {
         serializedSize = 0;
         if ((this.bitField0 & 1) == 1) {
            // Example: with only major set to 1, standard varint encoding gives one tag byte and
            // one value byte, so the total is 2 plus the unknown bytes.
            serializedSize = 0 + CodedOutput.computeInt32Size(1, this.major);
         }

         if ((this.bitField0 & 2) == 2) {
            serializedSize += CodedOutput.computeInt32Size(2, this.minor);
         }

         if ((this.bitField0 & 4) == 4) {
            serializedSize += CodedOutput.computeEnumSize(3, this.level.number);
         }

         if ((this.bitField0 & 8) == 8) {
            serializedSize += CodedOutput.computeInt32Size(4, this.errorCode);
         }

         if ((this.bitField0 & 16) == 16) {
            serializedSize += CodedOutput.computeInt32Size(5, this.message);
         }

         if ((this.bitField0 & 32) == 32) {
            serializedSize += CodedOutput.computeEnumSize(6, this.versionKind.number);
         }

         serializedSize += this.unknownFields.size();
         this.memoizedSerializedSize = serializedSize;
         return serializedSize;
      }
   }

   @Override
   public final Builder newBuilderForType() {
      return VersionRequirementBuilder.create();
   }

   @Override
   public final Builder toBuilder() {
      VersionRequirementBuilder builder = VersionRequirementBuilder.create();
      builder.mergeRequirement(this);
      return builder;
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   static {
      TYPE_ID = new MessageParser(22);
      DEFAULT_INSTANCE = new VersionRequirement();
      DEFAULT_INSTANCE.major = 0;
      DEFAULT_INSTANCE.minor = 0;
      DEFAULT_INSTANCE.level = Level.ERROR;
      DEFAULT_INSTANCE.errorCode = 0;
      DEFAULT_INSTANCE.message = 0;
      DEFAULT_INSTANCE.versionKind = VersionKind.LANGUAGE_VERSION;
   }
}
