/*
 * Tests whether a status code equals the active value, 1.
 */
package geo

object StatusChecks {
    const val ACTIVE = 1

    @JvmStatic
    fun isActive(status: Int) = status == ACTIVE
}
