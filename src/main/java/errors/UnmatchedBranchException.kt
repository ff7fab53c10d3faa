package errors

/** Thrown when a when-expression meets a value none of its branches covers. */
class UnmatchedBranchException(@JvmField val code: Int) : RuntimeException()
