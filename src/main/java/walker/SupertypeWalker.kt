package walker

import descriptors.ClassDescriptor
import model.ClassNode

/** Walks class hierarchies; classOf gives the node of a class, or null when it is not walked. */
interface SupertypeWalker {
    fun classOf(descriptor: ClassDescriptor): ClassNode?
}
