package se.tormevik.washington.view;

/**
 * A ViewCallback that the data providers hand their result to with onResult; subclasses take it in
 * onSuccess and onError.
 */
public abstract class ResultCallback<T> implements ViewCallback<T> {

    public void onResult(T result) {
        onSuccess(result);
    }
}
