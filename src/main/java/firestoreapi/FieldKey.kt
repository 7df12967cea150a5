package firestoreapi

/** A field path: segments of nested map keys. */
data class FieldKey(val segments: List<String>) {
    companion object {
        @JvmStatic fun of(path: String) = FieldKey(path.split('.'))
    }
}
