/*
 * Holds a timed-out flag, volatile so writes show across threads.
 */
package audio

class SinkRenderer {
    @JvmField @Volatile var timedOut = false
}
