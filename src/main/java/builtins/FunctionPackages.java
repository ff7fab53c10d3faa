package builtins;

import names.QualifiedName;

/**
 * The packages the built-in function interfaces live in: Function0.. in kotlin, SuspendFunction0..
 * in kotlin.coroutines, KFunction0.. and KSuspendFunction0.. in kotlin.reflect.
 */
public final class FunctionPackages {
    public static final QualifiedName FUNCTION_PACKAGE = new QualifiedName("kotlin");
    public static final QualifiedName SUSPEND_FUNCTION_PACKAGE = new QualifiedName("kotlin.coroutines");
    public static final QualifiedName KFUNCTION_PACKAGE = new QualifiedName("kotlin.reflect");

    private FunctionPackages() {
    }
}
