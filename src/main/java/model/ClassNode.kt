package model

import descriptors.ClassDescriptor

/** A class in the supertype graph: the node SupertypeWalker keeps for one class descriptor. */
class ClassNode(@JvmField val descriptor: ClassDescriptor)
