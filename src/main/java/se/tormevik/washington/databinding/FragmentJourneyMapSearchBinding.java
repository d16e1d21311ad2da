package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;

import se.tormevik.washington.R;

/**
 * Holds the journey map search screen: the map and the search bar over it.
 */
public final class FragmentJourneyMapSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final JourneyMapSearchLayoutBinding searchLayout;

  @NonNull
  public final MapView mapView;

  private FragmentJourneyMapSearchBinding(@NonNull ConstraintLayout rootView, @NonNull JourneyMapSearchLayoutBinding searchLayout, @NonNull MapView mapView) {
    this.rootView = rootView;
    this.searchLayout = searchLayout;
    this.mapView = mapView;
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
      View searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }
      JourneyMapSearchLayoutBinding binding_searchLayout = JourneyMapSearchLayoutBinding.bind(searchLayout);

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      return new FragmentJourneyMapSearchBinding((ConstraintLayout) rootView, binding_searchLayout, mapView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
