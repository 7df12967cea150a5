/*
 * Empty type passed alongside each frame bitmap to frame listeners.
 */
package media

class FrameInfo
