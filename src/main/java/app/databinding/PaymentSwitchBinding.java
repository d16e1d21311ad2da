/*
 * Wraps the payment_switch layout, a ConstraintLayout with one MaterialSwitch found by the id
 * theSwitch. The switch is exposed through three final fields that the constructor fills with the
 * same object. Toggling or listening through any of the three acts on that one view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.materialswitch.MaterialSwitch;

import se.tormevik.washington.R;

/**
 * Holds the on/off switch row used by payment options, vouchers and article rows.
 */
public final class PaymentSwitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialSwitch theSwitch;

  /**
   * The same view as theSwitch, under the name some callers use.
   */
  @NonNull
  public final MaterialSwitch switchView;

  /**
   * The same view as theSwitch, under the name some callers use.
   */
  @NonNull
  public final MaterialSwitch switchButton;

  private PaymentSwitchBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialSwitch theSwitch) {
    this.rootView = rootView;
    this.theSwitch = theSwitch;
    this.switchView = theSwitch;
    this.switchButton = theSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params; attaching is done by hand so bind receives the layout
    // root.
    View root = inflater.inflate(R.layout.payment_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentSwitchBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so the error below names theSwitch when it is absent.
    int id;
    missingId: {
      id = R.id.theSwitch;
      MaterialSwitch theSwitch = ViewBindings.findChildViewById(rootView, id);
      if (theSwitch == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws. The one switch found is then
      // shared by all three fields.
      return new PaymentSwitchBinding((ConstraintLayout) rootView, theSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
