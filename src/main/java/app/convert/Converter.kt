package app.convert

/**
 * Turns a data model (as read from the network or storage) into the model the views use.
 */
interface Converter<I, O> {
    fun convert(dataModel: I): O
}
