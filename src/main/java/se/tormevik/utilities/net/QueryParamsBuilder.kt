package se.tormevik.utilities.net

/** Query parameters in the order they are added. */
class QueryParamsBuilder {
    private val params = LinkedHashMap<String, String>()

    fun add(name: String, value: String): QueryParamsBuilder = apply { params[name] = value }

    fun build(): LinkedHashMap<String, String> = LinkedHashMap(params)
}
