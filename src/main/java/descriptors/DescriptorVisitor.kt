/*
 * Declares one visit method for each kind of declaration, so a caller can run kind-specific logic
 * without type checks. Each method gets the declaration plus a data value the caller passes
 * through unchanged, and returns a result of the implementation's choosing. Both data and result
 * are untyped, so callers cast the result themselves. The interface fixes no traversal order and
 * no result type.
 */
package descriptors

import app.descriptors.PropertyDeclaration
import app.dispatch2.FunctionDescriptor
import declarations.ConstructorDeclaration
import declarations.GetterDeclaration
import declarations.ModuleDeclaration
import declarations.PackageDeclaration
import declarations.ReceiverDeclaration
import declarations.SetterDeclaration
import declarations.TypeAliasDeclaration
import declarations.TypeParameterDeclaration
import declarations.ValueParameterDeclaration
import declarations.VariableDeclaration
import scripts.ScriptDeclaration

/** Visits a declaration by its kind; data is passed through, the result is the visitor's. */
interface DescriptorVisitor {
    /**
     * Functions come through this method; getters, setters and constructors each have their own
     * visit method instead.
     */
    fun visitFunction(descriptor: FunctionDescriptor, data: Any?): Any?
    fun visitGetter(descriptor: GetterDeclaration, data: Any?): Any?
    fun visitSetter(descriptor: SetterDeclaration, data: Any?): Any?
    fun visitConstructor(descriptor: ConstructorDeclaration, data: Any?): Any?
    fun visitProperty(descriptor: PropertyDeclaration, data: Any?): Any?
    fun visitModule(descriptor: ModuleDeclaration, data: Any?): Any?
    fun visitPackage(descriptor: PackageDeclaration, data: Any?): Any?
    fun visitValueParameter(descriptor: ValueParameterDeclaration, data: Any?): Any?
    fun visitTypeAlias(descriptor: TypeAliasDeclaration, data: Any?): Any?
    fun visitTypeParameter(descriptor: TypeParameterDeclaration, data: Any?): Any?
    fun visitScript(descriptor: ScriptDeclaration, data: Any?): Any?
    fun visitReceiver(descriptor: ReceiverDeclaration, data: Any?): Any?
    fun visitVariable(descriptor: VariableDeclaration, data: Any?): Any?
}
