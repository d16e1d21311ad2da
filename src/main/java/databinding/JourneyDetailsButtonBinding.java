/*
 * Wraps the journey_details_button layout, a FrameLayout root holding the MaterialButton exposed
 * as selectTicketButton. Both inflate overloads end in bind, which is also the entry point for a
 * root that is already inflated.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.tormevik.washington.R;

/**
 * Holds the button card of the journey details list.
 */
public final class JourneyDetailsButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton selectTicketButton;

  private JourneyDetailsButtonBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton selectTicketButton) {
    this.rootView = rootView;
    this.selectTicketButton = selectTicketButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JourneyDetailsButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates without a parent, so the root gets no layout parameters from
    // a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JourneyDetailsButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.journey_details_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JourneyDetailsButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only one child is required; if it is absent, id still holds R.id.selectTicketButton when
      // the block is left, and that name goes into the exception.
      id = R.id.selectTicketButton;
      MaterialButton selectTicketButton = ViewBindings.findChildViewById(rootView, id);
      if (selectTicketButton == null) {
        break missingId;
      }

      return new JourneyDetailsButtonBinding((FrameLayout) rootView, selectTicketButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
