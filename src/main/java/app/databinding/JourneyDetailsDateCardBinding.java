/*
 * Binds the journey_details_date_card_view layout, a FrameLayout whose only required child is the
 * dateString text view. inflate inflates the layout and calls bind, which looks that child up by
 * id and throws if it is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.tormevik.washington.R;

public final class JourneyDetailsDateCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView dateString;

  private JourneyDetailsDateCardBinding(@NonNull FrameLayout rootView,
      @NonNull TextView dateString) {
    this.rootView = rootView;
    this.dateString = dateString;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JourneyDetailsDateCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JourneyDetailsDateCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only supplies layout params. Attaching is done by hand and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.journey_details_date_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JourneyDetailsDateCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With only one lookup, any break leaves id as R.id.dateString, so the error always names that
    // view.
    missingId: {
      id = R.id.dateString;
      TextView dateString = ViewBindings.findChildViewById(rootView, id);
      if (dateString == null) {
        break missingId;
      }

      // A root that is not a FrameLayout makes this cast throw ClassCastException.
      return new JourneyDetailsDateCardBinding((FrameLayout) rootView, dateString);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
