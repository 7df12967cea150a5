package args

import firestoreapi.FieldKey

/** The field, value pairs of one update call. */
class UpdateArgs(@JvmField val pairs: List<Pair<FieldKey, Any?>>) {
    companion object {
        @JvmStatic
        fun collect(first: FieldKey, value: Any?, more: Array<out Any?>) =
            UpdateArgs(listOf(first to value) + (more.indices step 2).map { more[it] as FieldKey to more[it + 1] })
    }
}
