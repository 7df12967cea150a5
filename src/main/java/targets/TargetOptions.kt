package targets

/** Option keys naming the class and the name of a use case target. */
interface TargetOptions {
    companion object {
        const val TARGET_CLASS = "target.class"
        const val TARGET_NAME = "target.name"
    }
}
