/*
 * Tells by runtime type whether a use case is a VideoCapture.
 */
package cameracheck

import camera.CameraUseCase
import camera.VideoCapture

object UseCaseTypes {
    @JvmStatic
    fun isVideoCapture(useCase: CameraUseCase): Boolean = useCase is VideoCapture
}
