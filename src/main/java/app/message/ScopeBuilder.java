/*
 * Accumulates Scope2 values and presence bits from messages or a stream and produces Scope2
 * instances through buildPartial or the validating build. Merges copy only fields marked present
 * in the source, so successive merges layer values with later ones winning.
 */
package app.message;

import protocol.AbstractFieldMessage;
import protocol.Builder;
import protocol.CodedInputStream;
import proto.ExtensionRegistry;
import protocol.Mergeable;
import proto.MessageLite;
import protocol.ParseException2;
import errors.UninitializedException;

public final class ScopeBuilder extends Builder implements Mergeable {
   public int presenceBits;
   public int startOffset;
   public int endOffset;
   public ScopeKind kind;

   /**
    * Defaults match Scope2's default instance; endOffset relies on Java's 0.
    */
   public static ScopeBuilder create() {
      ScopeBuilder builder = new ScopeBuilder();
      builder.startOffset = -1;
      builder.kind = ScopeKind.PACKAGE;
      return builder;
   }

   public final void mergeFrom(Scope2 other) {
      // The default instance has no presence bits, so skipping it by identity changes nothing but
      // saves work.
      if (other != Scope2.defaultInstance) {
         if ((other.presenceBits & 1) == 1) {
            int start = other.startOffset;
            this.presenceBits |= 1;
            this.startOffset = start;
         }

         if ((other.presenceBits & 2) == 2) {
            int end = other.endOffset;
            this.presenceBits |= 2;
            this.endOffset = end;
         }

         if ((other.presenceBits & 4) == 4) {
            ScopeKind otherKind = other.kind;
            this.presenceBits |= 4;
            this.kind = otherKind;
         }

         // Unknown fields accumulate across merges instead of being replaced.
         this.unknownFields = this.unknownFields.mergeFrom(other.unknownFields);
      }

   }

   @Override
   public final Builder mergeFrom(AbstractFieldMessage message) {
      this.mergeFrom((Scope2)message);
      return this;
   }

   @Override
   public final Object clone() {
      ScopeBuilder copy = create();
      copy.mergeFrom(this.buildPartial());
      return copy;
   }

   public final Scope2 buildPartial() {
      Scope2 result = new Scope2(this);
      int bits = this.presenceBits;
      // Values are copied unconditionally but presence bits one by one; e.g. with presenceBits 6,
      // resultBits goes 1, then 0, then 2, then 6.
      int resultBits = 1;
      if ((bits & 1) != 1) {
         resultBits = 0;
      }

      result.startOffset = this.startOffset;
      if ((bits & 2) == 2) {
         resultBits |= 2;
      }

      result.endOffset = this.endOffset;
      if ((bits & 4) == 4) {
         resultBits |= 4;
      }

      result.kind = this.kind;
      result.presenceBits = resultBits;
      return result;
   }

   @Override
   public final MessageLite build() {
      Scope2 result = this.buildPartial();
      // Throws when endOffset was never set, as Scope2.isInitialized requires it.
      if (!result.isInitialized()) {
         throw new UninitializedException();
      } else {
         return result;
      }
   }

   @Override
   public final Builder mergeFrom(CodedInputStream input, ExtensionRegistry registry) throws ParseException2 {
      // On a parse error the catch records the partial message and the finally block merges it
      // before the exception propagates, so fields read before the error stay in this builder.
      Scope2 partial = null;

      Scope2 parsed;
      try {
         parsed = new Scope2(input);
      } catch (ParseException2 e) {
         partial = (Scope2)e.unfinishedMessage;
         throw e;
      } finally {
         if (partial != null) {
            this.mergeFrom(partial);
         }

      }

      this.mergeFrom(parsed);
      return this;
   }
}
