/*
 * A continuation that mirrors a finished task into a TaskCompletionSource and returns null.
 */
package livedata

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.concurrent.CancellationException

/** Hands a task's outcome on to [completion]. */
class CompletionForwarder(private val completion: TaskCompletionSource<Any?>) : Continuation<Any?, Any?> {
    /**
     * A failed task with no exception, as a cancelled task has, is reported as a
     * CancellationException so the source still completes.
     */
    override fun then(task: Task<Any?>): Any? {
        if (task.isSuccessful) completion.setResult(task.result)
        else completion.setException(task.exception ?: CancellationException())
        return null
    }
}
