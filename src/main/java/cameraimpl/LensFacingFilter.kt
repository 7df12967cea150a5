package cameraimpl

/** Keeps the cameras facing lensFacing. */
data class LensFacingFilter(val lensFacing: Int)
