/*
 * The camera use-case kinds: preview, video capture and image capture.
 */
package usecase

enum class UseCaseKind { PREVIEW, VIDEO_CAPTURE, IMAGE_CAPTURE }
