package descriptors

/** Provides the package fragments of a module by package name. */
interface FragmentProvider
