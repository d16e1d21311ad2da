/*
 * Binds the header_journey_suggestions layout. Its ConstraintLayout root contains two
 * NimSearchView fields, two ImageButtons, and a LinearLayout row with two TextViews. inflate loads
 * the layout and delegates to bind. bind resolves the seven children in field order, then passes
 * them to a private constructor that keeps them in final fields. A child that cannot be found ends
 * the process with a NullPointerException that names its resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.tormevik.washington.R;
import se.tormevik.washington.view.NimSearchView;

public final class HeaderJourneySuggestionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NimSearchView fromView;

  @NonNull
  public final ImageButton refreshButton;

  @NonNull
  public final ImageButton switchButton;

  @NonNull
  public final NimSearchView toView;

  @NonNull
  public final TextView whenPrefix;

  @NonNull
  public final TextView whenValue;

  @NonNull
  public final LinearLayout whenView;

  private HeaderJourneySuggestionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull NimSearchView fromView, @NonNull ImageButton refreshButton,
      @NonNull ImageButton switchButton, @NonNull NimSearchView toView,
      @NonNull TextView whenPrefix, @NonNull TextView whenValue, @NonNull LinearLayout whenView) {
    this.rootView = rootView;
    this.fromView = fromView;
    this.refreshButton = refreshButton;
    this.switchButton = switchButton;
    this.toView = toView;
    this.whenPrefix = whenPrefix;
    this.whenValue = whenValue;
    this.whenView = whenView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderJourneySuggestionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderJourneySuggestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here means the result is the layout root, not the parent; parent is used only
    // for layout params.
    View root = inflater.inflate(R.layout.header_journey_suggestions, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderJourneySuggestionsBinding bind(@NonNull View rootView) {
    // Set before every lookup, so the error message names the first missing child; if fromView is
    // absent, the later six lookups never run.
    int id;
    missingId: {
      id = R.id.fromView;
      // findChildViewById returns null when no child carries this id; that null leads to the break
      // below.
      NimSearchView fromView = ViewBindings.findChildViewById(rootView, id);
      if (fromView == null) {
        break missingId;
      }

      id = R.id.refreshButton;
      ImageButton refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.switchButton;
      ImageButton switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      id = R.id.toView;
      NimSearchView toView = ViewBindings.findChildViewById(rootView, id);
      if (toView == null) {
        break missingId;
      }

      id = R.id.whenPrefix;
      TextView whenPrefix = ViewBindings.findChildViewById(rootView, id);
      if (whenPrefix == null) {
        break missingId;
      }

      id = R.id.whenValue;
      TextView whenValue = ViewBindings.findChildViewById(rootView, id);
      if (whenValue == null) {
        break missingId;
      }

      id = R.id.whenView;
      LinearLayout whenView = ViewBindings.findChildViewById(rootView, id);
      if (whenView == null) {
        break missingId;
      }

      // Only reached when all seven lookups succeed; the cast fails if the bound view is not a
      // ConstraintLayout.
      return new HeaderJourneySuggestionsBinding((ConstraintLayout) rootView, fromView,
          refreshButton, switchButton, toView, whenPrefix, whenValue, whenView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
