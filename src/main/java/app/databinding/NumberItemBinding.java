/*
 * Wraps the number_item layout, a MaterialCardView root whose detailRow child is bound as a
 * DetailRowBinding. Binding happens on two levels: this bind finds the row by id, then
 * DetailRowBinding.bind checks the row's own arrow, subtitle and title.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.tormevik.washington.R;

/**
 * Holds a clickable card with one detail row.
 */
public final class NumberItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final DetailRowBinding detailRow;

  private NumberItemBinding(@NonNull MaterialCardView rootView, @NonNull DetailRowBinding detailRow) {
    this.rootView = rootView;
    this.detailRow = detailRow;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumberItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so bind gets the card itself. Attaching, when asked, needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.number_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumberItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.detailRow;
      // The row is looked up as a plain View because its typed binding comes from DetailRowBinding
      // rather than from a cast.
      View detailRow = ViewBindings.findChildViewById(rootView, id);
      if (detailRow == null) {
        break missingId;
      }
      // A row missing one of its own children makes DetailRowBinding.bind throw, naming that
      // child, before this binding is built.
      DetailRowBinding binding_detailRow = DetailRowBinding.bind(detailRow);

      return new NumberItemBinding((MaterialCardView) rootView, binding_detailRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
