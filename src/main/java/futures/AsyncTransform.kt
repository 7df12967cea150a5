/*
 * Maps a value to a ListenableFuture that completes with the result.
 */
package futures

import com.google.common.util.concurrent.ListenableFuture

interface AsyncTransform {
    fun apply(o: Any?): ListenableFuture<*>
}
