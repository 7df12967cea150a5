/*
 * Actions on index configuration: turn auto-indexing on or off, or delete every index.
 */
package app.dispatch2

enum class IndexManagerAction { ENABLE_AUTO_INDEX, DISABLE_AUTO_INDEX, DELETE_ALL_INDEXES }
