package model.value;

import app.breakpoint.Descriptor;
import app.names.FqName;

/**
 * A Java class of the reflection model (kotlin-reflect's ReflectJavaClass): the loaded class it
 * describes and the name it goes by; subclasses implement the rest of Descriptor themselves.
 */
public abstract class BaseDescriptor implements Descriptor {
    /** The class described. */
    public final Class<?> klass;

    protected BaseDescriptor(Class<?> klass) {
        this.klass = klass;
    }

    /** The class's fully qualified name; a nested class is named through its outer classes with dots. */
    public FqName fqName() {
        return new FqName(klass.getName().replace('$', '.'));
    }
}
