/*
 * Inflates the occupancy_info layout and keeps typed references to its LinearLayout root and its
 * one TextView. Both inflate overloads end in bind, which looks the text view up by id and either
 * builds the holder or throws a NullPointerException naming the missing id.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.tormevik.washington.R;

/**
 * Holds the occupancy information screen.
 */
public final class OccupancyInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView occupancyInfoText;

  private OccupancyInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView occupancyInfoText) {
    this.rootView = rootView;
    this.occupancyInfoText = occupancyInfoText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OccupancyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OccupancyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false so the inflater returns the layout's own root,
    // which is what bind needs. The parent still supplies layout params, and addView attaches it
    // afterwards; attachToParent may only be true when a parent is given.
    View root = inflater.inflate(R.layout.occupancy_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OccupancyInfoBinding bind(@NonNull View rootView) {
    int id;
    // The id is stored before each lookup, so after a break it still holds the id that failed. The
    // exception below then names that view by its resource name.
    missingId: {
      id = R.id.occupancyInfoText;
      TextView occupancyInfoText = ViewBindings.findChildViewById(rootView, id);
      if (occupancyInfoText == null) {
        break missingId;
      }

      return new OccupancyInfoBinding((LinearLayout) rootView, occupancyInfoText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
