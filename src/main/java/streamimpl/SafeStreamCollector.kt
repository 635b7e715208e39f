/*
 * Wraps the caller's collector. emit checks two conditions and then forwards the value.
 * releaseIntercepted sets a flag that makes every later emit fail. Both checks throw
 * IllegalStateException, so a value sent late or from another coroutine context never reaches the
 * caller.
 */
package streamimpl

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

/**
 * Hands each value on to the caller's collector while the collection runs, and only from the
 * coroutine that collects; once released it takes no more values.
 */
class SafeStreamCollector(
    private val collector: FlowCollector<Any?>,
    private val collectContext: CoroutineContext
) : FlowCollector<Any?> {
    /**
     * Set once by releaseIntercepted and never cleared.
     */
    private var released = false

    override suspend fun emit(value: Any?) {
        check(!released) { "Values must be emitted while the stream is collected" }
        // Contexts are compared with equals, so a context with any different element, such as
        // another dispatcher, fails.
        check(coroutineContext == collectContext) { "Values must be emitted from the collecting coroutine" }
        collector.emit(value)
    }

    fun releaseIntercepted() {
        released = true
    }
}
