/*
 * Adapts the shared ResultHandler to responses that use ErrorDataModel; subclasses supply the
 * completion and error callbacks, and errors are read directly from results that are BaseModel
 * instances.
 */
package se.tormevik.washington.net;

import androidx.annotation.NonNull;

import se.tormevik.utilities.net.ResultHandler;
import se.tormevik.washington.data.model.BaseModel;
import se.tormevik.washington.data.model.ErrorDataModel;

@Deprecated
public abstract class NetworkResultHandler<ResultType>
        extends ResultHandler<ResultType, ErrorDataModel> {

    public abstract void onCompleted();

    public abstract void onError(@NonNull ErrorDataModel errorDataModel);

    @Override
    public ErrorDataModel getError(ResultType result) {
        // A BaseModel result yields its own error field, which may be null. Any other result, null
        // included, falls back to the parent's extraction.
        if (result instanceof BaseModel) {
            return ((BaseModel)result).error;
        }

        return super.getError(result);
    }
}
