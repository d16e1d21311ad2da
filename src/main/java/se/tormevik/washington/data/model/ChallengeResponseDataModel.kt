/*
 * Wraps a single non-null guid on top of BaseModel.
 */
package se.tormevik.washington.data.model

data class ChallengeResponseDataModel(val guid: String) : BaseModel()
