/*
 * Builds Expression2 class identifiers by pairing a package FqName with a Key made from a name.
 * Each factory differs only in which package it uses and how it forms the name. The packages come
 * from SqlStatement constants or are built from "java.lang".
 */
package app.names;

import app.collections.IterableUtils;
import app.collections.OptimizeSetting;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class TypeMappings {
    static {
        new FqName("java.lang").child(Key.of("annotation"));
    }

    public static final Expression2 classIdOf(String relativeClassName) {
        FqName root = SqlStatement.ROOT_PACKAGE;
        FqName annotationPackage = SqlStatement.KOTLIN_PACKAGE;
        Key key = Key.of(relativeClassName);
        // The name is placed under SqlStatement.KOTLIN_PACKAGE unchanged.
        return new Expression2(annotationPackage, key);
    }

    public static final Expression2 unsignedClassId(Expression2 classId) {
        FqName root = SqlStatement.ROOT_PACKAGE;
        FqName annotationPackage = SqlStatement.ROOT_PACKAGE;
        // Prefixes "U" to the relative name of the given id and places the result in ROOT_PACKAGE.
        // For example, a relative name of "Int" becomes "UInt".
        Key key = Key.of("U".concat(classId.getRelativeClassName().asString()));
        return new Expression2(annotationPackage, key);
    }

    public static final Expression2 kotlinClassId(String relativeClassName) {
        FqName root = SqlStatement.ROOT_PACKAGE;
        // The name is placed under SqlStatement.JVM_PACKAGE unchanged.
        FqName annotationPackage = SqlStatement.JVM_PACKAGE;
        Key key = Key.of(relativeClassName);
        return new Expression2(annotationPackage, key);
    }

    // Builds a value-to-key copy of the map; the result is not kept.
    public static final void invert(LinkedHashMap map) {
        Iterable iterable = (Iterable) map.entrySet();
        int entryCount = IterableUtils.size(iterable);
        int size = OptimizeSetting.capacityFor(entryCount);
        // Capacity is capacityFor(entryCount) but never below 16. If two entries share a value,
        // put keeps the later entry's key.
        int capacity = size >= 16 ? size : 16;
        LinkedHashMap linkedHashMap = new LinkedHashMap(capacity);
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Object key = entry.getKey();
            linkedHashMap.put(entry.getValue(), key);
        }
    }

    public static final Expression2 javaLangClassId(String simpleClassName) {
        FqName root = SqlStatement.ROOT_PACKAGE;
        FqName javaLangPackage = new FqName("java.lang");
        Key key = Key.of(simpleClassName);
        return new Expression2(javaLangPackage, key);
    }

    public static final Expression2 nestedClassId(Key shortName) {
        FqName root = SqlStatement.ROOT_PACKAGE;
        Expression2 nestedBase = SqlStatement.NESTED_CLASS_ID;
        FqName annotationPackage = nestedBase.getPackageFqName();
        // Puts shortName in front of the relative name of NESTED_CLASS_ID and keeps that id's
        // package. For example, shortName "A" with base name "B" gives "AB".
        Key key = Key.of(shortName.asString().concat(nestedBase.getRelativeClassName().asString()));
        return new Expression2(annotationPackage, key);
    }
}
