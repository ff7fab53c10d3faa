/*
 * Builds one of three message types, fixed by kind at construction, by merging existing messages
 * or parsed input and then copying state into the result. The untyped value field holds the
 * entries list for kinds 0 and 1 and a FieldMessage for kind 2, while variantValue holds each
 * type's int. The bitField0 bits mean different things per kind: for kind 0, bit 1 marks the int
 * as set and bit 2 marks the list as a private ArrayList; kind 1 swaps these; kind 2 uses bit 1
 * for the int and bit 2 for the nested message. mergeFrom, build, clone and mergeFromStream each
 * dispatch on kind to the matching merge or build method.
 */
package app.message;

import protocol.AbstractFieldMessage;
import protocol.Builder;
import protocol.CodedInputStream;
import proto.ExtensionRegistry;
import proto.MessageLite;
import protocol.Mergeable;
import codec.ParseException;
import errors.UninitializedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Builder shared by three message types, selected by kind: 0 Annotation, 1 TypeList, otherwise OneofNode.
public final class VariantBuilder extends Builder implements Mergeable {
   /**
    * mergeFrom casts the incoming message by kind, so passing a message of another type throws
    * ClassCastException.
    */
   public final int kind;
   public Object value;
   public int bitField0;
   public int variantValue;

   @Override
   public final Builder mergeFrom(AbstractFieldMessage other) {
      switch(this.kind) {
      case 0:
         this.mergeAnnotation((Annotation2)other);
         return this;
      case 1:
         this.mergeTypeList((TypeList)other);
         return this;
      default:
         this.mergeOneof((OneofNode)other);
         return this;
      }
   }

   /**
    * Leaves value null. Callers must set a list or FieldMessage before merging, as newListBuilder
    * and clone do, because the merge methods dereference it.
    */
   public VariantBuilder(int kind) {
      this.kind = kind;
   }

   public static VariantBuilder newListBuilder() {
      VariantBuilder builder = new VariantBuilder(1);
      // Starting with an empty immutable list lets the first merge adopt the incoming list rather
      // than copy it.
      builder.value = Collections.emptyList();
      builder.variantValue = -1;
      return builder;
   }

   @Override
   public final Object clone() {
      VariantBuilder copy;
      switch(this.kind) {
      case 0:
         copy = new VariantBuilder(0);
         copy.value = Collections.emptyList();
         copy.mergeAnnotation(this.buildSingle());
         return copy;
      case 1:
         copy = newListBuilder();
         copy.mergeTypeList(this.buildList());
         return copy;
      default:
         copy = new VariantBuilder(2);
         copy.value = FieldMessage.defaultInstance;
         copy.mergeOneof(this.buildComplex());
         return copy;
      }
   }

   public OneofNode buildComplex() {
      OneofNode complex = new OneofNode(this);
      // This local copy of the flags is used because bits 1 and 2 map one-to-one onto the result's
      // presence bits, while variantValue and value are copied whatever their bits say.
      int bitField0 = this.bitField0;
      int bitField = 0;
      if ((bitField0 & 1) == 1) {
         bitField |= 1;
      }

      complex.value = this.variantValue;
      if ((bitField0 & 2) == 2) {
         bitField |= 2;
      }

      complex.type = (FieldMessage)this.value;
      complex.bitField0 = bitField;
      return complex;
   }

   public void mergeOneof(OneofNode other) {
      if (other != OneofNode.DEFAULT_INSTANCE) {
         int otherBits = other.bitField0;
         if ((otherBits & 1) == 1) {
            int otherValue = other.value;
            this.bitField0 |= 1;
            this.variantValue = otherValue;
         }

         if ((otherBits & 2) == 2) {
            FieldMessage otherType = other.type;
            // When both sides have the nested message, the two are combined in a Field builder,
            // this builder's first and the incoming one's second. If only the incoming one is set,
            // or this value is still the default instance, the incoming message is taken as is.
            if ((this.bitField0 & 2) == 2 && this.value != FieldMessage.defaultInstance) {
               Field merged = Field.create();
               merged.mergeFrom((FieldMessage)this.value);
               merged.mergeFrom(otherType);
               this.value = merged.buildPartial();
            } else {
               this.value = otherType;
            }

            this.bitField0 |= 2;
         }

         this.unknownFields = this.unknownFields.concat(other.unknownFields);
      }
   }

   @Override
   public final MessageLite build() {
      AbstractFieldMessage result;
      switch(this.kind) {
      case 0:
         result = this.buildSingle();
         break;
      case 1:
         result = this.buildList();
         break;
      default:
         result = this.buildComplex();
      }

      // Every kind is checked the same way here; buildSingle, buildList and buildComplex skip this
      // check and return uninitialized results too.
      if (!result.isInitialized()) {
         throw new UninitializedException();
      } else {
         return result;
      }
   }

