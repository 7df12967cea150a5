/*
 * Pairs a session controller with a session id that starts as null.
 */
package mediasession

class SessionState(@JvmField val controller: SessionController) {
    @JvmField var sessionId: String? = null
}
