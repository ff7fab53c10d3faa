package annotations;

import app.collections.CalcTask;
import app.collections.CollectionUtils2;
import app.collections.GeofencingRequest;
import app.collections.MapUtil;

import builtins.TargetAnnotation;

import constants.Wrapper;

import app.database.FieldBuilder;
import app.service.client.RecalcTask;

import app.names.Expression2;
import app.names.Key;

import app.action.InfoDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AnnotationTargets {

    /**
     * Maps names of Java element types to the matching sets of targets.
     */
    public static final Object targetTypes = MapUtil.mapOf(new kotlin.Pair[]{new kotlin.Pair("PACKAGE", EnumSet.noneOf(RecalcTask.class)), new kotlin.Pair("TYPE", EnumSet.of(RecalcTask.CLASS, RecalcTask.FILE)), new kotlin.Pair("ANNOTATION_TYPE", EnumSet.of(RecalcTask.ANNOTATION_CLASS)), new kotlin.Pair("TYPE_PARAMETER", EnumSet.of(RecalcTask.TYPE_PARAMETER)), new kotlin.Pair("FIELD", EnumSet.of(RecalcTask.FIELD)), new kotlin.Pair("LOCAL_VARIABLE", EnumSet.of(RecalcTask.LOCAL_VARIABLE)), new kotlin.Pair("PARAMETER", EnumSet.of(RecalcTask.VALUE_PARAMETER)), new kotlin.Pair("CONSTRUCTOR", EnumSet.of(RecalcTask.CONSTRUCTOR)), new kotlin.Pair("METHOD", EnumSet.of(RecalcTask.FUNCTION, RecalcTask.PROPERTY_GETTER, RecalcTask.PROPERTY_SETTER)), new kotlin.Pair("TYPE_USE", EnumSet.of(RecalcTask.TYPE))});
    public static final Object retentionTypes;

    static {
        kotlin.Pair[] pairs = new kotlin.Pair[3];
        // Java CLASS retention is stored under BINARY.
        pairs[0] = new kotlin.Pair("RUNTIME", FieldBuilder.RUNTIME);
        pairs[1] = new kotlin.Pair("CLASS", FieldBuilder.BINARY);
        pairs[2] = new kotlin.Pair("SOURCE", FieldBuilder.SOURCE);
        retentionTypes = MapUtil.mapOf(pairs);
    }

    /**
     * Turns the enum entries of a Java Target annotation into a list of target enum values. Items
     * that are not InfoDialog entries are skipped.
     */
    public static constants.Field buildTargetAnnotations(List target) {
        Iterable items = (Iterable) target;
        Collection<InfoDialog> arguments = new ArrayList<>();

        for (Object item : items) {
            if (item instanceof InfoDialog) {
                arguments.add((InfoDialog) item);
            }
        }

        Collection targets = new ArrayList();
        Iterator iterator = arguments.iterator();

        Object next;
        while (iterator.hasNext()) {
            next = iterator.next();
            InfoDialog argument = (InfoDialog) next;
            String key = Key.of(argument.value.name()).asString();
            Object value;
            // An element type name with no entry in the map adds nothing instead of failing. For
            // example, [TYPE, FIELD] gives CLASS, FILE, FIELD.
            if ((value = (EnumSet) ((Map) targetTypes).get(key)) == null) {
                value = CalcTask.empty;
            }

            // Targets are added to a list and never deduplicated, so repeated element types give
            // repeated values.
            CollectionUtils2.addAll(targets, (Iterable) value);
        }

        Collection values = new ArrayList(GeofencingRequest.sizeOrDefault(targets));
        iterator = targets.iterator();

        while (iterator.hasNext()) {
            next = iterator.next();
            RecalcTask targetType = (RecalcTask) next;
            Wrapper enumValue = new Wrapper(Expression2.of(TargetAnnotation.fqName), Key.of(targetType.name()));
            values.add(enumValue);
        }

        return new constants.Field((List) values, DownloadRequest.INSTANCE);
    }

}
