/*
 * Binds the select_payment_option_bottom_sheet layout, a FrameLayout whose one required child is
 * the paymentOptionsList RecyclerView. inflate creates the views and calls bind. bind finds the
 * list by id and throws a NullPointerException naming it if it is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.tormevik.washington.R;

public final class SelectPaymentOptionBottomSheetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView paymentOptionsList;

  private SelectPaymentOptionBottomSheetBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView paymentOptionsList) {
    this.rootView = rootView;
    this.paymentOptionsList = paymentOptionsList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectPaymentOptionBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectPaymentOptionBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, and the parent only supplies layout params. Attaching by
    // addView needs a non-null parent.
    View root = inflater.inflate(R.layout.select_payment_option_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectPaymentOptionBottomSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With a single lookup, the only id that can reach the error path is R.id.paymentOptionsList.
    missingId: {
      id = R.id.paymentOptionsList;
      RecyclerView paymentOptionsList = ViewBindings.findChildViewById(rootView, id);
      if (paymentOptionsList == null) {
        break missingId;
      }

      // The cast needs a FrameLayout root; any other root type throws ClassCastException.
      return new SelectPaymentOptionBottomSheetBinding((FrameLayout) rootView, paymentOptionsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
