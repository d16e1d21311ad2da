/*
 * Wraps the payment_options_bottom_sheet_header layout, a LinearLayout with no child views
 * exposed, so the binding holds only its root. inflate builds the view and bind checks it for null
 * and casts it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import se.tormevik.washington.R;

public final class PaymentOptionsHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PaymentOptionsHeaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentOptionsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentOptionsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. It is attached below, so a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.payment_options_bottom_sheet_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentOptionsHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view given to bind is not a LinearLayout.
    return new PaymentOptionsHeaderBinding((LinearLayout) rootView);
  }
}
