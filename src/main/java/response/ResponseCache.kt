package response

/**
 * The last response of one kind of request, kept with the type its body is parsed into.
 */
class ResponseCache<T>(val typeKey: TypeKey<T>) {
    @Volatile
    var value: T? = null
        private set

    @Volatile
    var timestamp: Long = 0
        private set

    fun put(value: T?) {
        this.value = value
        timestamp = System.currentTimeMillis()
    }

    fun clear() {
        value = null
        timestamp = 0
    }
}
