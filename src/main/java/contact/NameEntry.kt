/*
 * A contact name: formatted, first and last parts, plus a type.
 */
package contact

data class NameEntry(val formattedName: String?, val firstName: String?, val lastName: String?, val type: Int)
