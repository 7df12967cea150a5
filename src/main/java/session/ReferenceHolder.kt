/*
 * Wraps a single object reference so it can be passed around.
 */
package session

class ReferenceHolder(@JvmField val ref: Any)
