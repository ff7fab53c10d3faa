/*
 * Accumulates the values of a FieldMessage so they can be merged from other messages or a parsed
 * stream and then frozen into a new message. mergeFrom copies each field whose presence bit is set
 * in the source, combines the nested Annotation2 value, appends list entries and concatenates
 * unknown fields. buildPartial copies every value back and translates the presence bits into the
 * message's layout. The builder's bit 0x100 marks items as a private list it may append to, so the
 * last two int fields sit one bit higher here than in the message.
 */
package app.message;

import errors.UninitializedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import protocol.AbstractFieldMessage;
import protocol.Builder;
import protocol.CodedInputStream;
import proto.ExtensionRegistry;
import protocol.Mergeable;
import proto.MessageLite;
import protocol.ParseException2;

public final class Field extends Builder implements Mergeable {
    /**
     * Builder layout: 0x01 to 0x80 match the message bits for valueType through objectValue, 0x100
     * means items is owned and mutable, 0x200 is intValue and 0x400 is secondIntValue.
     */
    public int presenceBits;
    public ValueKind valueType;
    public long longValue;
    public float floatValue;
    public double doubleValue;
    public int intValue;
    public int secondIntValue;
    public int thirdIntValue;
    public int fourthIntValue;
    public int fifthIntValue;
    public Annotation2 objectValue;
    public List items;


    /**
     * No presence bit is set, and items is a shared immutable empty list, so it must be replaced
     * or copied before anything is added.
     */
    public static Field create() {
        Field builder = new Field();
        builder.valueType = ValueKind.BYTE;
        builder.objectValue = Annotation2.defaultInstance;
        builder.items = Collections.emptyList();

        return builder;
    }

    public final void mergeFrom(FieldMessage self){
        // The default instance carries nothing, so it is skipped, unknown fields included.
        if (self == FieldMessage.defaultInstance) {
            return;
        }
        if ((self.presenceBits & 0x00000001) == 0x00000001) {
            valueType = self.valueType;
            this.presenceBits |= 0x00000001;
        }
        if ((self.presenceBits & 0x00000002) == 0x00000002) {
            longValue = self.sequence;
            presenceBits |= 0x00000002;
        }
        if ((self.presenceBits & 0x00000004) == 0x00000004) {
            floatValue = self.scale;
            this.presenceBits |= 0x00000004;
        }
        if ((self.presenceBits & 0x00000008) == 0x00000008) {
            doubleValue = self.ratio;
            presenceBits |= 0x00000008;
        }
        if ((self.presenceBits & 0x00000010) == 0x00000010) {
            thirdIntValue = self.index;
            presenceBits |= 0x00000010;
        }
        if ((self.presenceBits & 0x00000020) == 0x00000020) {
            fourthIntValue = self.level;
            presenceBits |= 0x00000020;
        }
        if ((self.presenceBits & 0x00000040) == 0x00000040) {
            fifthIntValue = self.kind;
            presenceBits |= 0x00000040;
        }
        // The nested value is combined only when this builder already holds a non-default one;
        // otherwise the incoming value replaces it.
        if ((self.presenceBits & 0x00000080) == 0x00000080) {
            Annotation2 newValue = self.nested;
            if ((presenceBits & 0x00000080) == 0x00000080 &&
                    objectValue != Annotation2.defaultInstance) {
                VariantBuilder newBuilder = new VariantBuilder(0);
                newBuilder.value = Collections.emptyList();
                newBuilder.mergeFrom(objectValue);
                newBuilder.mergeFrom(newValue);
                objectValue = newBuilder.buildSingle();
            } else {
                objectValue = newValue;
            }
            presenceBits |= 0x00000080;
        }
        if (!self.entries.isEmpty()) {
            // An empty source list changes nothing. Adopting the source list shares it without
            // copying, so ownership is cleared to force a copy before any later append.
            if (items.isEmpty()) {
                items = self.entries;
                presenceBits = (presenceBits & ~0x00000100);
            } else {
                // An unowned list is copied once. For example, items adopted from message A and
                // then entries from message B give a new ArrayList with A's entries followed by
                // B's.
                if ((presenceBits & 0x00000100) != 0x00000100) {
                    items = new ArrayList(items);
                    presenceBits |= 0x00000100;
                }
                items.addAll(self.entries);
            }
        }
        // Message bit 0x100 becomes builder bit 0x200 because 0x100 tracks list ownership; 0x200
        // likewise becomes 0x400 below.
        if ((self.presenceBits & 0x00000100) == 0x00000100) {
            intValue = self.priority;
            presenceBits |= 0x00000200;
        }
        if ((self.presenceBits & 0x00000200) == 0x00000200) {
            secondIntValue = self.count;
            presenceBits |= 0x00000400;
        }
        this.unknownFields = this.unknownFields.concat(self.unknownFields);
    }
     @Override
     public final Builder mergeFromMessage(AbstractFieldMessage message) {
      this.mergeFrom((FieldMessage)message);
      return this;
   }
    @Override
    public final Object clone() {
        // buildPartial freezes items and clears ownership, so the clone and this builder share one
        // read-only list and each copies it before appending.
        Field builder = create();
        builder.mergeFrom(buildPartial());
        return builder;
    }

