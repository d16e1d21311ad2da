/*
 * Bridges a data-layer network callback to a view callback. Request errors pass through unchanged.
 * Network errors are turned into ErrorData by ErrorDataMapper and reported as request errors.
 * Error responses are rebuilt with their body converted to the view's ErrorBody. Subclasses supply
 * success handling and retry, as PurchaseDataProvider3 does once per request.
 */
package se.tormevik.washington.data.dataprovider;

import androidx.annotation.NonNull;

import app.convert.Converter;

import errors.ErrorDataMapper;

import se.tormevik.utilities.net.ErrorData;
import se.tormevik.utilities.net.NetworkError;
import se.tormevik.washington.data.model.ErrorDataModel;
import se.tormevik.washington.net.AppSecurityManager;
import se.tormevik.washington.net.NetworkCallback;
import se.tormevik.washington.view.ViewCallback;
import se.tormevik.washington.view.model.ErrorBody;

@Deprecated
public abstract class NetworkCallbackAdapter<DataModelType, ViewModelType> extends NetworkCallback<DataModelType> {

    private final ViewCallback<ViewModelType> callback;
    private final Converter<ErrorDataModel, ErrorBody> errorConverter;

    public NetworkCallbackAdapter(ViewCallback<ViewModelType> callback, Converter<ErrorDataModel, ErrorBody> errorConverter, AppSecurityManager appSecurityManager) {
        super(appSecurityManager);
        this.callback = callback;
        this.errorConverter = errorConverter;
    }

    @Override
    public void onRequestError(@NonNull ErrorData errorData) {
        callback.onRequestError(errorData);
    }

    @Override
    public final void onNetworkError(@NonNull ErrorDataModel errorDataModel) {
        callback.onRequestError(ErrorDataMapper.toErrorData(errorDataModel));
    }

    @Override
    public void onError(@NonNull NetworkError<ErrorDataModel> error) {
        // With no body there is nothing to convert, so the error is rebuilt with a null body and
        // errorConverter is never called. Code, message, URL, headers and timestamp are copied in
        // both branches.
        if (error.getBody() == null) {
            callback.onError(new NetworkError<>(error.getCode(), error.getMessage(), null, error.getUrl(), error.getHeaders(), error.getTimestamp()));
            return;
        }
        ErrorBody errorBody = errorConverter.convert(error.getBody());
        callback.onError(new NetworkError<>(error.getCode(), error.getMessage(), errorBody, error.getUrl(), error.getHeaders(), error.getTimestamp()));
    }

}
