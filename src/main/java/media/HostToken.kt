/*
 * Empty type with no state; instances differ only by identity.
 */
package media

class HostToken
