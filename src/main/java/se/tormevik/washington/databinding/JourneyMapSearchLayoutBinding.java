/*
 * Binds the search bar layout that sits over the journey map: a back button, a container frame and
 * a MapSearchToggle. It is built standalone through inflate or, on the map screen, through bind on
 * the included view that FragmentJourneyMapSearchBinding finds. bind looks up the three children
 * by id in order and throws a NullPointerException naming the first absent one.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import se.tormevik.washington.view.MapSearchToggle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.tormevik.washington.R;

/**
 * Holds the search bar over the journey map: the back button and the From/To target toggle in its container.
 */
public final class JourneyMapSearchLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final FrameLayout mapContainer;

  /**
   * An app view class; the layout must declare this id with MapSearchToggle or a subclass of it.
   */
  @NonNull
  public final MapSearchToggle mapSearchToggle;

  private JourneyMapSearchLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton, @NonNull FrameLayout mapContainer, @NonNull MapSearchToggle mapSearchToggle) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.mapContainer = mapContainer;
    this.mapSearchToggle = mapSearchToggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JourneyMapSearchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JourneyMapSearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only provides layout params. Attaching happens below
    // when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.journey_map_search_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JourneyMapSearchLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; the first null breaks out with id still set, so later views are
    // never searched.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.mapSearchToggle;
      // findChildViewById searches only below rootView, so the toggle must lie inside this layout.
      MapSearchToggle mapSearchToggle = ViewBindings.findChildViewById(rootView, id);
      if (mapSearchToggle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the included layout must keep a LinearLayout as its
      // top view.
      return new JourneyMapSearchLayoutBinding((LinearLayout) rootView, backButton, mapContainer, mapSearchToggle);
    }
    // When FragmentJourneyMapSearchBinding delegates here, this exception propagates out of its
    // bind with this layout's id in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
