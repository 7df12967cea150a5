package firestoreapi

/** A document as read: data is null when the document does not exist. */
class Snapshot(@JvmField val path: String, @JvmField val data: Map<String, Any?>?)
