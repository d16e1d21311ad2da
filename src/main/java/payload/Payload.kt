package payload

/**
 * An extra value that a message carries under its own key (FeatureRegistry.getLazyExtraMap): it
 * reads the raw value [I] into the value [O] the app uses, or null when it can't.
 */
interface Payload<I, O> {
    fun read(value: I?): O?
}
