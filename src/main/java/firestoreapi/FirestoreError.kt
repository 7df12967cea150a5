package firestoreapi

/** A store failure with its code, e.g. "not-found". */
class FirestoreError(message: String?, @JvmField val code: String) : Exception(message)
