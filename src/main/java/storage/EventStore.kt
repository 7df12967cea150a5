/*
 * Creates the SQLite table of events, each row with an id, a name, an optional payload and a
 * millisecond timestamp, and rebuilds it when the schema changes.
 */
package storage

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The SQLite store of events. */
class EventStore(schemaVersion: Int, context: Context, name: String) : SQLiteOpenHelper(context, name, null, schemaVersion) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, name TEXT NOT NULL, payload BLOB, timestamp_ms INTEGER NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Any version change drops the table and every stored event, then rebuilds it empty
        // through onCreate.
        db.execSQL("DROP TABLE IF EXISTS events")
        onCreate(db)
    }

    companion object {
        const val SCHEMA_VERSION = 1
    }
}
