/*
 * The capture kinds a use case can declare; stream sharing is the only one.
 */
package camera

enum class CaptureKind { STREAM_SHARING }
