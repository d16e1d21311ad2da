package se.tormevik.washington.data.model

/**
 * The answer of the calls that only report success or an error (app ping, bundles received,
 * receipt mail, push token, deviation follow): no data beside the error body.
 */
class CardRemovalResult : BaseModel()
