package se.tormevik.washington.view;

import java.lang.ref.WeakReference;

import se.tormevik.utilities.net.ErrorData;

/**
 * A ResultCallback that answers a view model without keeping it alive: the result reaches the view
 * model only while it still exists (viewModelRef().get() is null once it is gone). A request error
 * arrives in onErrorResponse.
 */
public abstract class ViewModelCallback<T, VM> extends ResultCallback<T> {

    protected final WeakReference<VM> viewModelReference;

    public ViewModelCallback(VM viewModel) {
        viewModelReference = new WeakReference<>(viewModel);
    }

    public WeakReference<VM> viewModelRef() {
        return viewModelReference;
    }

    /** A request error; by default shown like an error answer. */
    public void onErrorResponse(ErrorData errorData) {
        onError(ErrorMapper.fromErrorData(errorData));
    }

    @Override
    public void onRequestError(ErrorData errorData) {
        onErrorResponse(errorData);
    }
}
