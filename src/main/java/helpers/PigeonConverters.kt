package helpers

import firestoreapi.FieldKey
import firestoreapi.Snapshot

/** Converts between the Dart side's values and the store's. */
object PigeonConverters {
    // The in-memory store reads one way and keeps no server timestamps: both pass as given.
    fun toSource(source: Any?): Any? = source
    fun toTimestampBehavior(behavior: Any?): Any? = behavior

    fun toSnapshotData(snapshot: Snapshot, behavior: Any?): Any? = mapOf("path" to snapshot.path, "data" to snapshot.data)

    fun toFieldPaths(paths: List<List<String>>): List<FieldKey> = paths.map { FieldKey(it) }
}
