package response

/**
 * The type a cached response is parsed into.
 */
class TypeKey<T>(val type: Class<T>)
