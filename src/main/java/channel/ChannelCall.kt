package channel

/** A method call that arrives over a channel. */
class ChannelCall(@JvmField val method: String, @JvmField val arguments: Any?)
