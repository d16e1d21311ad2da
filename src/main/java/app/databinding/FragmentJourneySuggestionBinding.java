/*
 * Holds typed references to the views of the journey-suggestion layout, so callers can reach them
 * without repeated lookups. Either inflate overload creates the layout and hands its root to bind.
 * bind looks up each required child by id, wraps the header child in its own binding, and builds
 * the instance through the private constructor. bind stops at the first id it cannot find and
 * throws a NullPointerException naming it, so a constructed instance has every field set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

import se.tormevik.washington.R;
import se.tormevik.washington.view.ProgressIndicator;

public final class FragmentJourneySuggestionBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Refers to the same object as rootView, because bind fills it by casting the root itself rather
   * than by looking up an id.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final MaterialCardView errorCard;

  /**
   * Holds the binding built from the header child view, not the raw view.
   */
  @NonNull
  public final HeaderJourneySuggestionsBinding header;

  @NonNull
  public final ProgressIndicator progressIndicator;

  @NonNull
  public final RecyclerView searchResultList;

  @NonNull
  public final TextView searchResultListEmptyMessage;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentJourneySuggestionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull MaterialCardView errorCard, @NonNull HeaderJourneySuggestionsBinding header,
      @NonNull ProgressIndicator progressIndicator, @NonNull RecyclerView searchResultList,
      @NonNull TextView searchResultListEmptyMessage, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.errorCard = errorCard;
    this.header = header;
    this.progressIndicator = progressIndicator;
    this.searchResultList = searchResultList;
    this.searchResultListEmptyMessage = searchResultListEmptyMessage;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJourneySuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJourneySuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater give the root layout params from parent without
    // attaching it. addView then attaches it only when asked, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_journey_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJourneySuggestionBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the single exit for any missing view. Each failed lookup breaks out
    // while id still holds the id just tried, so the message below names that view. Lookups run in
    // a fixed order, so if both errorCard and toolbar are missing, only errorCard is reported.
    missingId: {
      id = R.id.appBarLayout;
      // findChildViewById searches the root's children and their subtrees and returns null when
      // nothing matches; that null triggers the break.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a CoordinatorLayout throws
      // ClassCastException here, after appBarLayout was found.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.errorCard;
      MaterialCardView errorCard = ViewBindings.findChildViewById(rootView, id);
      if (errorCard == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found, before the remaining lookups
      // run.
      HeaderJourneySuggestionsBinding headerBinding = HeaderJourneySuggestionsBinding.bind(header);

      id = R.id.progressIndicator;
      ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.searchResultList;
      RecyclerView searchResultList = ViewBindings.findChildViewById(rootView, id);
      if (searchResultList == null) {
        break missingId;
      }

      id = R.id.searchResultListEmptyMessage;
      TextView searchResultListEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (searchResultListEmptyMessage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentJourneySuggestionBinding((CoordinatorLayout) rootView, appBarLayout,
          coordinatorLayout, errorCard, headerBinding, progressIndicator, searchResultList,
          searchResultListEmptyMessage, toolbar);
    }
    // getResourceName turns the int id into its package:type/entry form, such as a name ending in
    // id/errorCard, so the message is readable rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
