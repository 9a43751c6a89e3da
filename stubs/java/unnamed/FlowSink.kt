package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

/**
 * Stand-in for kotlinx.coroutines' FlowCollector as Kotlin code implements it (a suspend emit),
 * under the name the shrunk build gave it. It is a Collector of the flows here too: each value
 * goes to the suspend emit in a Kotlin coroutine, and the flow goes on once that returns.
 */
interface FlowSink<T> : Collector {
    suspend fun emit(value: T)

    override fun emit(value: Any?, continuation: Resumable): Any? {
        @Suppress("UNCHECKED_CAST")
        val block: suspend () -> Unit = { emit(value as T) }
        block.startCoroutine(Continuation(EmptyCoroutineContext) { result ->
            continuation.resumeWith(result.exceptionOrNull()?.let { FailureResult(it) } ?: UnitValue.INSTANCE)
        })
        return CoroutineMarker.COROUTINE_SUSPENDED
    }
}
