/*
 * Wraps the journey_link_line layout, a LinearLayout root with two ImageViews and a LineNameView.
 * It can be bound on its own through inflate or bind. JourneyDetailsDefaultCardBinding.bind also
 * calls bind on the child it finds under R.id.journeyLinkLine, so an absent view here makes that
 * outer bind fail too.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import se.tormevik.washington.view.LineNameView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.tormevik.washington.R;

/**
 * Holds the line of a journey details card: the tinted line background with its icon, and the line name.
 */
public final class JourneyLinkLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView lineBackground;

  @NonNull
  public final ImageView lineIcon;

  @NonNull
  public final LineNameView lineName;

  private JourneyLinkLineBinding(@NonNull LinearLayout rootView, @NonNull ImageView lineBackground, @NonNull ImageView lineIcon, @NonNull LineNameView lineName) {
    this.rootView = rootView;
    this.lineBackground = lineBackground;
    this.lineIcon = lineIcon;
    this.lineName = lineName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JourneyLinkLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JourneyLinkLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; attachToParent true adds the root to parent afterwards, which
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.journey_link_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JourneyLinkLineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run lineBackground, lineIcon, lineName, and the first null result breaks out with
      // id still naming that view; for example, with lineIcon absent the message names lineIcon.
      id = R.id.lineBackground;
      ImageView lineBackground = ViewBindings.findChildViewById(rootView, id);
      if (lineBackground == null) {
        break missingId;
      }

      id = R.id.lineIcon;
      ImageView lineIcon = ViewBindings.findChildViewById(rootView, id);
      if (lineIcon == null) {
        break missingId;
      }

      id = R.id.lineName;
      // lineName must be a LineNameView; another view type under this id fails with
      // ClassCastException instead of the missing-view error.
      LineNameView lineName = ViewBindings.findChildViewById(rootView, id);
      if (lineName == null) {
        break missingId;
      }

      return new JourneyLinkLineBinding((LinearLayout) rootView, lineBackground, lineIcon, lineName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
