/*
 * Pairs a sink with one runnable work item meant for it.
 */
package stream

class SinkTask(@JvmField val sink: Any, @JvmField val item: Runnable)
