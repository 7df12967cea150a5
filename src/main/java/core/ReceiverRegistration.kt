/*
 * Pairs a context object with a receiver object.
 */
package core

class ReceiverRegistration(@JvmField val context: Any, @JvmField val receiver: Any)
