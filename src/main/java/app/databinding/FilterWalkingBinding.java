/*
 * Holds the views of the fragment_filter_walking layout under a ConstraintLayout root. These are a
 * toolbar and two cards, each with its own title text and list container. inflate builds the tree
 * and passes its root to bind. bind checks the seven required children in the order the fields are
 * declared, and either returns a binding or throws NullPointerException naming the first id not
 * found. Each field is final and set once in the constructor, so a binding keeps pointing at the
 * tree it was bound to.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import o1.ToolbarBinding;
import se.tormevik.washington.R;

public final class FilterWalkingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView maxDistanceTitle;

  /**
   * Nested binding made by ToolbarBinding.bind from the view under nimToolbar, not the view
   * itself.
   */
  @NonNull
  public final ToolbarBinding nimToolbar;

  @NonNull
  public final MaterialCardView walkingDistanceCardView;

  @NonNull
  public final LinearLayout walkingDistanceList;

  @NonNull
  public final MaterialCardView walkingSpeedCardView;

  @NonNull
  public final LinearLayout walkingSpeedList;

  @NonNull
  public final MaterialTextView walkingSpeedTitle;

  /**
   * Private, so a binding is only made by bind after every lookup has returned a view.
   */
  private FilterWalkingBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView maxDistanceTitle, @NonNull ToolbarBinding nimToolbar,
      @NonNull MaterialCardView walkingDistanceCardView, @NonNull LinearLayout walkingDistanceList,
      @NonNull MaterialCardView walkingSpeedCardView, @NonNull LinearLayout walkingSpeedList,
      @NonNull MaterialTextView walkingSpeedTitle) {
    this.rootView = rootView;
    this.maxDistanceTitle = maxDistanceTitle;
    this.nimToolbar = nimToolbar;
    this.walkingDistanceCardView = walkingDistanceCardView;
    this.walkingDistanceList = walkingDistanceList;
    this.walkingSpeedCardView = walkingSpeedCardView;
    this.walkingSpeedList = walkingSpeedList;
    this.walkingSpeedTitle = walkingSpeedTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterWalkingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterWalkingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is done below when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_filter_walking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterWalkingBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's resource id.
    int id;
    // Example: if walkingSpeedList is missing, the first five lookups succeed, id is set to
    // walkingSpeedList and the block is left. The message then reports that id, and
    // walkingSpeedTitle is never looked up.
    missingId: {
      id = R.id.maxDistanceTitle;
      MaterialTextView maxDistanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (maxDistanceTitle == null) {
        break missingId;
      }

      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      // The toolbar's nested binding is built as soon as its view is found, before the remaining
      // four lookups, so it exists even if one of them then fails.
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.walkingDistanceCardView;
      // The generic lookup result is assigned straight to MaterialCardView, so a view of another
      // class under this id ends bind with ClassCastException rather than the missing-id message.
      MaterialCardView walkingDistanceCardView = ViewBindings.findChildViewById(rootView, id);
      if (walkingDistanceCardView == null) {
        break missingId;
      }

      id = R.id.walkingDistanceList;
      LinearLayout walkingDistanceList = ViewBindings.findChildViewById(rootView, id);
      if (walkingDistanceList == null) {
        break missingId;
      }

      id = R.id.walkingSpeedCardView;
      MaterialCardView walkingSpeedCardView = ViewBindings.findChildViewById(rootView, id);
      if (walkingSpeedCardView == null) {
        break missingId;
      }

      id = R.id.walkingSpeedList;
      LinearLayout walkingSpeedList = ViewBindings.findChildViewById(rootView, id);
      if (walkingSpeedList == null) {
        break missingId;
      }

      id = R.id.walkingSpeedTitle;
      MaterialTextView walkingSpeedTitle = ViewBindings.findChildViewById(rootView, id);
      if (walkingSpeedTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; a root of another type throws
      // ClassCastException.
      return new FilterWalkingBinding((ConstraintLayout) rootView, maxDistanceTitle,
          binding_nimToolbar, walkingDistanceCardView, walkingDistanceList, walkingSpeedCardView,
          walkingSpeedList, walkingSpeedTitle);
    }
    // Only reached through a break, so id holds the resource of the failed lookup and
    // getResourceName resolves it to its full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
