/*
 * Binds the lend_ticket_period_bottom_sheet layout: a ConstraintLayout root with a RecyclerView, a
 * separator View and a title TextView. bind looks the three children up in that order and stops at
 * the first one that is absent, throwing with its resource name. Only when all three are found
 * does it build the binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.tormevik.washington.R;

public final class LendTicketPeriodBottomSheetBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView bottomSheetList;

  /**
   * Typed only as View, so a widget of any class with this id is accepted.
   */
  @NonNull
  public final View bottomSheetSeparator;

  @NonNull
  public final TextView bottomSheetTitle;

  /**
   * Same object as rootView; bind passes the root, cast to ConstraintLayout, into both slots.
   */
  @NonNull
  public final ConstraintLayout container;

  private LendTicketPeriodBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView bottomSheetList, @NonNull View bottomSheetSeparator,
      @NonNull TextView bottomSheetTitle, @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.bottomSheetList = bottomSheetList;
    this.bottomSheetSeparator = bottomSheetSeparator;
    this.bottomSheetTitle = bottomSheetTitle;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LendTicketPeriodBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LendTicketPeriodBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only supplies layout params; adding the view is left to the next step, so it
    // is attached at most once.
    View root = inflater.inflate(R.layout.lend_ticket_period_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LendTicketPeriodBottomSheetBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first view that was not found.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it holds the id that failed. For
      // example, if the list is found but the separator is not, the message names
      // bottomSheetSeparator.
      id = R.id.bottomSheetList;
      RecyclerView bottomSheetList = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetList == null) {
        break missingId;
      }

      id = R.id.bottomSheetSeparator;
      View bottomSheetSeparator = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetSeparator == null) {
        break missingId;
      }

      id = R.id.bottomSheetTitle;
      TextView bottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetTitle == null) {
        break missingId;
      }

      // There is no lookup for container because it is the root itself; a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new LendTicketPeriodBottomSheetBinding((ConstraintLayout) rootView, bottomSheetList,
          bottomSheetSeparator, bottomSheetTitle, container);
    }
    // A later view is never checked once an earlier one is missing, so the message names only the
    // first absent id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
