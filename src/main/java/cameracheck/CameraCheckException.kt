package cameracheck

/** The camera cannot run a requested combination. */
class CameraCheckException(message: String) : Exception(message)
