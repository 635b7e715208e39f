package stream

/**
 * A stream of values, handed to a collector when it is collected.
 */
interface DataStream {
    suspend fun collect(collector: StreamCollector)
}
