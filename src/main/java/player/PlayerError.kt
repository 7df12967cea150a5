/*
 * A checked exception for player failures, keeping a message and a cause.
 */
package player

class PlayerError(message: String?, cause: Throwable?) : Exception(message, cause)
