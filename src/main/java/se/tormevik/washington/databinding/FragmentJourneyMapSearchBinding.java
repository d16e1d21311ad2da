/*
 * Binds the journey map search layout under a ConstraintLayout root. Its parts are a nested search
 * bar binding, the map view, the overlay above the map, the bottom sheet with its suggestion list,
 * and two floating action buttons. inflate builds the tree and passes its root to bind, which
 * resolves each child by id in a fixed order. bind stops with a NullPointerException naming the
 * first missing child. The search bar is not a plain view: bind finds its container and delegates
 * to JourneyMapSearchLayoutBinding.bind, so that layout's own required children must be present
 * too.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.MapView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.tormevik.washington.R;

/**
 * Holds the journey map search screen: the search bar, the map with its overlay (the centre pin), the bottom sheet
 * with the stops near the map centre, and the two action buttons (pick the centre, search the route).
 */
public final class FragmentJourneyMapSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Binding for the included search bar; its views are reached through this object rather than as
   * fields of this class.
   */
  @NonNull
  public final JourneyMapSearchLayoutBinding searchLayout;

  /**
   * This binding only looks the MapView up and forwards none of the map's lifecycle calls to it.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final FrameLayout mapOverlay;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final RecyclerView suggestionList;

  @NonNull
  public final FloatingActionButton fabPrimary;

  @NonNull
  public final FloatingActionButton fabSecondary;

  private FragmentJourneyMapSearchBinding(@NonNull ConstraintLayout rootView, @NonNull JourneyMapSearchLayoutBinding searchLayout, @NonNull MapView mapView, @NonNull FrameLayout mapOverlay, @NonNull LinearLayout bottomSheet, @NonNull RecyclerView suggestionList, @NonNull FloatingActionButton fabPrimary, @NonNull FloatingActionButton fabSecondary) {
    this.rootView = rootView;
    this.searchLayout = searchLayout;
    this.mapView = mapView;
    this.mapOverlay = mapOverlay;
    this.bottomSheet = bottomSheet;
    this.suggestionList = suggestionList;
    this.fabPrimary = fabPrimary;
    this.fabSecondary = fabSecondary;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJourneyMapSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJourneyMapSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, so parent only supplies layout params. When
    // attachToParent is true the root is added to parent explicitly, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_journey_map_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJourneyMapSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.searchLayout;
      // The include's container is found as a plain View because its typed binding is built from
      // it in the next step.
      View searchLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (searchLayoutView == null) {
        break missingId;
      }
      // The nested bind throws its own NullPointerException if the search bar lacks a required
      // child. That exception leaves this method before any later view is looked up, and its
      // message names the nested view rather than one of this layout's ids.
      JourneyMapSearchLayoutBinding searchLayout = JourneyMapSearchLayoutBinding.bind(searchLayoutView);

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.mapOverlay;
      FrameLayout mapOverlay = ViewBindings.findChildViewById(rootView, id);
      if (mapOverlay == null) {
        break missingId;
      }

      id = R.id.bottomSheet;
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.suggestionList;
      RecyclerView suggestionList = ViewBindings.findChildViewById(rootView, id);
      if (suggestionList == null) {
        break missingId;
      }

      id = R.id.fabPrimary;
      FloatingActionButton fabPrimary = ViewBindings.findChildViewById(rootView, id);
      if (fabPrimary == null) {
        break missingId;
      }

      id = R.id.fabSecondary;
      FloatingActionButton fabSecondary = ViewBindings.findChildViewById(rootView, id);
      if (fabSecondary == null) {
        break missingId;
      }

      // The cast to ConstraintLayout assumes the layout's top view type; a different root fails
      // here, only after all seven children were found.
      return new FragmentJourneyMapSearchBinding((ConstraintLayout) rootView, searchLayout, mapView, mapOverlay, bottomSheet, suggestionList, fabPrimary, fabSecondary);
    }
    // id still holds the last lookup attempted, which is the one that failed, so its resource name
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
