/*
 * The preview use case; it carries no state or behaviour.
 */
package camera

class PreviewUseCase : CameraUseCase
