/*
 * What one batch write does to its document path.
 */
package app.dispatch2

enum class WriteType { GET, UPDATE, SET, DELETE }
