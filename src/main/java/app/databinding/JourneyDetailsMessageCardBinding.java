/*
 * Binds the journey_details_message_card_view layout, whose FrameLayout root holds one required
 * child, warningMessageCard. That child is exposed as a WarningMessageBinding rather than as a
 * plain view. inflate creates the tree and hands it to bind. bind either returns the binding or
 * throws NullPointerException naming warningMessageCard.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.tormevik.washington.R;

public final class JourneyDetailsMessageCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Made by WarningMessageBinding.bind from the view found under warningMessageCard.
   */
  @NonNull
  public final WarningMessageBinding warningMessageCard;

  private JourneyDetailsMessageCardBinding(@NonNull FrameLayout rootView,
      @NonNull WarningMessageBinding warningMessageCard) {
    this.rootView = rootView;
    this.warningMessageCard = warningMessageCard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JourneyDetailsMessageCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no container layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JourneyDetailsMessageCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; the add below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.journey_details_message_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JourneyDetailsMessageCardBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's resource id.
    int id;
    // With a single lookup, leaving the block early always means id is warningMessageCard.
    missingId: {
      id = R.id.warningMessageCard;
      View warningMessageCard = ViewBindings.findChildViewById(rootView, id);
      if (warningMessageCard == null) {
        break missingId;
      }
      // The child view is found here, and its own inner views are bound by
      // WarningMessageBinding.bind.
      WarningMessageBinding binding_warningMessageCard = WarningMessageBinding.bind(warningMessageCard);

      // The root must be a FrameLayout for this cast to succeed; otherwise ClassCastException is
      // thrown.
      return new JourneyDetailsMessageCardBinding((FrameLayout) rootView,
          binding_warningMessageCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
