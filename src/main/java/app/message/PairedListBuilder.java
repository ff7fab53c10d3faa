/*
 * Accumulates the fields of a MessageOptions message (one int and two lists) by merging existing
 * messages or parsed input, then copies them into a new MessageOptions. Bit 1 of bitField0 marks
 * the int as set. Bits 2 and 4 mark that primaryItems or secondaryItems is a private ArrayList the
 * builder may append to; without the bit, the list may be shared with a merged message and is
 * copied before the first append. buildPartial hands its lists to the result wrapped read-only and
 * clears those bits, so later merges copy again instead of changing a built message.
 */
package app.message;

import protocol.AbstractFieldMessage;
import protocol.Builder;
import app.proto.BuilderBase;
import protocol.CodedInputStream;
import proto.ExtensionRegistry;
import proto.MessageLite;
import codec.ParseException;
import errors.UninitializedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PairedListBuilder extends BuilderBase {
   public int intValue;
   public List primaryItems;
   public List secondaryItems;
   public int bitField0;

   @Override
   public final Object clone() {
      // The built state of this builder is merged into a fresh builder. buildPartial also wraps
      // this builder's own lists read-only, so both builders copy before their next append.
      PairedListBuilder copy = create();
      MessageOptions built = this.buildPartial();
      copy.mergeOptions(built);
      return copy;
   }

   @Override
   public final MessageLite build() {
      MessageOptions result = this.buildPartial();
      if (!result.isInitialized()) {
         throw new UninitializedException();
      } else {
         return result;
      }
   }

   public final MessageOptions buildPartial() {
      MessageOptions result = new MessageOptions(this);
      int flags = bitField0;
      // Presence becomes 1 only when bit 1 is set, but the int is copied either way, for example 6
      // from create when nothing was merged.
      int presence = 1;
      if ((flags & 1) != 1) {
         presence = 0;
      }

      result.version = intValue;
      if ((flags & 2) == 2) {
         primaryItems = Collections.unmodifiableList(primaryItems);
         bitField0 &= -3;
      }

      result.items = primaryItems;
      if ((bitField0 & 4) == 4) {
         secondaryItems = Collections.unmodifiableList(secondaryItems);
         bitField0 &= -5;
      }

      result.codes = secondaryItems;
      result.bitField = presence;
      return result;
   }

   @Override
   public final Builder mergeFrom(AbstractFieldMessage other) {
      MessageOptions prototype = (MessageOptions)other;
      this.mergeOptions(prototype);
      return this;
   }

   @Override
   public final Builder mergeFromStream(CodedInputStream input, ExtensionRegistry extensionRegistry) throws ParseException {
      MessageOptions fromStream = null;
      MessageOptions parsed;
      try {
         try {
            parsed = new MessageOptions(input, extensionRegistry);
         } catch (ParseException e) {
            // On a parse failure, the partly read message is merged in the finally block before
            // the exception leaves, so fields read before the error are kept.
            fromStream = (MessageOptions)e.unfinishedMessage;
            throw e;
         }
      } finally {
         if (fromStream != null) {
            this.mergeOptions(fromStream);
         }
      }

      this.mergeOptions(parsed);
      return this;
   }

   public final void mergeOptions(MessageOptions prototype) {
      // The identity check means merging the shared default instance changes nothing.
      if (prototype != MessageOptions.defaultInstance) {
         if ((prototype.bitField & 1) == 1) {
            this.bitField0 |= 1;
            this.intValue = prototype.version;
         }

         if (!prototype.items.isEmpty()) {
            // Example: an empty builder merging items [a] takes that list by reference with bit 2
            // clear; merging [b] next copies [a] into an ArrayList, sets bit 2 and appends, giving
            // [a, b].
            if (this.primaryItems.isEmpty()) {
               this.primaryItems = prototype.items;
               bitField0 &= -3;
            } else {
               if ((bitField0 & 2) != 2) {
                  this.primaryItems = new ArrayList(primaryItems);
                  this.bitField0 |= 2;
               }

               this.primaryItems.addAll(prototype.items);
            }
         }

         if (!prototype.codes.isEmpty()) {
            if (this.secondaryItems.isEmpty()) {
               this.secondaryItems = prototype.codes;
               this.bitField0 &= -5;
            } else {
               if ((this.bitField0 & 4) != 4) {
                  this.secondaryItems = new ArrayList(this.secondaryItems);
                  bitField0 |= 4;
               }

               this.secondaryItems.addAll(prototype.codes);
            }
         }

         this.mergeExtensionFields(prototype);
         this.unknownFields = this.unknownFields.concat(prototype.unknownFields);
      }

   }

   public static PairedListBuilder create() {
      PairedListBuilder builder = new PairedListBuilder();
      // Both lists start as empty immutable lists, so mergeOptions can test isEmpty without null
      // checks and adopts the first incoming list instead of copying it.
      builder.intValue = 6;
      builder.primaryItems = Collections.emptyList();
      builder.secondaryItems = Collections.emptyList();
      return builder;
   }
}
