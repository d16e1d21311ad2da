package se.tormevik.washington.data.model

/**
 * Pairs an id with its CutCircle; unlike its neighbours it is not Serializable.
 */
data class StoredCutCircleDataModel(val id:String,
                                    val cutCircle: CutCircle)
