/*
 * A stream's states: not yet open, open, then confirmed healthy.
 */
package stream

enum class StreamState { Initial, Open, Healthy }
