package helpers

import app.dispatch2.ResultCallback
import firestoreapi.FirestoreError
import java.util.concurrent.ExecutionException

/** Replies a failure as a firebase_firestore error with the store's code ("unknown" for others). */
object PigeonErrors {
    fun fail(result: ResultCallback, e: Exception) {
        val t = (e as? ExecutionException)?.cause ?: e
        result.error("firebase_firestore", t.message, mapOf("code" to ((t as? FirestoreError)?.code ?: "unknown"), "message" to t.message))
    }

    fun failVoid(result: ResultCallback, e: Exception) = fail(result, e)
}
