package block

/**
 * One of the data-access objects the generated database hands out (AppDatabase.itemHolder); the
 * generated AppDatabase_Impl creates it once and returns the same instance on every call.
 */
interface ItemHolder
