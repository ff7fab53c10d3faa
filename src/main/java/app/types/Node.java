package app.types;

import app.annotations.Annotated;
import app.annotations.Annotations;

import app.util.ProviderContract;
import descriptors.TypeConstructor;
import types.ClassBuilder;

import java.util.List;

/**
 * A type in the reflection model (what the descriptors call a KotlinType): it carries annotations
 * and may be marked nullable. Concrete kinds of types extend it.
 */
public abstract class Node implements Annotated {

    /** Whether the type is written with a question mark (T?). */
    public abstract boolean isMarkedNullable();

    /** The type's constructor: its classifier and the parameters it declares. */
    public abstract TypeConstructor getConstructor();

    /** The type's arguments, one per parameter of its constructor. */
    public abstract List<PlanListener> getArguments();

    /** The type's attributes (annotations and other extra data). */
    public abstract BuiltOptions getAttributes();

    /** This type with every wrapper removed: a simple or a flexible type. */
    public abstract VersionRequirementBuilder builder();

    /** The constructor, under the name the type utilities use. */
    public final TypeConstructor type() {
        return getConstructor();
    }

    /** The arguments, under the name the type utilities use. */
    public final List<PlanListener> arguments() {
        return getArguments();
    }

    /** The attributes, under the name the type utilities use. */
    public final BuiltOptions attributes() {
        return getAttributes();
    }

    /**
     * The scope that holds the members of this type (what the descriptors call its member scope): a
     * flexible type answers with that of its lower bound.
     */
    public final ProviderContract memberScope() {
        VersionRequirementBuilder unwrapped = builder();
        RecalcTask simple = unwrapped instanceof ClassBuilder ? ((ClassBuilder) unwrapped).outer : (RecalcTask) unwrapped;
        return (ProviderContract) simple.getMemberScope();
    }

    @Override
    public Annotations getAnnotations() {
        return getAttributes().getAnnotations();
    }
}
