package se.tormevik.washington.data.model

import com.google.gson.annotations.SerializedName

/**
 * Base of the backend's response models: a response may carry an error body beside its data,
 * which NetworkResultHandler reads.
 */
open class BaseModel {
    @JvmField
    @SerializedName("error")
    var error: ErrorDataModel? = null
}
