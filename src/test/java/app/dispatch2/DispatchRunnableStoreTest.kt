/*
 * Robolectric tests run DispatchRunnable against a document store obtained from FirestorePlugin
 * for a fresh app in each test. Each kind reports through cb, which appends ok, a returned value,
 * or the error's code and message to out; the test then reads the store back through doc or
 * client. Runs happen on a joined background thread, so each runnable has finished before the next
 * line. Stream kinds 7 and 8 report through sink instead.
 */
package app.dispatch2

import app.dispatch2.IndexManagerAction.*
import app.dispatch2.WriteType.*
import channels.*
import core.CoreClient
import firestoreapi.FirestoreError
import firestoreapi.WriteOptions
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import streams.ChannelStreamHandler

@RunWith(RobolectricTestRunner::class)
class DispatchRunnableStoreTest {
    /**
     * The time-based name keeps each test's app and store apart.
     */
    val app = FirestoreApp("t" + System.nanoTime())
    val store = FirestorePlugin.getFirestore(app)
    val out = ArrayList<Any?>()
    val cb = object : ResultCallback {
        override fun success() { out += "ok" }
        override fun successWithValue(value: Any?) { out += value }
        // Errors are recorded as the details map's code, a colon and the message.
        override fun error(code: String, message: String?, details: Any?) { out += "${(details as Map<*, *>)["code"]}: $message" }
    }

    // Off the main thread, as an executor runs it (Tasks.await refuses the main thread).
    fun go(r: Runnable) = Thread(r).apply { start() }.join()
    fun go(kind: Int, first: Any?) = go(DispatchRunnable(app, first, cb, kind))
    /**
     * Overwrites the whole document, which is used to seed data.
     */
    fun put(p: String, d: Map<String, Any?>) = store.document(p).set(d, WriteOptions.OVERWRITE)
    /**
     * Returns the data of a read, null when the document does not exist.
     */
    fun doc(p: String) = store.document(p).get(null).result.data
    fun client() = store.k.run { ensureConfigured(); client as CoreClient }

    @Test fun kind0SetsIndexConfiguration() {
        go(0, """{"indexes":[{"collectionGroup":"c","fields":[]}]}""")
        // Input that is not JSON reports an unknown error and leaves the one index already set.
        go(0, "not json")
        assertEquals(1, client().indexes.size)
        assertEquals("ok", out[0])
        assertTrue((out[1] as String).startsWith("unknown: "))
    }

    @Test fun kind1ReadsDocument() {
        put("users/u1", mapOf("name" to "Ann"))
        // This three-argument form reads a document; a collection path is rejected as an invalid
        // document reference.
        go(DispatchRunnable(DocumentRequest("users/u1"), app, cb))
        go(DispatchRunnable(DocumentRequest("users"), app, cb))
        assertEquals(mapOf("path" to "users/u1", "data" to mapOf("name" to "Ann")), out[0])
        assertTrue((out[1] as String).startsWith("unknown: Invalid document reference"))
    }

    @Test fun kind2UpdatesFields() {
        put("c/d", mapOf("a" to 1, "k" to 0))
        // Dotted keys address nested fields, so b.x writes x inside map b; fields not named keep
        // their values.
        go(2, DocumentRequest("c/d", mapOf("a" to 2, "b.x" to 3)))
        // Empty update data is rejected and reported as unknown with a null message.
        go(2, DocumentRequest("c/d", mapOf<String, Any?>()))
        // Non-string keys are rejected before any write.
        go(2, DocumentRequest("c/d", mapOf(5 to 1)))
        // Updating a missing document fails with not-found and does not create it.
        go(2, DocumentRequest("c/none", mapOf("a" to 1)))
        assertEquals(mapOf("a" to 2, "k" to 0, "b" to mapOf("x" to 3)), doc("c/d"))
        assertEquals(listOf("ok", "unknown: null",
            "unknown: Invalid key type in update data. Supported types are String and FieldPath.",
            "not-found: No document to update: c/none"), out)
        assertNull(doc("c/none"))
    }

    @Test fun kind3DeletesDocument() {
        put("c/d", mapOf("a" to 1))
        go(3, DocumentRequest("c/d"))
        assertNull(doc("c/d"))
        assertEquals(listOf("ok"), out)
    }

