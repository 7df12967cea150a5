/*
 * The delayed jobs a work queue can schedule, each one a timeout.
 */
package async

enum class TimerKind { HEALTH_CHECK_TIMEOUT, ONLINE_STATE_TIMEOUT }
