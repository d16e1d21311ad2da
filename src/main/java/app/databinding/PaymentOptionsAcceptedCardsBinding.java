/*
 * Binds the payment_options_settings_accepted_cards layout, whose root is a single
 * MaterialTextView with no child views to look up. inflate creates that view and passes it to
 * bind, which only checks it for null and casts it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;

import se.tormevik.washington.R;

public final class PaymentOptionsAcceptedCardsBinding implements ViewBinding {
  @NonNull
  private final MaterialTextView rootView;

  private PaymentOptionsAcceptedCardsBinding(@NonNull MaterialTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentOptionsAcceptedCardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentOptionsAcceptedCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflated text view is returned instead of the parent. If
    // attachToParent is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.payment_options_settings_accepted_cards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentOptionsAcceptedCardsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PaymentOptionsAcceptedCardsBinding((MaterialTextView) rootView);
  }
}
