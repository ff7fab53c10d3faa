/*
 * Declares shared field descriptors. newField is used for scalar and message values that have a
 * default, and newMessageField for message values without a separate default. Each call takes a
 * message default instance, a field number from 100 to 104, an App wire type and the Java class of
 * the value. Within one first-argument instance the numbers differ, while the same number recurs
 * across different ones; 100, for example, appears with MessageOptions, CalcTask, ClassMessage,
 * ConfigNode and TypeArgument.
 */
package codec.message;

import app.message.Annotation2;
import app.message.CalcTask;
import app.message.ClassMessage;
import app.message.ConfigNode;
import app.message.LayoutNode;
import app.message.MessageOptions;
import app.message.ModifierSetData;
import app.message.TypeArgument;

import protocol.AbstractFieldMessage;
import app.proto.App;
import runtime.CallbackDefaults;

public abstract class FieldTypes {
    public static final CallbackDefaults messageRepeated = AbstractFieldMessage.newField(
            MessageOptions.defaultInstance,
            OtherIntPairMessage.DEFAULT_INSTANCE,
            OtherIntPairMessage.DEFAULT_INSTANCE,
            100,
            App.MESSAGE,
            OtherIntPairMessage.class);
    /**
     * Same value default and class as messageRepeated, but declared on CalcTask.DEFAULT_INSTANCE.
     */
    public static final CallbackDefaults messageField = AbstractFieldMessage.newField(
            CalcTask.DEFAULT_INSTANCE,
            OtherIntPairMessage.DEFAULT_INSTANCE,
            OtherIntPairMessage.DEFAULT_INSTANCE,
            100,
            App.MESSAGE,
            OtherIntPairMessage.class);
    /**
     * Scalar descriptors pass the plain default value and null as the third argument; message
     * descriptors pass the message default instance in both places.
     */
    public static final CallbackDefaults intField = AbstractFieldMessage.newField(
            CalcTask.DEFAULT_INSTANCE,
            0,
            null,
            101,
            App.INT32,
            Integer.class);
    /**
     * The App type and class, not the constant name, give the value kind: this one carries
     * ComplexMessage messages.
     */
    public static final CallbackDefaults bytesField = AbstractFieldMessage.newField(
            ClassMessage.defaultInstance,
            ComplexMessage.DEFAULT_INSTANCE,
            ComplexMessage.DEFAULT_INSTANCE,
            100,
            App.MESSAGE,
            ComplexMessage.class);
    public static final CallbackDefaults int32Field = AbstractFieldMessage.newField(
            ClassMessage.defaultInstance,
            0,
            null,
            101,
            App.INT32,
            Integer.class);
    /**
     * newMessageField takes no separate default value, only the message default instance.
     */
    public static final CallbackDefaults nestedMessage = AbstractFieldMessage.newMessageField(
            ConfigNode.defaultInstance,
            Annotation2.DEFAULT_INSTANCE,
            100,
            App.MESSAGE,
            Annotation2.class);
    /**
     * The default is Boolean.FALSE, held as an object like the other defaults.
     */
    public static final CallbackDefaults boolField = AbstractFieldMessage.newField(
            ConfigNode.defaultInstance,
            Boolean.FALSE,
            null,
            101,
            App.BOOL,
            Boolean.class);
    public static final CallbackDefaults nestedMessageList = AbstractFieldMessage.newMessageField(
            TypeArgument.DEFAULT_INSTANCE,
            Annotation2.DEFAULT_INSTANCE,
            100,
            App.MESSAGE,
            Annotation2.class);
    public static final CallbackDefaults int32Value = AbstractFieldMessage.newField(
            ModifierSetData.DEFAULT_INSTANCE,
            0,
            null,
            101,
            App.INT32,
            Integer.class);
    public static final CallbackDefaults enumList = AbstractFieldMessage.newMessageField(
            ModifierSetData.DEFAULT_INSTANCE,
            ClassMessage.defaultInstance,
            102,
            App.MESSAGE,
            ClassMessage.class);
    public static final CallbackDefaults fixed32Field = AbstractFieldMessage.newField(
            ModifierSetData.DEFAULT_INSTANCE,
            0,
            null,
            103,
            App.INT32,
            Integer.class);
    /**
     * Declared like fixed32Field, as App.INT32 with Integer values; only the number, 104, differs.
     */
    public static final CallbackDefaults fixed64Field = AbstractFieldMessage.newField(
            ModifierSetData.DEFAULT_INSTANCE,
            0,
            null,
            104,
            App.INT32,
            Integer.class);
    public static final CallbackDefaults uint32Field = AbstractFieldMessage.newField(
            LayoutNode.EMPTY,
            0,
            null,
            101,
            App.INT32,
            Integer.class);
    /**
     * Shares number 102 and the ClassMessage type with enumList, but is declared on
     * LayoutNode.EMPTY.
     */
    public static final CallbackDefaults enumRepeated = AbstractFieldMessage.newMessageField(
            LayoutNode.EMPTY,
            ClassMessage.defaultInstance,
            102,
            App.MESSAGE,
            ClassMessage.class);
}
