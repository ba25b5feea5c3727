package app.push

import o6.c_2
import o6.g_2
import kotlin.Result
import kotlin.coroutines.Continuation

class ContinuationTaskListener<TResult>(
    val continuation: Continuation<String>,
) : c_2<String> {
    override fun onComplete(task: g_2<String>) {
        if (task.p()) {
            continuation.resumeWith(Result.success(task.l()))
        } else {
            // When task.p() is false, the coroutine still resumes normally, with an empty string
            // instead of an exception.
            continuation.resumeWith(Result.success(""))
        }
    }
}
