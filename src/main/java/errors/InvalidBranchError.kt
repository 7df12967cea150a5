package errors

/** A when-branch that cannot be reached was. */
class InvalidBranchError(@JvmField val code: Int) : RuntimeException("Unexpected branch $code")
