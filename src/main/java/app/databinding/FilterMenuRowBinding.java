/*
 * Binds a filter_menu_row layout: a LinearLayout root holding an ImageView and a TextView, each
 * found by id. inflate loads the layout and hands its root to bind. bind checks the two children
 * in field order and builds the holder only when both exist. If one is absent, it throws a
 * NullPointerException that carries that child's resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.tormevik.washington.R;

public final class FilterMenuRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView filterActive;

  @NonNull
  public final TextView walletAdapterHeader;

  private FilterMenuRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView filterActive,
      @NonNull TextView walletAdapterHeader) {
    this.rootView = rootView;
    this.filterActive = filterActive;
    this.walletAdapterHeader = walletAdapterHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterMenuRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterMenuRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so root is always the row's LinearLayout;
    // attaching, if asked for, happens in the next step.
    View root = inflater.inflate(R.layout.filter_menu_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterMenuRowBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so the error path reports whichever id failed; if both children
    // are missing, filterActive is named.
    int id;
    missingId: {
      id = R.id.filterActive;
      ImageView filterActive = ViewBindings.findChildViewById(rootView, id);
      if (filterActive == null) {
        break missingId;
      }

      id = R.id.walletAdapterHeader;
      TextView walletAdapterHeader = ViewBindings.findChildViewById(rootView, id);
      if (walletAdapterHeader == null) {
        break missingId;
      }

      // Casting to LinearLayout fails with ClassCastException if bind is given a view of another
      // type.
      return new FilterMenuRowBinding((LinearLayout) rootView, filterActive, walletAdapterHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
