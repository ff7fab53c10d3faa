/*
 * Four families of function classes, each pairing a package name with a class-name prefix.
 * classNameFor builds a concrete class name by appending an arity to that prefix. KFunction and
 * KSuspendFunction share the same package.
 */
package lordevik;

import builtins.FunctionPackages;

import app.remote.NaviInsertAdapter;

import app.names.Key;

import names.QualifiedName;

public enum FunctionClassKind {
    Function(FunctionPackages.FUNCTION_PACKAGE, "Function"),
    SuspendFunction(FunctionPackages.SUSPEND_FUNCTION_PACKAGE, "SuspendFunction"),
    KFunction(FunctionPackages.KFUNCTION_PACKAGE, "KFunction"),
    KSuspendFunction(FunctionPackages.KFUNCTION_PACKAGE, "KSuspendFunction");

    public static final NaviInsertAdapter COMPANION = new NaviInsertAdapter();
    public final QualifiedName packageName;
    public final String classNamePrefix;

    FunctionClassKind(QualifiedName packageName, String classNamePrefix) {
        this.packageName = packageName;
        this.classNamePrefix = classNamePrefix;
    }

    /**
     * SuspendFunction.classNameFor(2) yields the key for "SuspendFunction2"; arity is not
     * range-checked, so -1 gives "Function-1".
     */
    public final Key classNameFor(int arity) {
        return Key.of(new StringBuilder().append(this.classNamePrefix).append(arity).toString());
    }
}
