/*
 * Gives a use case's options; buildConfig yields null unless an implementation overrides it.
 */
package camera

interface ConfigBuilder {
    fun getCaptureConfig(): MutableOptions? = getConfig()
    fun getConfig(): MutableOptions = getCaptureConfig() ?: throw IllegalStateException()
    fun buildConfig(): UseCaseSettings? = null
}
