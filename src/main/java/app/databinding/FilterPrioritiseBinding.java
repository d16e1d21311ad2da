/*
 * Wraps the views of the fragment_filter_prioritise layout, which holds a toolbar, a card, a title
 * text and a list container, next to its ConstraintLayout root. The inflate overloads build the
 * view tree and hand its root to bind. bind looks up each required child by id and either returns
 * a filled binding or throws a NullPointerException naming the first id it could not find. Callers
 * reach the whole tree through getRoot and each child through the public final fields.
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

public final class FilterPrioritiseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding built by ToolbarBinding.bind from the view found under nimToolbar, not that
   * view itself.
   */
  @NonNull
  public final ToolbarBinding nimToolbar;

  @NonNull
  public final MaterialCardView prioritiseCardView;

  @NonNull
  public final MaterialTextView prioritiseTitleTxt;

  @NonNull
  public final LinearLayout priorityList;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private FilterPrioritiseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarBinding nimToolbar, @NonNull MaterialCardView prioritiseCardView,
      @NonNull MaterialTextView prioritiseTitleTxt, @NonNull LinearLayout priorityList) {
    this.rootView = rootView;
    this.nimToolbar = nimToolbar;
    this.prioritiseCardView = prioritiseCardView;
    this.prioritiseTitleTxt = prioritiseTitleTxt;
    this.priorityList = priorityList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterPrioritiseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterPrioritiseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root for that parent without attaching
    // it; the add below runs only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_filter_prioritise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterPrioritiseBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id set to that view's resource id.
    int id;
    // Example: if priorityList is absent, the three earlier lookups pass, id is set to
    // priorityList, and the break sends that id to the exception below.
    missingId: {
      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      // The nested binding is made as soon as the toolbar view is found, so it is built even when
      // a later lookup fails and bind throws.
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.prioritiseCardView;
      MaterialCardView prioritiseCardView = ViewBindings.findChildViewById(rootView, id);
      if (prioritiseCardView == null) {
        break missingId;
      }

      id = R.id.prioritiseTitleTxt;
      MaterialTextView prioritiseTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (prioritiseTitleTxt == null) {
        break missingId;
      }

      id = R.id.priorityList;
      LinearLayout priorityList = ViewBindings.findChildViewById(rootView, id);
      if (priorityList == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root type throws
      // ClassCastException here instead.
      return new FilterPrioritiseBinding((ConstraintLayout) rootView, binding_nimToolbar,
          prioritiseCardView, prioritiseTitleTxt, priorityList);
    }
    // getResourceName gives the full package:type/entry name, so the message names the exact id
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
