package app.dispatch2

/** How a set writes: merge all given fields, merge only mergeFields, or (neither) overwrite. */
class SetOptions(@JvmField val merge: Boolean?, @JvmField val mergeFields: List<List<String>>?)
