/*
 * Wraps the voucher row: a ConstraintLayout root with description and title TextViews and an
 * included payment switch layout. bind resolves the children in the order description, title,
 * voucherSwitch, and throws with the resource name of the first missing id. The switch view is
 * then handed to PaymentSwitchBinding.bind, so the field holds a nested binding rather than a
 * plain View.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.tormevik.washington.R;

/**
 * Holds the voucher row of the purchase screens: a title, a description and a switch.
 */
public final class VoucherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  /**
   * Nested binding for the included switch layout, built from the view found under
   * R.id.voucherSwitch.
   */
  @NonNull
  public final PaymentSwitchBinding voucherSwitch;

  private VoucherBinding(@NonNull ConstraintLayout rootView, @NonNull TextView description, @NonNull TextView title, @NonNull PaymentSwitchBinding voucherSwitch) {
    this.rootView = rootView;
    this.description = description;
    this.title = title;
    this.voucherSwitch = voucherSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoucherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.voucher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoucherBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.voucherSwitch;
      // Fetched as a plain View because it is the root of an included layout; its typed access
      // comes from the nested binding.
      View voucherSwitch = ViewBindings.findChildViewById(rootView, id);
      if (voucherSwitch == null) {
        break missingId;
      }
      // The switch is bound only after its view is known to exist, so the missing-id path never
      // reaches this call.
      PaymentSwitchBinding binding_voucherSwitch = PaymentSwitchBinding.bind(voucherSwitch);

      return new VoucherBinding((ConstraintLayout) rootView, description, title, binding_voucherSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
