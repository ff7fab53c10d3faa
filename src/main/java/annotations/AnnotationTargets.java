/*
 * Translates Java annotation metadata into Kotlin terms: targetTypes maps Java element-type names
 * to sets of Kotlin annotation targets, and retentionTypes maps retention names to Kotlin
 * retentions. buildTargetAnnotations looks up each enum argument of a Target annotation in
 * targetTypes and wraps every resulting target as an annotation-target enum value.
 */
package annotations;

import app.collections.CalcTask;
import app.collections.CollectionUtils2;
import app.collections.GeofencingRequest;
import app.collections.MapUtil;

import app.builtins.BuiltinNames;

import constants.Wrapper;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

import app.names.QualifiedId;
import app.names.Key;

import model.value.EnumValue;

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
    public static final Object targetTypes = MapUtil.mapOf(new kotlin.Pair[]{new kotlin.Pair("PACKAGE", EnumSet.noneOf(AnnotationTarget.class)), new kotlin.Pair("TYPE", EnumSet.of(AnnotationTarget.CLASS, AnnotationTarget.FILE)), new kotlin.Pair("ANNOTATION_TYPE", EnumSet.of(AnnotationTarget.ANNOTATION_CLASS)), new kotlin.Pair("TYPE_PARAMETER", EnumSet.of(AnnotationTarget.TYPE_PARAMETER)), new kotlin.Pair("FIELD", EnumSet.of(AnnotationTarget.FIELD)), new kotlin.Pair("LOCAL_VARIABLE", EnumSet.of(AnnotationTarget.LOCAL_VARIABLE)), new kotlin.Pair("PARAMETER", EnumSet.of(AnnotationTarget.VALUE_PARAMETER)), new kotlin.Pair("CONSTRUCTOR", EnumSet.of(AnnotationTarget.CONSTRUCTOR)), new kotlin.Pair("METHOD", EnumSet.of(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)), new kotlin.Pair("TYPE_USE", EnumSet.of(AnnotationTarget.TYPE))});
    /**
     * Filled in the static block below; Java CLASS retention becomes Kotlin BINARY, while RUNTIME
     * and SOURCE keep their names.
     */
    public static final Object retentionTypes;

    static {
        kotlin.Pair[] pairs = new kotlin.Pair[3];
        pairs[0] = new kotlin.Pair("RUNTIME", AnnotationRetention.RUNTIME);
        pairs[1] = new kotlin.Pair("CLASS", AnnotationRetention.BINARY);
        pairs[2] = new kotlin.Pair("SOURCE", AnnotationRetention.SOURCE);
        retentionTypes = MapUtil.mapOf(pairs);
    }

    /**
     * Turns the enum entries of a Java Target annotation into a list of target enum values. Items
     * that are not EnumValue entries are skipped.
     */
    public static wrappers.Field buildTargetAnnotations(List target) {
        // The list is only iterated, so elements of any type are accepted before the EnumValue
        // filter.
        Iterable items = (Iterable) target;
        Collection<EnumValue> arguments = new ArrayList<>();

        for (Object item : items) {
            if (item instanceof EnumValue) {
                arguments.add((EnumValue) item);
            }
        }

        Collection targets = new ArrayList();
        Iterator iterator = arguments.iterator();

        Object next;
        while (iterator.hasNext()) {
            next = iterator.next();
            EnumValue argument = (EnumValue) next;
            // The constant name goes through Key.of and asString before the lookup.
            String key = Key.of(argument.enumConstant.name()).asString();
            Object value;
            // An unknown name falls back to CalcTask.empty, and PACKAGE maps to an empty set, so
            // neither adds a target.
            if ((value = (EnumSet) ((Map) targetTypes).get(key)) == null) {
                value = CalcTask.empty;
            }

            // Targets pile up in argument order with repeats kept: arguments METHOD and FIELD give
            // FUNCTION, PROPERTY_GETTER, PROPERTY_SETTER and FIELD, while FIELD twice gives FIELD
            // twice.
            CollectionUtils2.addAll(targets, (Iterable) value);
        }

        Collection values = new ArrayList(GeofencingRequest.sizeOrDefault(targets));
        iterator = targets.iterator();

        while (iterator.hasNext()) {
            next = iterator.next();
            AnnotationTarget targetType = (AnnotationTarget) next;
            // Each target becomes a Wrapper pairing the top-level annotation target enum id with
            // the target's own name as the entry.
            Wrapper enumValue = new Wrapper(QualifiedId.topLevel(BuiltinNames.annotationTargetEnum), Key.of(targetType.name()));
            values.add(enumValue);
        }

        return new wrappers.Field((List) values, AnnotationTargetTypeResolver.INSTANCE);
    }

}
