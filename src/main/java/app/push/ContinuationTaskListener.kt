/*
 * Bridges a Play services Task<String> to a suspended coroutine. It resumes the coroutine with the
 * task's result, or with an empty string when the task did not succeed, so the coroutine never
 * receives an exception from it.
 */
package app.push

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.Result
import kotlin.coroutines.Continuation

class ContinuationTaskListener<TResult>(
    val continuation: Continuation<String>,
) : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        if (task.isSuccessful) {
            continuation.resumeWith(Result.success(task.result))
        } else {
            continuation.resumeWith(Result.success(""))
        }
    }
}
