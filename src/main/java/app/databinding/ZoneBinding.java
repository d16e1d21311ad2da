/*
 * Wraps the zone row: a ConstraintLayout root with a MaterialButton and three TextViews for stops,
 * title and transport. inflate builds the view tree and hands it to bind, which looks up the
 * button, stops, title and transport in that order. The first absent id ends the search and is
 * reported by resource name in a NullPointerException. Otherwise all four children are stored as
 * final public fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.tormevik.washington.R;

/**
 * Holds the zone row of the ticket configurator: title, stops, transport and a button to change the zone.
 */
public final class ZoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Unlike the other children this is a MaterialButton, so the lookup below is typed to that class
   * and fails with ClassCastException if the view under this id is another type.
   */
  @NonNull
  public final MaterialButton zoneButton;

  @NonNull
  public final TextView zoneStops;

  @NonNull
  public final TextView zoneTitle;

  @NonNull
  public final TextView zoneTransport;

  private ZoneBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton zoneButton, @NonNull TextView zoneStops, @NonNull TextView zoneTitle, @NonNull TextView zoneTransport) {
    this.rootView = rootView;
    this.zoneButton = zoneButton;
    this.zoneStops = zoneStops;
    this.zoneTitle = zoneTitle;
    this.zoneTransport = zoneTransport;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. The view is added to it below when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.zone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.zoneButton;
      MaterialButton zoneButton = ViewBindings.findChildViewById(rootView, id);
      if (zoneButton == null) {
        break missingId;
      }

      id = R.id.zoneStops;
      TextView zoneStops = ViewBindings.findChildViewById(rootView, id);
      if (zoneStops == null) {
        break missingId;
      }

      id = R.id.zoneTitle;
      TextView zoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (zoneTitle == null) {
        break missingId;
      }

      id = R.id.zoneTransport;
      TextView zoneTransport = ViewBindings.findChildViewById(rootView, id);
      if (zoneTransport == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a ConstraintLayout; any other root
      // type throws ClassCastException here.
      return new ZoneBinding((ConstraintLayout) rootView, zoneButton, zoneStops, zoneTitle, zoneTransport);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