    @Override
    public final MessageLite build() {
        FieldMessage result = buildPartial();
        if (!result.isInitialized()) {
          throw new UninitializedException();
        }
        return result;
    }

    public final FieldMessage buildPartial() {
        FieldMessage self = new FieldMessage(this);
        int fromBitField = presenceBits;
        int toBitField = 0;

        if ((fromBitField & 0x00000001) == 0x00000001) {
            toBitField |= 0x00000001;
        }
        // Values are copied whether or not their bit is set, so unset fields carry defaults such
        // as valueType BYTE.
        self.valueType = valueType;
        if ((fromBitField & 0x00000002) == 0x00000002) {
            toBitField |= 0x00000002;
        }
        self.sequence = longValue;
        if ((fromBitField & 0x00000004) == 0x00000004) {
            toBitField |= 0x00000004;
        }
        self.scale = floatValue;
        if ((fromBitField & 0x00000008) == 0x00000008) {
            toBitField |= 0x00000008;
        }
        self.ratio = doubleValue;
        if ((fromBitField & 0x00000010) == 0x00000010) {
            toBitField |= 0x00000010;
        }
        self.index = thirdIntValue;
        if ((fromBitField & 0x00000020) == 0x00000020) {
            toBitField |= 0x00000020;
        }
        self.level = fourthIntValue;
        if ((fromBitField & 0x00000040) == 0x00000040) {
            toBitField |= 0x00000040;
        }
        self.kind = fifthIntValue;
        if ((fromBitField & 0x00000080) == 0x00000080) {
            toBitField |= 0x00000080;
        }
        self.nested = objectValue;
        // The list is made read-only before the message gets it, and ownership is cleared so a
        // later merge copies instead of changing the built message.
        if ((presenceBits & 0x00000100) == 0x00000100) {
            items = Collections.unmodifiableList(items);
            presenceBits = (presenceBits & ~0x00000100);
        }
        self.entries = items;
        // Builder bits 0x200 and 0x400 map back to message bits 0x100 and 0x200; e.g. builder bits
        // 0x201 become 0x101.
        if ((fromBitField & 0x00000200) == 0x00000200) {
            toBitField |= 0x00000100;
        }
        self.priority = intValue;
        if ((fromBitField & 0x00000400) == 0x00000400) {
            toBitField |= 0x00000200;
        }
        self.count = secondIntValue;
        self.presenceBits = toBitField;
        return self;
    }

    @Override
    public final Builder mergeFromInput(CodedInputStream input, ExtensionRegistry registry) throws ParseException2 {
      FieldMessage parsed = null;

      try {
         parsed = new FieldMessage(input, registry);
      } catch (ParseException2 e) {
         // On failure the partly read message from the exception is merged by the finally block
         // before rethrowing; a null one merges nothing.
         parsed = (FieldMessage)e.unfinishedMessage;
         throw e;
      } finally {
         if (parsed != null) {
            this.mergeFrom(parsed);
         }

      }
      return this;

    }
}
