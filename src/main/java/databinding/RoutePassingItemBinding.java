/*
 * Binds one passing departure row under a ConstraintLayout root: line number and type, direction,
 * departure text, stops left with its icon, and a compass image. inflate builds the row from its
 * layout and hands it to bind, which resolves all seven children once so row code can update them
 * through the public final fields. Any child missing from the layout makes bind throw instead of
 * returning a partial binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.tormevik.washington.R;

/**
 * Holds one passing departure: line, direction, time left, stops left and the compass.
 */
public final class RoutePassingItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView departureText;

  @NonNull
  public final TextView lineNumber;

  @NonNull
  public final ImageView lineType;

  @NonNull
  public final ImageView stopsIcon;

  @NonNull
  public final TextView stopsLeftText;

  @NonNull
  public final TextView towards;

  @NonNull
  public final ImageView waitingLineCompass;

  private RoutePassingItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView departureText, @NonNull TextView lineNumber, @NonNull ImageView lineType, @NonNull ImageView stopsIcon, @NonNull TextView stopsLeftText, @NonNull TextView towards, @NonNull ImageView waitingLineCompass) {
    this.rootView = rootView;
    this.departureText = departureText;
    this.lineNumber = lineNumber;
    this.lineType = lineType;
    this.stopsIcon = stopsIcon;
    this.stopsLeftText = stopsLeftText;
    this.towards = towards;
    this.waitingLineCompass = waitingLineCompass;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoutePassingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoutePassingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: the root is returned as inflated, and only the explicit
    // addView below attaches it when attachToParent is true.
    View root = inflater.inflate(R.layout.route_passing_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoutePassingItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the single exit for failure: each missing child breaks out with id
    // still set to that child's id, so a layout without the compass reaches the throw with id
    // equal to R.id.waitingLineCompass after the six earlier lookups succeeded.
    missingId: {
      id = R.id.departureText;
      TextView departureText = ViewBindings.findChildViewById(rootView, id);
      if (departureText == null) {
        break missingId;
      }

      id = R.id.lineNumber;
      TextView lineNumber = ViewBindings.findChildViewById(rootView, id);
      if (lineNumber == null) {
        break missingId;
      }

      id = R.id.lineType;
      ImageView lineType = ViewBindings.findChildViewById(rootView, id);
      if (lineType == null) {
        break missingId;
      }

      id = R.id.stopsIcon;
      ImageView stopsIcon = ViewBindings.findChildViewById(rootView, id);
      if (stopsIcon == null) {
        break missingId;
      }

      id = R.id.stopsLeftText;
      TextView stopsLeftText = ViewBindings.findChildViewById(rootView, id);
      if (stopsLeftText == null) {
        break missingId;
      }

      id = R.id.towards;
      TextView towards = ViewBindings.findChildViewById(rootView, id);
      if (towards == null) {
        break missingId;
      }

      id = R.id.waitingLineCompass;
      // Checked last, so it is looked up only after all other children were found.
      ImageView waitingLineCompass = ViewBindings.findChildViewById(rootView, id);
      if (waitingLineCompass == null) {
        break missingId;
      }

      // The cast requires the inflated or passed root to be a ConstraintLayout.
      return new RoutePassingItemBinding((ConstraintLayout) rootView, departureText, lineNumber, lineType, stopsIcon, stopsLeftText, towards, waitingLineCompass);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