   public void mergeAnnotation(Annotation2 other) {
      if (other != Annotation2.DEFAULT_INSTANCE) {
         if ((other.bitField0 & 1) == 1) {
            int otherValue = other.intValue;
            this.bitField0 |= 1;
            this.variantValue = otherValue;
         }

         if (!other.entries.isEmpty()) {
            // For an empty list, the incoming list is adopted by reference and bit 2 is cleared,
            // so a later merge copies before appending and never changes the other message's list.
            if (((List)this.value).isEmpty()) {
               this.value = other.entries;
               this.bitField0 &= -3;
            } else {
               if ((this.bitField0 & 2) != 2) {
                  this.value = new ArrayList((List)this.value);
                  this.bitField0 |= 2;
               }

               ((List)this.value).addAll(other.entries);
            }
         }

         // Unknown fields are appended after this builder's own, in merge order.
         this.unknownFields = this.unknownFields.concat(other.unknownFields);
      }
   }

   public Annotation2 buildSingle() {
      Annotation2 result = new Annotation2(this);
      int flags = this.bitField0;
      int presence = 0;
      if ((flags & 1) == 1) {
         presence = 0 | 1;
      }

      result.intValue = this.variantValue;
      if ((flags & 2) == 2) {
         // Example: a bitField0 of 3 (int set, private list) wraps the list read-only and leaves
         // bitField0 at 1, and the result's presence bit is 1.
         this.value = Collections.unmodifiableList((List)this.value);
         this.bitField0 &= -3;
      }

      result.entries = (List)this.value;
      result.bitField0 = presence;
      return result;
   }

   public TypeList buildList() {
      TypeList result = new TypeList(this);
      int flags = this.bitField0;
      int presence = 1;
      // For this kind, bit 1 is list ownership, so it is cleared after wrapping, and bit 2 becomes
      // the result's bit 1. Example: a bitField0 of 3 becomes 2 here and the result gets presence
      // 1.
      if ((flags & 1) == 1) {
         this.value = Collections.unmodifiableList((List)this.value);
         this.bitField0 &= -2;
      }

      result.entries = (List)this.value;
      if ((flags & 2) != 2) {
         presence = 0;
      }

      result.intValue = this.variantValue;
      result.bitField0 = presence;
      return result;
   }

   @Override
   public final Builder mergeFromStream(CodedInputStream input, ExtensionRegistry extensionRegistry) throws ParseException {
      switch(this.kind) {
      case 0: {
         Annotation2 partial = null;
         Annotation2 parsed;
         try {
            try {
               // Only kind 0 parses through a shared parser; the other kinds construct the message
               // from the stream directly. In every case, a partial message from a failure is
               // merged in finally before the exception propagates.
               parsed = (Annotation2)Annotation2.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (ParseException e) {
               partial = (Annotation2)e.unfinishedMessage;
               throw e;
            }
         } finally {
            if (partial != null) {
               this.mergeAnnotation(partial);
            }
         }

         this.mergeAnnotation(parsed);
         return this;
      }
      case 1: {
         TypeList partial = null;
         TypeList parsed;
         try {
            try {
               parsed = new TypeList(input, extensionRegistry);
            } catch (ParseException e) {
               partial = (TypeList)e.unfinishedMessage;
               throw e;
            }
         } finally {
            if (partial != null) {
               this.mergeTypeList(partial);
            }
         }

         this.mergeTypeList(parsed);
         return this;
      }
      default: {
         OneofNode partial = null;
         OneofNode parsed;
         try {
            try {
               parsed = new OneofNode(input, extensionRegistry);
            } catch (ParseException e) {
               partial = (OneofNode)e.unfinishedMessage;
               throw e;
            }
         } finally {
            if (partial != null) {
               this.mergeOneof(partial);
            }
         }

         this.mergeOneof(parsed);
         return this;
      }
      }
   }

   public void mergeTypeList(TypeList other) {
      if (other != TypeList.DEFAULT_INSTANCE) {
         if (!other.entries.isEmpty()) {
            if (((List)this.value).isEmpty()) {
               this.value = other.entries;
               this.bitField0 &= -2;
            } else {
               if ((this.bitField0 & 1) != 1) {
                  this.value = new ArrayList((List)this.value);
                  this.bitField0 |= 1;
               }

               ((List)this.value).addAll(other.entries);
            }
         }

         // The incoming presence bit 1 sets this builder's bit 2, matching the kind 1 layout where
         // bit 1 tracks list ownership.
         if ((other.bitField0 & 1) == 1) {
            int otherValue = other.intValue;
            this.bitField0 |= 2;
            this.variantValue = otherValue;
         }

         this.unknownFields = this.unknownFields.concat(other.unknownFields);
      }
   }
}
