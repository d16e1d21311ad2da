package app.convert

import se.tormevik.washington.data.model.ErrorDataModel
import se.tormevik.washington.view.model.ErrorBody

/**
 * Turns the error body the backend sends into the ErrorBody the views show. The first message is
 * the heading, its details the text; displayHint "Inline" shows the error beside the input.
 */
class RequestState : Converter<ErrorDataModel, ErrorBody> {
    override fun convert(dataModel: ErrorDataModel): ErrorBody =
        ErrorBody(
            message = dataModel.firstMessage,
            messageDetails = dataModel.firstMessageDetails,
            errorCode = dataModel.code,
            displayType = ErrorBody.ErrorDisplayType.fromHint(dataModel.displayHint)
        )
}
