package unnamed

import android.content.Intent
import android.content.pm.PackageManager
import java.util.concurrent.Executor
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.startCoroutine
import kotlin.coroutines.suspendCoroutine

/**
 * Stand-in for the Kotlin standard library's character functions, kotlinx.coroutines' launch and
 * withContext, androidx's lifecycleScope and the activity-result contracts, under the name the
 * shrunk build gave them. As a contract, kind 0 starts an activity for its result code, kind 1
 * asks for a permission and gives whether it was granted, kind 2 opens a document of the given
 * types and gives its Uri (null when none was picked).
 */
class CharUtils(@JvmField val kind: Int) {
    /** What launching input asks of the activity: the Intent to start, or (kind 1) the permission. */
    fun createIntent(input: Any?): Any? = when (kind) {
        0 -> input as Intent
        // The permission comes back as its bare name; androidx's RequestPermission returns an
        // Intent with ACTION_REQUEST_PERMISSIONS carrying it.
        1 -> input as String
        else -> Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
            .putExtra(Intent.EXTRA_MIME_TYPES, input as Array<*>)
    }

    /** The result for the callback; for kind 1 the code is the permission's grant result. */
    fun parseResult(resultCode: Int, data: Intent?): Any? = when (kind) {
        // Only the result code is given; androidx's StartActivityForResult gives an ActivityResult
        // with both the code and the data Intent.
        0 -> resultCode
        1 -> resultCode == PackageManager.PERMISSION_GRANTED
        else -> if (resultCode == android.app.Activity.RESULT_OK) data?.data else null
    }

    override fun toString() = "CharUtils($kind)"

    /** A Kotlin suspend lambda's context: its Job, which also dispatches its resumptions. */
    private class JobContext(val job: Job) : AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {
        override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> =
            Continuation(continuation.context) { result -> job.execute { continuation.resumeWith(result) } }
    }

    companion object {
        private fun newJob(scope: Scope, context: Any?): Job =
            Job((context ?: scope.coroutineContext()) as Executor, scope as? Job)

        /**
         * Starts the block as a new coroutine on the given executor, or on the scope's when none is
         * given; the new Job is a child of a scope that is a Job, so cancelling that cancels it.
         * defaults is the Kotlin mask of the arguments left out.
         */
        @JvmStatic
        fun launch(scope: Scope, context: Any?, block: Function2<*, *, *>, defaults: Int): Job {
            val job = newJob(scope, context)
            val body = (block as CoroutineLambda).create(job, job)
            job.execute { body.resumeWith(UnitValue.INSTANCE) }
            return job
        }

        /** launch for a lambda that Kotlin compiled as a suspend function, with the Job as its receiver. */
        @JvmStatic
        fun launch(scope: Scope, context: Any?, block: suspend (Any?) -> Any?, defaults: Int): Job {
            val job = newJob(scope, context)
            block.startCoroutine(job, Continuation(JobContext(job)) { result ->
                job.resumeWith(result.getOrElse { FailureResult(it) })
            })
            return job
        }

        /**
         * Runs the block on the given executor, then resumes the continuation on its own with the
         * block's value (or its error as a FailureResult); the caller is suspended meanwhile.
         */
        @JvmStatic
        fun withContext(context: Any?, block: Function2<*, *, *>, continuation: Resumable): Any? {
            val caller = continuation.contextValue as Executor
            // context must be an Executor here, and the block always runs on it;
            // kotlinx.coroutines' withContext takes any CoroutineContext and merges it with the
            // caller's.
            val inner = Job(context as Executor, caller as? Job)
            val done = object : Resumable {
                override fun getContextValue(): Any = inner

                override fun resumeWith(result: Any?) = caller.execute { continuation.resumeWith(result) }
            }
            val body = (block as CoroutineLambda).create(done, inner)
            inner.execute { body.resumeWith(UnitValue.INSTANCE) }
            return CoroutineMarker.COROUTINE_SUSPENDED
        }

        /** withContext called from a Kotlin suspend function. */
        @JvmStatic
        suspend fun withContext(context: Any?, block: Function2<*, *, *>): Any? = suspendCoroutine { resumed ->
            val caller = (resumed.context[ContinuationInterceptor] as JobContext).job
            withContext(context, block, object : Resumable {
                override fun getContextValue(): Any = caller

                override fun resumeWith(result: Any?) =
                    if (result is FailureResult) resumed.resumeWithException(result.cause) else resumed.resume(result)
            })
        }

        /** The activity's scope: its coroutines run on the main thread and end when it is destroyed. */
        @JvmStatic
        fun lifecycleScope(activity: BaseActivity): Scope = activity.lifecycle

        @JvmStatic
        fun isWhitespace(ch: Char): Boolean = Character.isWhitespace(ch) || Character.isSpaceChar(ch)
    }
}
