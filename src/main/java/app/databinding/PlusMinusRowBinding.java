/*
 * Binds the plus_minus_row layout: a ConstraintLayout row with text views for name, name details,
 * information, price and count, minus and plus ImageViews, a LinearLayout, two Barriers, a
 * Placeholder and an included switch. bind resolves twelve children by id in a fixed order,
 * sharing one id variable so that a break names the first absent view. The rowSwitch child is
 * handed on to PaymentSwitchBinding.bind and kept as that nested binding rather than as a view.
 * Every view field is non-null whenever a binding is returned.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.tormevik.washington.R;

public final class PlusMinusRowBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonGroup;

  /**
   * Barrier and Placeholder are ConstraintLayout helper objects. They are exposed like the visible
   * views, and bind still requires them to be present.
   */
  @NonNull
  public final Barrier contentBottomBarrier;

  @NonNull
  public final Placeholder parentEnd;

  @NonNull
  public final TextView rowCount;

  @NonNull
  public final Barrier rowEndBarrier;

  @NonNull
  public final TextView rowInformation;

  @NonNull
  public final ImageView rowMinusButton;

  @NonNull
  public final TextView rowName;

  @NonNull
  public final TextView rowNameDetails;

  @NonNull
  public final ImageView rowPlusButton;

  @NonNull
  public final TextView rowPrice;

  /**
   * Holds the nested binding built from the rowSwitch child, not the child view itself.
   */
  @NonNull
  public final PaymentSwitchBinding rowSwitch;

  private PlusMinusRowBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout buttonGroup,
      @NonNull Barrier contentBottomBarrier, @NonNull Placeholder parentEnd,
      @NonNull TextView rowCount, @NonNull Barrier rowEndBarrier, @NonNull TextView rowInformation,
      @NonNull ImageView rowMinusButton, @NonNull TextView rowName,
      @NonNull TextView rowNameDetails, @NonNull ImageView rowPlusButton, @NonNull TextView rowPrice,
      @NonNull PaymentSwitchBinding rowSwitch) {
    this.rootView = rootView;
    this.buttonGroup = buttonGroup;
    this.contentBottomBarrier = contentBottomBarrier;
    this.parentEnd = parentEnd;
    this.rowCount = rowCount;
    this.rowEndBarrier = rowEndBarrier;
    this.rowInformation = rowInformation;
    this.rowMinusButton = rowMinusButton;
    this.rowName = rowName;
    this.rowNameDetails = rowNameDetails;
    this.rowPlusButton = rowPlusButton;
    this.rowPrice = rowPrice;
    this.rowSwitch = rowSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlusMinusRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlusMinusRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below rather than passed to inflate, so the root is bound
    // the same way whether or not it is attached.
    View root = inflater.inflate(R.layout.plus_minus_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlusMinusRowBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first view that was not found.
    int id;
    missingId: {
      // Lookups run in alphabetical order of the field names. The first one that returns null
      // decides the id named in the exception, even if later views are absent too.
      id = R.id.buttonGroup;
      LinearLayout buttonGroup = ViewBindings.findChildViewById(rootView, id);
      if (buttonGroup == null) {
        break missingId;
      }

      id = R.id.contentBottomBarrier;
      Barrier contentBottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (contentBottomBarrier == null) {
        break missingId;
      }

      id = R.id.parentEnd;
      Placeholder parentEnd = ViewBindings.findChildViewById(rootView, id);
      if (parentEnd == null) {
        break missingId;
      }

      id = R.id.rowCount;
      TextView rowCount = ViewBindings.findChildViewById(rootView, id);
      if (rowCount == null) {
        break missingId;
      }

      id = R.id.rowEndBarrier;
      Barrier rowEndBarrier = ViewBindings.findChildViewById(rootView, id);
      if (rowEndBarrier == null) {
        break missingId;
      }

      id = R.id.rowInformation;
      TextView rowInformation = ViewBindings.findChildViewById(rootView, id);
      if (rowInformation == null) {
        break missingId;
      }

      id = R.id.rowMinusButton;
      ImageView rowMinusButton = ViewBindings.findChildViewById(rootView, id);
      if (rowMinusButton == null) {
        break missingId;
      }

      id = R.id.rowName;
      TextView rowName = ViewBindings.findChildViewById(rootView, id);
      if (rowName == null) {
        break missingId;
      }

      id = R.id.rowNameDetails;
      TextView rowNameDetails = ViewBindings.findChildViewById(rootView, id);
      if (rowNameDetails == null) {
        break missingId;
      }

      id = R.id.rowPlusButton;
      ImageView rowPlusButton = ViewBindings.findChildViewById(rootView, id);
      if (rowPlusButton == null) {
        break missingId;
      }

      id = R.id.rowPrice;
      TextView rowPrice = ViewBindings.findChildViewById(rootView, id);
      if (rowPrice == null) {
        break missingId;
      }

      id = R.id.rowSwitch;
      // Fetched as a plain View. Its typed children are left to PaymentSwitchBinding.bind, which
      // runs only after the null check, so it is never called with null.
      View rowSwitch = ViewBindings.findChildViewById(rootView, id);
      if (rowSwitch == null) {
        break missingId;
      }
      // This call is still inside the labelled block: if PaymentSwitchBinding.bind throws, that
      // exception propagates as is and the missing-id message below is not built.
      PaymentSwitchBinding binding_rowSwitch = PaymentSwitchBinding.bind(rowSwitch);

      // Arguments are positional and several share the TextView, ImageView or Barrier type.
      // Keeping this order aligned with the constructor's parameters is what puts each view in its
      // matching field.
      return new PlusMinusRowBinding((ConstraintLayout) rootView, buttonGroup, contentBottomBarrier,
          parentEnd, rowCount, rowEndBarrier, rowInformation, rowMinusButton, rowName, rowNameDetails,
          rowPlusButton, rowPrice, binding_rowSwitch);
    }
    // Only a break reaches here. For example, a layout without rowPrice but with every earlier
    // view passes ten lookups and fails here with rowPrice's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
