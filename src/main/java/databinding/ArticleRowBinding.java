/*
 * Wraps one ticket article row: a ConstraintLayout root with name, details, information, price and
 * count TextViews, minus and plus ImageViews, a LinearLayout button group and an included payment
 * switch layout. bind resolves the nine children in alphabetical field order and stops at the
 * first missing id, throwing with its resource name. The switch's root view is wrapped in a
 * PaymentSwitchBinding, and a returned binding has every field set.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.databinding.PaymentSwitchBinding;

import se.tormevik.washington.R;

/**
 * Holds one ticket article row: name, details, information, price, the +/- stepper and the switch.
 */
public final class ArticleRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonGroup;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView information;

  @NonNull
  public final ImageView minusButton;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView nameDetails;

  @NonNull
  public final ImageView plusButton;

  @NonNull
  public final TextView price;

  /**
   * Holds a nested binding of the included switch layout rather than the raw view, so callers
   * reach the switch's own views through it.
   */
  @NonNull
  public final PaymentSwitchBinding switchBinding;

  private ArticleRowBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout buttonGroup, @NonNull TextView count, @NonNull TextView information, @NonNull ImageView minusButton, @NonNull TextView name, @NonNull TextView nameDetails, @NonNull ImageView plusButton, @NonNull TextView price, @NonNull PaymentSwitchBinding switchBinding) {
    this.rootView = rootView;
    this.buttonGroup = buttonGroup;
    this.count = count;
    this.information = information;
    this.minusButton = minusButton;
    this.name = name;
    this.nameDetails = nameDetails;
    this.plusButton = plusButton;
    this.price = price;
    this.switchBinding = switchBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding afterwards takes layout params from parent.
    // Passing attachToParent true requires parent to be non-null.
    View root = inflater.inflate(R.layout.article_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleRowBinding bind(@NonNull View rootView) {
    int id;
    // Each of the nine lookups assigns id first, so a break leaves id at the first missing view in
    // the order below.
    missingId: {
      id = R.id.buttonGroup;
      LinearLayout buttonGroup = ViewBindings.findChildViewById(rootView, id);
      if (buttonGroup == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.information;
      TextView information = ViewBindings.findChildViewById(rootView, id);
      if (information == null) {
        break missingId;
      }

      id = R.id.minusButton;
      ImageView minusButton = ViewBindings.findChildViewById(rootView, id);
      if (minusButton == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nameDetails;
      TextView nameDetails = ViewBindings.findChildViewById(rootView, id);
      if (nameDetails == null) {
        break missingId;
      }

      id = R.id.plusButton;
      ImageView plusButton = ViewBindings.findChildViewById(rootView, id);
      if (plusButton == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.switchBinding;
      // Typed as View because it is the root of an included layout, whose typed access comes from
      // PaymentSwitchBinding.
      View switchBinding = ViewBindings.findChildViewById(rootView, id);
      if (switchBinding == null) {
        break missingId;
      }
      // Runs only after the switch view is found; the outer missing-id path already covers the
      // include itself.
      PaymentSwitchBinding binding_switchBinding = PaymentSwitchBinding.bind(switchBinding);

      // Argument order must match the constructor. With five TextViews and two ImageViews, a swap
      // of same-typed arguments would still compile.
      return new ArticleRowBinding((ConstraintLayout) rootView, buttonGroup, count, information, minusButton, name, nameDetails, plusButton, price, binding_switchBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
