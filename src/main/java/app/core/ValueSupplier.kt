package app.core

/** Supplies the value of one flag. */
interface ValueSupplier {
    fun get(): Any?
}
