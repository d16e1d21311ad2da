/*
 * Inflates the search_filter_item layout and holds typed references to its ConstraintLayout root,
 * check-mark image and title and subtitle texts. Either inflate overload inflates without
 * attaching, adds the root to the parent if asked, and hands it to bind. bind resolves the three
 * children by id in turn; the first one not found ends the lookup with a NullPointerException
 * naming it, and the holder is built only when all three are present.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.tormevik.washington.R;

/**
 * Holds one option row of the search filter settings.
 */
public final class SearchFilterItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkMark;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private SearchFilterItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView checkMark, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.checkMark = checkMark;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_filter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchFilterItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order checkMark, subtitle, title, and id always holds the one being
    // tried. For example, if checkMark is found but subtitle is not, the message names subtitle
    // and title is never looked up.
    missingId: {
      id = R.id.checkMark;
      ImageView checkMark = ViewBindings.findChildViewById(rootView, id);
      if (checkMark == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails here
      // with a ClassCastException after all children were found.
      return new SearchFilterItemBinding((ConstraintLayout) rootView, checkMark, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
