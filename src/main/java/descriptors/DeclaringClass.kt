package descriptors

import app.dispatch2.DeclarationDescriptor
import app.names.Key
import storage.StorageManager

/**
 * A class made by code rather than read from a class file (what kotlin-reflect calls a class
 * descriptor impl): its [containingDeclaration], [name], [modality] and [kind] codes and
 * [supertypes]; its member scope and constructors are given once, by [J].
 */
class DeclaringClass(
    @JvmField val containingDeclaration: DeclarationDescriptor,
    private val name: Key,
    @JvmField val modality: Int,
    @JvmField val kind: Int,
    @JvmField val supertypes: Collection<*>,
    @JvmField val storageManager: StorageManager
) : DeclarationDescriptor {
    /** The scope holding the class's members; null until [J] gave it. */
    var memberScope: z6.CloneableClassScope? = null
        private set

    /** The class's constructors, and the primary one among them (null when it has none). */
    var constructors: Set<*> = emptySet<Any?>()
        private set
    var primaryConstructor: Any? = null
        private set

    override fun getName(): Key = name

    /** Gives the class its [memberScope], [constructors] and [primaryConstructor] (kotlin-reflect's initialize). */
    fun J(memberScope: z6.CloneableClassScope, constructors: Set<*>, primaryConstructor: Any?) {
        this.memberScope = memberScope
        this.constructors = constructors
        this.primaryConstructor = primaryConstructor
    }

    override fun toString(): String = "class " + name.asString()
}
