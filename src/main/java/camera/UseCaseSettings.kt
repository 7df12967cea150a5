package camera

/** The settings of a camera use case, read by option key. */
interface UseCaseSettings {
    companion object {
        const val CAPTURE_TYPE = "useCase.captureType"
    }
}
