package stream

/**
 * Takes the values of a stream, one at a time.
 */
fun interface StreamCollector {
    suspend fun emit(value: Any?)
}
