/*
 * Inflates search_filter_settings and gives typed access to its MaterialToolbar and the three
 * LinearLayout containers priority, walkingPace and distance. inflate inflates the layout
 * unattached, optionally adds it to the parent, then calls bind. bind finds the four children by
 * id in a fixed order and builds the holder only when every lookup succeeds. Otherwise it throws a
 * NullPointerException naming the first id that was not found.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import se.tormevik.washington.R;

/**
 * Holds the search filter settings screen: a toolbar and the option groups for priority, walking pace and distance.
 */
public final class SearchFilterSettingsBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, whose return type is narrowed from View to
   * LinearLayout, so callers get the root without casting.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final LinearLayout priority;

  @NonNull
  public final LinearLayout walkingPace;

  @NonNull
  public final LinearLayout distance;

  private SearchFilterSettingsBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar toolbar, @NonNull LinearLayout priority, @NonNull LinearLayout walkingPace, @NonNull LinearLayout distance) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.priority = priority;
    this.walkingPace = walkingPace;
    this.distance = distance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFilterSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchFilterSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build the root's layout params from it even though
    // attaching is left to addView below.
    View root = inflater.inflate(R.layout.search_filter_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchFilterSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Found views are locals of this block, so none are kept on failure. A break carries out only
    // id, which the resource-name lookup after the block turns into a readable name such as the
    // package, type and entry of R.id.walkingPace.
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.priority;
      LinearLayout priority = ViewBindings.findChildViewById(rootView, id);
      if (priority == null) {
        break missingId;
      }

      id = R.id.walkingPace;
      LinearLayout walkingPace = ViewBindings.findChildViewById(rootView, id);
      if (walkingPace == null) {
        break missingId;
      }

      id = R.id.distance;
      LinearLayout distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      // The unchecked cast requires the layout's root element to be a LinearLayout.
      return new SearchFilterSettingsBinding((LinearLayout) rootView, toolbar, priority, walkingPace, distance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
