/*
 * Binds the info box card, an icon next to a text under a MaterialCardView root. inflate creates
 * the card and passes it to bind, which finds both children once and exposes them as public final
 * fields for the caller to set. If either child is missing, bind throws naming it.
 */
package o1;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.tormevik.washington.R;

/**
 * Holds the info box layout: an icon beside a text.
 */
public final class InfoBoxBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView travellerTypeIcon;

  @NonNull
  public final TextView travellerTypeText;

  private InfoBoxBinding(@NonNull MaterialCardView rootView, @NonNull ImageView travellerTypeIcon, @NonNull TextView travellerTypeText) {
    this.rootView = rootView;
    this.travellerTypeIcon = travellerTypeIcon;
    this.travellerTypeText = travellerTypeText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the addView below attaches it when requested, so the same root is
    // returned either way.
    View root = inflater.inflate(R.layout.info_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoBoxBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The icon is looked up first, so when both children are missing the exception names the
      // icon's id.
      id = R.id.travellerTypeIcon;
      ImageView travellerTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (travellerTypeIcon == null) {
        break missingId;
      }

      id = R.id.travellerTypeText;
      TextView travellerTypeText = ViewBindings.findChildViewById(rootView, id);
      if (travellerTypeText == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException unless the bound view is a MaterialCardView.
      return new InfoBoxBinding((MaterialCardView) rootView, travellerTypeIcon, travellerTypeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
