package app.dispatch2

/** The app a store belongs to; FirestorePlugin keeps one store per app. */
data class FirestoreApp(val appName: String)
