/*
 * Gives one shared reader of the private account_storage preferences, opened lazily under a
 * reentrant lock; prepare must run before read.
 */
package v7

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/** Stored sign-in data in the app's preferences. */
class AccountStorage private constructor(private val context: Context) {
    @JvmField
    val lock = ReentrantLock()

    lateinit var prefs: SharedPreferences

    /** Opens the preferences once. */
    fun prepare() = lock.withLock {
        // The check runs under the lock, so concurrent prepare calls open the preferences only
        // once.
        if (!::prefs.isInitialized) prefs = context.getSharedPreferences("account_storage", Context.MODE_PRIVATE)
    }

    /**
     * Throws UninitializedPropertyAccessException if prepare has not run; an absent key gives
     * null.
     */
    fun read(key: String): String? = lock.withLock { prefs.getString(key, null) }

    companion object {
        private var instance: AccountStorage? = null

        /**
         * Uses the application context, so the stored instance never keeps the caller's own
         * context.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context) = instance ?: AccountStorage(context.applicationContext).also { instance = it }

        /**
         * A null name still yields a key: keyFor("a", null) gives a:null.
         */
        @JvmStatic
        fun keyFor(prefix: String, name: String?) = "$prefix:$name"
    }
}