    @Test fun kind4IndexManager() {
        client().indexes = listOf(1)
        go(4, ENABLE_AUTO_INDEX)
        assertTrue(client().autoIndex)
        go(4, DISABLE_AUTO_INDEX)
        assertFalse(client().autoIndex)
        go(4, DELETE_ALL_INDEXES)
        // Waits for the work already on the client's queue before the check.
        client().queue.submit {}.get()
        assertEquals(listOf<Any?>(), client().indexes)
        assertEquals(listOf("ok", "ok", "ok"), out)
    }

    @Test fun kind4WithoutPersistentCacheOnlyLogs() {
        // Without persistence, enabling auto-indexing only logs, still reports ok, and leaves the
        // manager field null.
        store.j.persistenceEnabled = false
        go(4, ENABLE_AUTO_INDEX)
        assertNull(store.m_2)
        assertEquals("`PersistentCacheIndexManager` is not available.", ShadowLog.getLogsForTag("FlutterFirestorePlugin")[0].msg)
        assertEquals(listOf("ok"), out)
    }

    @Test fun kind5CommitsBatchAllOrNothing() {
        put("c/d", mapOf("a" to 1, "b" to 1)); put("c/e", mapOf("y" to 1)); put("c/f", mapOf("z" to 1))
        // An update, a merge set, a delete and a GET op go in one batch; c/g stays absent
        // afterwards.
        go(5, listOf(WriteOperation(UPDATE, "c/d", mapOf("a" to 2)), WriteOperation(SET, "c/e", mapOf("x" to 1), SetOptions(true, null)),
            WriteOperation(DELETE, "c/f"), WriteOperation(GET, "c/g")))
        // The failing update aborts the whole batch, so the set on c/g is not written either.
        go(5, listOf(WriteOperation(SET, "c/g", mapOf("x" to 1), SetOptions(null, null)), WriteOperation(UPDATE, "c/none", mapOf("a" to 1))))
        assertEquals(mapOf("a" to 2, "b" to 1), doc("c/d"))
        assertEquals(mapOf("x" to 1, "y" to 1), doc("c/e"))
        assertNull(doc("c/f")); assertNull(doc("c/g"))
        assertEquals(listOf("ok", "not-found: No document to update: c/none"), out)
    }

    @Test fun kind6SetsMergeMergeFieldsOrOverwrite() {
        put("c/d", mapOf("a" to 1, "b" to 2))
        // Merge true keeps b; a mergeFields list writes only the named field a and drops c; merge
        // false overwrites the document.
        go(6, DocumentRequest("c/d", mapOf("a" to 5), SetOptions(true, null)))
        assertEquals(mapOf("a" to 5, "b" to 2), doc("c/d"))
        go(6, DocumentRequest("c/d", mapOf("a" to 6, "c" to 9), SetOptions(null, listOf(listOf("a")))))
        assertEquals(mapOf("a" to 6, "b" to 2), doc("c/d"))
        go(6, DocumentRequest("c/d", mapOf("a" to 7), SetOptions(false, null)))
        assertEquals(mapOf("a" to 7), doc("c/d"))
    }

    val sink = object : EventOutput {
        override fun success(event: Any?) { out += event }
        override fun error(code: String, message: String?, details: Any?) { out += "$code $message $details" }
        override fun endOfStream() { out += "end" }
    }

    @Test fun kind7SendsErrorThenEnds() {
        // Kind 7 sends the error with code firebase_firestore, the exception's message and the
        // details map, then ends the stream.
        DispatchRunnable(sink, FirestoreError("boom", "aborted"), hashMapOf("code" to "aborted"), 7).run()
        assertEquals(listOf("firebase_firestore boom {code=aborted}", "end"), out)
    }

    @Test fun kind8ClearsPending() {
        val plugin = FirestorePlugin()
        val maps = with(plugin) { listOf(eventChannels, streamHandlers, transactionHandlers, transactions) }
        val h = object : CancelableHandler, Disposable {
            override fun onCancel(arguments: Any?) { out += "cancel" }
            override fun dispose() { out += "dispose" }
        }
        maps.forEach { it["t1"] = h }
        val r = DispatchRunnable(ChannelStreamHandler("t1", ChannelStreamHandler.Owner(plugin)), sink, hashMapOf("complete" to true), 8)
        // The first run sends the final event, ends the stream, cancels and disposes the handler,
        // and removes t1 from all four maps; the second finds no handler, so only the event and
        // end repeat.
        r.run(); r.run()
        assertEquals(listOf(mapOf("complete" to true), "end", "cancel", "dispose", mapOf("complete" to true), "end"), out)
        assertTrue(maps.all { it.isEmpty() })
    }
}
