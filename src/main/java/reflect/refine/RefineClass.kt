package reflect.refine

import descriptors.ClassDescriptor

/**
 * The descriptor a module-aware refiner would use for [descriptor]; without module refinement
 * (the reflection case) it is the descriptor itself.
 */
fun refineClass(descriptor: ClassDescriptor): ClassDescriptor = descriptor
