/*
 * Binds the booking summary layout to typed fields for its toolbar, the route view, the details
 * list and the done button. Both inflate overloads end in bind, which finds the four children by
 * id in a fixed order and wraps them together with the LinearLayout root. If any child is absent,
 * bind throws instead, so callers never get a partly filled binding.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import se.tormevik.washington.R;
import se.tormevik.washington.booking.BookingRouteLinkView;

/**
 * Holds the booking summary screen: toolbar, the booked ride, the list of the booking's details
 * and the Done button.
 */
public final class BookingSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final BookingRouteLinkView routeLinkInfoItem;

  @NonNull
  public final RecyclerView reviewBookingList;

  @NonNull
  public final Button bookingDoneButton;

  private BookingSummaryBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar toolbar,
      @NonNull BookingRouteLinkView routeLinkInfoItem, @NonNull RecyclerView reviewBookingList,
      @NonNull Button bookingDoneButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.routeLinkInfoItem = routeLinkInfoItem;
    this.reviewBookingList = reviewBookingList;
    this.bookingDoneButton = bookingDoneButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout params from a container and is not attached; the
    // caller adds getRoot where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookingSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater compute layout params from it
    // without adding the view. addView below does the attaching and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.booking_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingSummaryBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks out of this block with id set to the missing view's id,
    // skipping the construction.
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The layout must declare this id with BookingRouteLinkView, the app's own view class, or a
      // subclass of it, to match the field's type.
      id = R.id.routeLinkInfoItem;
      BookingRouteLinkView routeLinkInfoItem = ViewBindings.findChildViewById(rootView, id);
      if (routeLinkInfoItem == null) {
        break missingId;
      }

      id = R.id.reviewBookingList;
      RecyclerView reviewBookingList = ViewBindings.findChildViewById(rootView, id);
      if (reviewBookingList == null) {
        break missingId;
      }

      id = R.id.bookingDoneButton;
      Button bookingDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (bookingDoneButton == null) {
        break missingId;
      }

      return new BookingSummaryBinding((LinearLayout) rootView, toolbar, routeLinkInfoItem,
          reviewBookingList, bookingDoneButton);
    }
    // The resource name of the failed id goes into the NullPointerException message so the missing
    // view can be named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
