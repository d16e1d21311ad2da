/*
 * Wraps the item_available_addon layout, a LinearLayout root holding one PlusMinusRow exposed as
 * addonRow. Either inflate overload ends in bind, which finds the row by id and builds the
 * binding, or throws naming the missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.tormevik.washington.R;
import se.tormevik.washington.ticket.ticketconfigurator.PlusMinusRow;

/**
 * Holds one available addon: its article row.
 */
public final class ItemAvailableAddonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PlusMinusRow addonRow;

  private ItemAvailableAddonBinding(@NonNull LinearLayout rootView, @NonNull PlusMinusRow addonRow) {
    this.rootView = rootView;
    this.addonRow = addonRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAvailableAddonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAvailableAddonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed through to the inflater; with true the root is added to parent
    // after inflation, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_available_addon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAvailableAddonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addonRow;
      // findChildViewById returns the view typed as PlusMinusRow; a view under this id of another
      // type fails with ClassCastException here rather than the missing-view error.
      PlusMinusRow addonRow = ViewBindings.findChildViewById(rootView, id);
      if (addonRow == null) {
        break missingId;
      }

      return new ItemAvailableAddonBinding((LinearLayout) rootView, addonRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
