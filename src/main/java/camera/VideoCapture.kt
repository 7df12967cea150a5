/*
 * The video capture use case, which UseCaseTypes.isVideoCapture detects by its type.
 */
package camera

class VideoCapture : CameraUseCase
