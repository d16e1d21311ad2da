package errors

import se.tormevik.utilities.net.ErrorData
import se.tormevik.washington.data.model.ErrorDataModel

/** The backend's error body as the ErrorData of a request error. */
object ErrorDataMapper {
    @JvmStatic
    fun toErrorData(model: ErrorDataModel): ErrorData =
        ErrorData(model.code, model.firstMessage, model.firstMessageDetails, model.recoverable, model.displayHint)
}
