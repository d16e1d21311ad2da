/*
 * Binds the line type filter layout under a LinearLayout root. Its views are a toolbar, a header,
 * an occupancy row with its info button and switch, a progress indicator, the list of filters, and
 * a footer with the done button. inflate builds the tree and passes it to bind, which finds the
 * nine children by id in a fixed order and constructs the binding only when all of them exist. The
 * first missing id ends the lookups and becomes the message of a NullPointerException. A layout
 * that drops or renames any of these ids therefore fails at bind time.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;

import se.tormevik.washington.R;
import se.tormevik.washington.view.ProgressIndicator;

/**
 * Holds the line type filter screen: toolbar, occupancy switch, the filter list and the done button.
 */
public final class LineTypeFiltersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final LinearLayout headerView;

  @NonNull
  public final LinearLayout occupancyLayout;

  @NonNull
  public final ImageButton occupancyInfoButton;

  @NonNull
  public final MaterialSwitch occupancySwitch;

  /**
   * ProgressIndicator is the app's own view class; the layout must use it, or a subclass, under
   * this id.
   */
  @NonNull
  public final ProgressIndicator progressIndicator;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout footerView;

  @NonNull
  public final MaterialButton doneButton;

  private LineTypeFiltersBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar toolbar, @NonNull LinearLayout headerView, @NonNull LinearLayout occupancyLayout, @NonNull ImageButton occupancyInfoButton, @NonNull MaterialSwitch occupancySwitch, @NonNull ProgressIndicator progressIndicator, @NonNull RecyclerView recyclerView, @NonNull LinearLayout footerView, @NonNull MaterialButton doneButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.headerView = headerView;
    this.occupancyLayout = occupancyLayout;
    this.occupancyInfoButton = occupancyInfoButton;
    this.occupancySwitch = occupancySwitch;
    this.progressIndicator = progressIndicator;
    this.recyclerView = recyclerView;
    this.footerView = footerView;
    this.doneButton = doneButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LineTypeFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is created detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LineTypeFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root. addView below does that when attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.line_type_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LineTypeFiltersBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so on a break id names exactly the missing view and
    // none of the later lookups run. For example, if only the switch is absent, id is
    // R.id.occupancySwitch.
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.headerView;
      LinearLayout headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.occupancyLayout;
      LinearLayout occupancyLayout = ViewBindings.findChildViewById(rootView, id);
      if (occupancyLayout == null) {
        break missingId;
      }

      id = R.id.occupancyInfoButton;
      ImageButton occupancyInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (occupancyInfoButton == null) {
        break missingId;
      }

      id = R.id.occupancySwitch;
      // The layout must declare this id with a MaterialSwitch, from the Material Components
      // library, to match the field's type.
      MaterialSwitch occupancySwitch = ViewBindings.findChildViewById(rootView, id);
      if (occupancySwitch == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // The lookup covers only views below this root, so another view with the id recyclerView
      // elsewhere in the window is not picked up.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.footerView;
      LinearLayout footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.doneButton;
      MaterialButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      // All nine views were found. The root is cast to LinearLayout, which throws
      // ClassCastException if the layout's top view is another type.
      return new LineTypeFiltersBinding((LinearLayout) rootView, toolbar, headerView, occupancyLayout, occupancyInfoButton, occupancySwitch, progressIndicator, recyclerView, footerView, doneButton);
    }
    // The resource name gives the id in package:type/name form, which the NullPointerException
    // message carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
