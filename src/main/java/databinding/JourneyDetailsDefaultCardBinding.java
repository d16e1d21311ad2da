/*
 * Wraps the journey_details_default_card layout, a LinearLayout root with nineteen views and one
 * nested binding that callers fill in through public fields. bind looks up each child by id in a
 * fixed order, binds the journeyLinkLine child through JourneyLinkLineBinding, and passes
 * everything to the private constructor; the inflate overloads inflate the layout and then call
 * bind. Any absent child stops bind with a NullPointerException naming that child's resource, so a
 * binding that exists has every field set.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.material.card.MaterialCardView;
import se.tormevik.washington.view.OccupancyView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.tormevik.washington.R;

/**
 * Holds a ride card of the journey details list: the line bar and its connectors, the from and to stops with times and
 * platforms, the line and its direction, occupancy, the cancelled label and the disruptions.
 */
public final class JourneyDetailsDefaultCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * lineIndicatorPre, lineBar and lineIndicatorPost are held as plain View, so callers get only
   * View methods on them without a cast.
   */
  @NonNull
  public final View lineIndicatorPre;

  @NonNull
  public final ImageView lineStartIcon;

  @NonNull
  public final View lineBar;

  @NonNull
  public final ImageView lineEndIcon;

  @NonNull
  public final View lineIndicatorPost;

  @NonNull
  public final MaterialCardView routeLinkInfoItemCard;

  @NonNull
  public final TextView cancelledLabel;

  /**
   * departureTime and originalDepartureTime are separate TextViews, as are arrivalTime and
   * originalArrivalTime; bind requires both of each pair to exist.
   */
  @NonNull
  public final TextView departureTime;

  @NonNull
  public final TextView originalDepartureTime;

  @NonNull
  public final TextView fromName;

  @NonNull
  public final TextView fromPosition;

  @NonNull
  public final JourneyLinkLineBinding journeyLinkLine;

  @NonNull
  public final TextView journeyLinkLineDirection;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final OccupancyView journeyDetailsOccupancyView;

  @NonNull
  public final LinearLayout disruptionsContainer;

  @NonNull
  public final TextView arrivalTime;

  @NonNull
  public final TextView originalArrivalTime;

  @NonNull
  public final TextView toName;

  @NonNull
  public final TextView toPosition;

  /**
   * The constructor takes the views in the same order bind finds them; it is private, so bind is
   * the only way to obtain an instance and every argument has already been checked for null.
   */
  private JourneyDetailsDefaultCardBinding(@NonNull LinearLayout rootView, @NonNull View lineIndicatorPre, @NonNull ImageView lineStartIcon, @NonNull View lineBar, @NonNull ImageView lineEndIcon, @NonNull View lineIndicatorPost, @NonNull MaterialCardView routeLinkInfoItemCard, @NonNull TextView cancelledLabel, @NonNull TextView departureTime, @NonNull TextView originalDepartureTime, @NonNull TextView fromName, @NonNull TextView fromPosition, @NonNull JourneyLinkLineBinding journeyLinkLine, @NonNull TextView journeyLinkLineDirection, @NonNull TextView descriptionText, @NonNull OccupancyView journeyDetailsOccupancyView, @NonNull LinearLayout disruptionsContainer, @NonNull TextView arrivalTime, @NonNull TextView originalArrivalTime, @NonNull TextView toName, @NonNull TextView toPosition) {
    this.rootView = rootView;
    this.lineIndicatorPre = lineIndicatorPre;
    this.lineStartIcon = lineStartIcon;
    this.lineBar = lineBar;
    this.lineEndIcon = lineEndIcon;
    this.lineIndicatorPost = lineIndicatorPost;
    this.routeLinkInfoItemCard = routeLinkInfoItemCard;
    this.cancelledLabel = cancelledLabel;
    this.departureTime = departureTime;
    this.originalDepartureTime = originalDepartureTime;
    this.fromName = fromName;
    this.fromPosition = fromPosition;
    this.journeyLinkLine = journeyLinkLine;
    this.journeyLinkLineDirection = journeyLinkLineDirection;
    this.descriptionText = descriptionText;
    this.journeyDetailsOccupancyView = journeyDetailsOccupancyView;
    this.disruptionsContainer = disruptionsContainer;
    this.arrivalTime = arrivalTime;
    this.originalArrivalTime = originalArrivalTime;
    this.toName = toName;
    this.toPosition = toPosition;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JourneyDetailsDefaultCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JourneyDetailsDefaultCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when a parent is given, so the parent only contributes layout
    // parameters; when attachToParent is true the root is added afterwards and parent must not be
    // null.
    View root = inflater.inflate(R.layout.journey_details_default_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JourneyDetailsDefaultCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step assigns id before the lookup; a null result breaks out of the labelled block, so
      // afterwards id holds the first id that was not found. For example, with lineBar absent the
      // exception names lineBar, even though lineIndicatorPre and lineStartIcon were found.
      id = R.id.lineIndicatorPre;
      View lineIndicatorPre = ViewBindings.findChildViewById(rootView, id);
      if (lineIndicatorPre == null) {
        break missingId;
      }

      id = R.id.lineStartIcon;
      ImageView lineStartIcon = ViewBindings.findChildViewById(rootView, id);
      if (lineStartIcon == null) {
        break missingId;
      }

      id = R.id.lineBar;
      View lineBar = ViewBindings.findChildViewById(rootView, id);
      if (lineBar == null) {
        break missingId;
      }

      id = R.id.lineEndIcon;
      ImageView lineEndIcon = ViewBindings.findChildViewById(rootView, id);
      if (lineEndIcon == null) {
        break missingId;
      }

      id = R.id.lineIndicatorPost;
      View lineIndicatorPost = ViewBindings.findChildViewById(rootView, id);
      if (lineIndicatorPost == null) {
        break missingId;
      }

      id = R.id.routeLinkInfoItemCard;
      // The card is typed as MaterialCardView; a view of another type under this id would make the
      // assignment fail with ClassCastException instead of the missing-view error.
      MaterialCardView routeLinkInfoItemCard = ViewBindings.findChildViewById(rootView, id);
      if (routeLinkInfoItemCard == null) {
        break missingId;
      }

      id = R.id.cancelledLabel;
      TextView cancelledLabel = ViewBindings.findChildViewById(rootView, id);
      if (cancelledLabel == null) {
        break missingId;
      }

      id = R.id.departureTime;
      TextView departureTime = ViewBindings.findChildViewById(rootView, id);
      if (departureTime == null) {
        break missingId;
      }

      id = R.id.originalDepartureTime;
      TextView originalDepartureTime = ViewBindings.findChildViewById(rootView, id);
      if (originalDepartureTime == null) {
        break missingId;
      }

      id = R.id.fromName;
      TextView fromName = ViewBindings.findChildViewById(rootView, id);
      if (fromName == null) {
        break missingId;
      }

      id = R.id.fromPosition;
      TextView fromPosition = ViewBindings.findChildViewById(rootView, id);
      if (fromPosition == null) {
        break missingId;
      }

      id = R.id.journeyLinkLine;
      // The journeyLinkLine child is fetched as a plain View because its children are resolved by
      // JourneyLinkLineBinding.bind.
      View journeyLinkLineView = ViewBindings.findChildViewById(rootView, id);
      if (journeyLinkLineView == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so a line view lacking lineBackground,
      // lineIcon or lineName throws from the nested bind naming that inner id, and the ids below
      // are never checked.
      JourneyLinkLineBinding journeyLinkLine = JourneyLinkLineBinding.bind(journeyLinkLineView);

      id = R.id.journeyLinkLineDirection;
      TextView journeyLinkLineDirection = ViewBindings.findChildViewById(rootView, id);
      if (journeyLinkLineDirection == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.journeyDetailsOccupancyView;
      // OccupancyView is looked up like any other view; nothing here configures it.
      OccupancyView journeyDetailsOccupancyView = ViewBindings.findChildViewById(rootView, id);
      if (journeyDetailsOccupancyView == null) {
        break missingId;
      }

      id = R.id.disruptionsContainer;
      // disruptionsContainer is typed as LinearLayout, which gives callers the LinearLayout
      // methods without a cast.
      LinearLayout disruptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (disruptionsContainer == null) {
        break missingId;
      }

      id = R.id.arrivalTime;
      TextView arrivalTime = ViewBindings.findChildViewById(rootView, id);
      if (arrivalTime == null) {
        break missingId;
      }

      id = R.id.originalArrivalTime;
      TextView originalArrivalTime = ViewBindings.findChildViewById(rootView, id);
      if (originalArrivalTime == null) {
        break missingId;
      }

      id = R.id.toName;
      TextView toName = ViewBindings.findChildViewById(rootView, id);
      if (toName == null) {
        break missingId;
      }

      id = R.id.toPosition;
      TextView toPosition = ViewBindings.findChildViewById(rootView, id);
      if (toPosition == null) {
        break missingId;
      }

      // The cast requires the card layout's root to be a LinearLayout; getRoot returns the same
      // object under that type.
      return new JourneyDetailsDefaultCardBinding((LinearLayout) rootView, lineIndicatorPre, lineStartIcon, lineBar, lineEndIcon, lineIndicatorPost, routeLinkInfoItemCard, cancelledLabel, departureTime, originalDepartureTime, fromName, fromPosition, journeyLinkLine, journeyLinkLineDirection, descriptionText, journeyDetailsOccupancyView, disruptionsContainer, arrivalTime, originalArrivalTime, toName, toPosition);
    }
    // Resources.getResourceName turns the integer id into a package:type/entry string for the
    // message; this is reached only through a break, never after the return above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
