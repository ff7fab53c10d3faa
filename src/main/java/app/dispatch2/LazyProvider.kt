package app.dispatch2

/** A provider made on first use by [factory] from an empty request (FunctionAdapter case 0). */
class LazyProvider(@JvmField val factory: Any?)
