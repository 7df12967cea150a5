/*
 * Holds one stream object.
 */
package core

class StreamCallbacks(@JvmField val stream: Any)
