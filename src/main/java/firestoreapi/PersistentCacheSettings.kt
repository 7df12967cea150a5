package firestoreapi

/** Cache settings asking for an on-disk cache. */
class PersistentCacheSettings
