/*
 * The log categories that can be switched on; REQUESTS is the only one.
 */
package sdk

enum class LogCategory { REQUESTS }
