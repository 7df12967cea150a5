/*
 * Marker type shared by camera use cases such as preview and video capture.
 */
package camera

interface CameraUseCase
