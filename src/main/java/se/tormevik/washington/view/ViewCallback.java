package se.tormevik.washington.view;

import se.tormevik.utilities.net.ErrorData;
import se.tormevik.utilities.net.NetworkError;
import se.tormevik.washington.view.model.ErrorBody;

/**
 * What a view hears of one data request: the result (fresh, or from the cache through onCached), an
 * error answer converted for display, or an error the request itself met.
 */
public interface ViewCallback<T> {

    void onSuccess(T result);

    /** A result served from the cache; by default handled as a fresh one. */
    default void onCached(T result) {
        onSuccess(result);
    }

    void onError(NetworkError<ErrorBody> error);

    /** An error that the request met (no error answer); by default shown as an error without HTTP code. */
    default void onRequestError(ErrorData errorData) {
        onError(ErrorMapper.fromErrorData(errorData));
    }
}
