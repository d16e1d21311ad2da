package se.tormevik.washington.data.dataprovider

import se.tormevik.utilities.net.ResultStatus
import se.tormevik.washington.view.model.ErrorBody

/**
 * What every result carries: its data (if any), its status, the error to show and the cause.
 */
abstract class BaseResult<T> {
    abstract val data: T?
    abstract val status: ResultStatus
    abstract val errorViewModel: ErrorBody
    open val throwable: Throwable? = null
}
