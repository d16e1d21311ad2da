/*
 * Holds the views of an existing_addons_item layout: its ConstraintLayout root and three
 * TextViews, fixed once built. Both inflate overloads load the layout and pass the root to bind.
 * bind looks up each child by id before it calls the private constructor, so every public field is
 * non-null. A missing child ends bind with a NullPointerException that names that child's
 * resource.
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

public final class ExistingAddonsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addonDescription;

  @NonNull
  public final TextView addonEndTime;

  @NonNull
  public final TextView counter;

  private ExistingAddonsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addonDescription, @NonNull TextView addonEndTime,
      @NonNull TextView counter) {
    this.rootView = rootView;
    this.addonDescription = addonDescription;
    this.addonEndTime = addonEndTime;
    this.counter = counter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExistingAddonsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExistingAddonsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater, so the call returns the layout's own root
    // rather than the parent, while a non-null parent can still supply layout params.
    View root = inflater.inflate(R.layout.existing_addons_item, parent, false);
    // When attachToParent is true, parent must be non-null; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExistingAddonsItemBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup in progress, so after a break it names the first child
    // that was not found.
    int id;
    missingId: {
      id = R.id.addonDescription;
      TextView addonDescription = ViewBindings.findChildViewById(rootView, id);
      if (addonDescription == null) {
        break missingId;
      }

      id = R.id.addonEndTime;
      TextView addonEndTime = ViewBindings.findChildViewById(rootView, id);
      if (addonEndTime == null) {
        break missingId;
      }

      id = R.id.counter;
      TextView counter = ViewBindings.findChildViewById(rootView, id);
      if (counter == null) {
        break missingId;
      }

      // The cast requires the bound view to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ExistingAddonsItemBinding((ConstraintLayout) rootView, addonDescription,
          addonEndTime, counter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
