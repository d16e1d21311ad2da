package converters

import app.convert.Converter
import app.convert.RequestState
import se.tormevik.washington.data.model.ErrorDataModel
import se.tormevik.washington.view.model.ErrorBody

/** The error converter the purchase provider is built with: the app's one ErrorDataModel -> ErrorBody conversion. */
class ErrorConverter : Converter<ErrorDataModel, ErrorBody> by RequestState()
