/*
 * Binds the nim_occupancy_filter_item layout, whose MaterialCardView root contains a Barrier, a
 * MaterialSwitch, a name text and a text used as the occupancy info button. inflate produces the
 * view tree and delegates to bind. bind resolves the four children by id in order and throws,
 * naming the first one that is absent. All fields are final and set once in the private
 * constructor, so instances come only from bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;

import se.tormevik.washington.R;

public final class NimOccupancyFilterItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * A Barrier only positions other views, yet bind still requires it to be present under the root.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final MaterialSwitch checkBox;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView occupancyInfoButton;

  private NimOccupancyFilterItemBinding(@NonNull MaterialCardView rootView,
      @NonNull Barrier barrier, @NonNull MaterialSwitch checkBox, @NonNull TextView name,
      @NonNull TextView occupancyInfoButton) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.checkBox = checkBox;
    this.name = name;
    this.occupancyInfoButton = occupancyInfoButton;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NimOccupancyFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NimOccupancyFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, and the parent, if any, provides layout params. addView
    // below attaches it only when asked, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.nim_occupancy_filter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NimOccupancyFilterItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If checkBox is missing, the block is left with id equal to R.id.checkBox, and name and
    // occupancyInfoButton are never looked up.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.checkBox;
      MaterialSwitch checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.occupancyInfoButton;
      TextView occupancyInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (occupancyInfoButton == null) {
        break missingId;
      }

      // The cast requires the root to be a MaterialCardView; otherwise it throws
      // ClassCastException.
      return new NimOccupancyFilterItemBinding((MaterialCardView) rootView, barrier, checkBox, name,
          occupancyInfoButton);
    }
    // Only reached through a break, so id is always assigned here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
