package errors

/** A state that none of the branches handles; code names the place. */
class StateBranchError(@JvmField val code: Int) : IllegalStateException("Unhandled state branch $code")
