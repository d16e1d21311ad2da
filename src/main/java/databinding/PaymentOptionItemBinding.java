/*
 * Wraps the payment_option_item layout, a FrameLayout root whose content child is bound through
 * PaymentOptionBinding and exposed as content. Either inflate overload ends in bind, the single
 * place where the child is looked up and the binding is built.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.databinding.PaymentOptionBinding;

import se.tormevik.washington.R;

/**
 * Holds one payment option row around the payment_option layout.
 */
public final class PaymentOptionItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PaymentOptionBinding content;

  private PaymentOptionItemBinding(@NonNull FrameLayout rootView, @NonNull PaymentOptionBinding content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentOptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentOptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.payment_option_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentOptionItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      // Only the content child is checked here; the views inside it are left to
      // PaymentOptionBinding.bind, whose exceptions pass through since this method catches
      // nothing.
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      PaymentOptionBinding binding_content = PaymentOptionBinding.bind(content);

      // The cast requires a FrameLayout root; another type throws ClassCastException.
      return new PaymentOptionItemBinding((FrameLayout) rootView, binding_content);
    }
    // Reached only when content is absent, so the message always names R.id.content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
