/*
 * Binds a layout whose one required child is a date text view, exposed as dateValue. inflate
 * creates R.layout.journey_suggestion_date_header_card and passes its root to bind. bind finds
 * dateValue by id and casts the root to RelativeLayout; a missing dateValue raises a
 * NullPointerException that names its id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.tormevik.washington.R;

public final class JourneySuggestionDateHeaderCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dateValue;

  private JourneySuggestionDateHeaderCardBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dateValue) {
    this.rootView = rootView;
    this.dateValue = dateValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JourneySuggestionDateHeaderCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JourneySuggestionDateHeaderCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params from parent without attaching it.
    // addView attaches it only when asked, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.journey_suggestion_date_header_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JourneySuggestionDateHeaderCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dateValue;
      TextView dateValue = ViewBindings.findChildViewById(rootView, id);
      if (dateValue == null) {
        break missingId;
      }

      // The cast happens only after dateValue is found, so a root of another type fails with
      // ClassCastException rather than the missing-id error.
      return new JourneySuggestionDateHeaderCardBinding((RelativeLayout) rootView, dateValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
