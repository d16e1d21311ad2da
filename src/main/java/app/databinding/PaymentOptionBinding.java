/*
 * Binds the payment-option layout to typed fields for its texts, icon, action button, barrier and
 * a nested payment switch binding. inflate builds R.layout.payment_option and hands the root to
 * bind. bind checks each required child by id in order and calls the private constructor only when
 * all of them are present. A missing child stops the lookups and raises a NullPointerException
 * naming that id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.tormevik.washington.R;

public final class PaymentOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier is a ConstraintLayout helper that positions other children. It is still a View with
   * its own id, so it is looked up and required like the other children.
   */
  @NonNull
  public final Barrier actionBarrier;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView expiryDate;

  @NonNull
  public final TextView expiryDateExpired;

  @NonNull
  public final ImageView icon;

  /**
   * Holds the binding built from the paymentSwitch child, not the raw view.
   */
  @NonNull
  public final PaymentSwitchBinding paymentSwitch;

  @NonNull
  public final TextView title;

  private PaymentOptionBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier actionBarrier,
      @NonNull MaterialButton actionButton, @NonNull TextView description,
      @NonNull TextView expiryDate, @NonNull TextView expiryDateExpired, @NonNull ImageView icon,
      @NonNull PaymentSwitchBinding paymentSwitch, @NonNull TextView title) {
    this.rootView = rootView;
    this.actionBarrier = actionBarrier;
    this.actionButton = actionButton;
    this.description = description;
    this.expiryDate = expiryDate;
    this.expiryDateExpired = expiryDateExpired;
    this.icon = icon;
    this.paymentSwitch = paymentSwitch;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root parent-based layout params without attaching it.
    // addView attaches it only on request, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.payment_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentOptionBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress so the failure message can name it. If both expiryDate and
    // title are missing, only expiryDate is reported, because it is checked first.
    missingId: {
      id = R.id.actionBarrier;
      Barrier actionBarrier = ViewBindings.findChildViewById(rootView, id);
      if (actionBarrier == null) {
        break missingId;
      }

      id = R.id.actionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.expiryDate;
      TextView expiryDate = ViewBindings.findChildViewById(rootView, id);
      if (expiryDate == null) {
        break missingId;
      }

      id = R.id.expiryDateExpired;
      TextView expiryDateExpired = ViewBindings.findChildViewById(rootView, id);
      if (expiryDateExpired == null) {
        break missingId;
      }

      // The icon and title ids come from the androidx.loader library's R class. findChildViewById
      // matches on the int value alone, so the layout's views must carry those ids.
      id = androidx.loader.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.paymentSwitch;
      View paymentSwitch = ViewBindings.findChildViewById(rootView, id);
      if (paymentSwitch == null) {
        break missingId;
      }
      PaymentSwitchBinding paymentSwitchBinding = PaymentSwitchBinding.bind(paymentSwitch);

      id = androidx.loader.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child is found, so a root of another
      // type throws ClassCastException at this point.
      return new PaymentOptionBinding((ConstraintLayout) rootView, actionBarrier, actionButton,
          description, expiryDate, expiryDateExpired, icon, paymentSwitchBinding, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
