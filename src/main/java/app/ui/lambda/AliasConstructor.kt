package app.ui.lambda

import app.annotations.Annotated
import app.annotations.Annotations
import descriptors.TypeAliasDescriptor
import storage.StorageManager
import symbols.SourceElement

/**
 * A constructor reached through a type alias (what the descriptors call a
 * TypeAliasConstructorDescriptor): [underlyingConstructorDescriptor] of the class that
 * [typeAliasDescriptor] expands to, seen through the alias; [original] is the constructor this
 * one was copied from (null for an original).
 */
class AliasConstructor(
    @JvmField val storage: StorageManager,
    @JvmField val typeAliasDescriptor: TypeAliasDescriptor,
    @JvmField val underlyingConstructorDescriptor: ClassConstructor,
    @JvmField val original: AliasConstructor?,
    private val annotations: Annotations,
    kind: Int,
    source: SourceElement
) : FunctionDescriptorBase(kind, source), Annotated {
    override fun getAnnotations(): Annotations = annotations
}
