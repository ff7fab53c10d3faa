package app.message;

import codec.ParseException;
import errors.UninitializedException;
import protocol.AbstractFieldMessage;
import protocol.Builder;
import protocol.CodedInputStream;
import protocol.Mergeable;
import proto.ExtensionRegistry;
import proto.MessageLite;

/**
 * Mutable builder for VersionRequirement. bitField0 uses the same layout as the message: 1 major,
 * 2 minor, 4 level, 8 errorCode, 16 message, 32 versionKind.
 */
public final class VersionRequirementBuilder extends Builder implements Mergeable {
   public int bitField0;
   public int major;
   public int minor;
   public Level level;
   public int errorCode;
   public int message;
   public VersionKind versionKind;

   /**
    * Defaults match VersionRequirement.DEFAULT_INSTANCE: level ERROR, versionKind
    * LANGUAGE_VERSION, the numbers 0.
    */
   public static VersionRequirementBuilder create() {
      VersionRequirementBuilder builder = new VersionRequirementBuilder();
      builder.level = Level.ERROR;
      builder.versionKind = VersionKind.LANGUAGE_VERSION;
      return builder;
   }

   /** Copies the fields marked present in other; merging the default instance changes nothing. */
   public final void mergeRequirement(VersionRequirement other) {
      if (other == VersionRequirement.DEFAULT_INSTANCE) {
         return;
      }
      int bits = other.bitField0;
      if ((bits & 1) == 1) {
         this.bitField0 |= 1;
         this.major = other.major;
      }
      if ((bits & 2) == 2) {
         this.bitField0 |= 2;
         this.minor = other.minor;
      }
      if ((bits & 4) == 4) {
         this.bitField0 |= 4;
         this.level = other.level;
      }
      if ((bits & 8) == 8) {
         this.bitField0 |= 8;
         this.errorCode = other.errorCode;
      }
      if ((bits & 16) == 16) {
         this.bitField0 |= 16;
         this.message = other.message;
      }
      if ((bits & 32) == 32) {
         this.bitField0 |= 32;
         this.versionKind = other.versionKind;
      }
      this.unknownFields = this.unknownFields.mergeFrom(other.unknownFields);
   }

   @Override
   public final Builder mergeFrom(AbstractFieldMessage message) {
      this.mergeRequirement((VersionRequirement) message);
      return this;
   }

   /** Values are copied whatever their bit; the presence bits alone decide what is written. */
   public final VersionRequirement buildPartial() {
      VersionRequirement result = new VersionRequirement(this);
      result.major = this.major;
      result.minor = this.minor;
      result.level = this.level;
      result.errorCode = this.errorCode;
      result.message = this.message;
      result.versionKind = this.versionKind;
      result.bitField0 = this.bitField0 & 63;
      return result;
   }

   @Override
   public final MessageLite build() {
      VersionRequirement result = this.buildPartial();
      if (!result.isInitialized()) {
         throw new UninitializedException();
      }
      return result;
   }

   @Override
   public final Object clone() {
      VersionRequirementBuilder copy = create();
      copy.mergeRequirement(this.buildPartial());
      return copy;
   }

   /** On a parse failure, whatever was read before the error is merged before it propagates. */
   @Override
   public final Builder mergeFrom(CodedInputStream input, ExtensionRegistry registry) {
      VersionRequirement parsed = null;
      try {
         parsed = new VersionRequirement(input);
      } catch (Throwable e) {
         if (e instanceof ParseException) {
            parsed = (VersionRequirement) ((ParseException) e).unfinishedMessage;
         }
         throw e;
      } finally {
         if (parsed != null) {
            this.mergeRequirement(parsed);
         }
      }
      return this;
   }
}
