package values

/** Two texts of one kind, such as a bookmark's title and url (9) or a message and its number (8). */
data class LabeledText(val first: String?, val second: String?, val type: Int)
