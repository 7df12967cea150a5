package mediasession

class SessionTask(@JvmField val link: Link) {
    /** [state] is a SessionState. */
    class Link(@JvmField var state: Any?)
}
