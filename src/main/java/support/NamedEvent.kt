/*
 * An event that exposes its name and an optional payload of any type.
 */
package support

interface NamedEvent {
    fun eventName(): String
    fun payload(): Any?
}
