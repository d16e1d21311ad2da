/*
 * Holds typed references to the journey_walking_card layout: a MaterialCardView root with three
 * TextViews, a LinearLayout, a Barrier and an included icon view wrapped in
 * JourneyWalkIconBinding. inflate creates the view tree and passes it to bind. bind looks up each
 * required child by id in field order, then either builds the binding or throws a
 * NullPointerException naming the first id it could not find. The included icon view gets its own
 * binding inside bind, so callers reach its inner views through that nested object rather than
 * through a raw View.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.tormevik.washington.R;

public final class JourneyWalkingCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView fromStopName;

  @NonNull
  public final JourneyWalkIconBinding journeyLinkIcon;

  @NonNull
  public final TextView journeyLinkLine;

  @NonNull
  public final LinearLayout linkContainer;

  @NonNull
  public final Barrier topOfLinkContainerBarrier;

  @NonNull
  public final TextView tripDuration;

  private JourneyWalkingCardBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView fromStopName, @NonNull JourneyWalkIconBinding journeyLinkIcon,
      @NonNull TextView journeyLinkLine, @NonNull LinearLayout linkContainer,
      @NonNull Barrier topOfLinkContainerBarrier, @NonNull TextView tripDuration) {
    this.rootView = rootView;
    this.fromStopName = fromStopName;
    this.journeyLinkIcon = journeyLinkIcon;
    this.journeyLinkLine = journeyLinkLine;
    this.linkContainer = linkContainer;
    this.topOfLinkContainerBarrier = topOfLinkContainerBarrier;
    this.tripDuration = tripDuration;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static JourneyWalkingCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JourneyWalkingCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this call returns the card itself rather than the parent, while a
    // non-null parent still supplies layout params. Attaching happens below and needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.journey_walking_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JourneyWalkingCardBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.fromStopName;
      // findChildViewById searches the children of rootView, not rootView itself, and returns null
      // when rootView is not a ViewGroup. In that case this first lookup fails and fromStopName is
      // the id reported.
      TextView fromStopName = ViewBindings.findChildViewById(rootView, id);
      if (fromStopName == null) {
        break missingId;
      }

      id = R.id.journeyLinkIcon;
      View journeyLinkIcon = ViewBindings.findChildViewById(rootView, id);
      if (journeyLinkIcon == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found, before the remaining lookups
      // run.
      JourneyWalkIconBinding binding_journeyLinkIcon = JourneyWalkIconBinding.bind(journeyLinkIcon);

      id = R.id.journeyLinkLine;
      TextView journeyLinkLine = ViewBindings.findChildViewById(rootView, id);
      if (journeyLinkLine == null) {
        break missingId;
      }

      id = R.id.linkContainer;
      LinearLayout linkContainer = ViewBindings.findChildViewById(rootView, id);
      if (linkContainer == null) {
        break missingId;
      }

      id = R.id.topOfLinkContainerBarrier;
      Barrier topOfLinkContainerBarrier = ViewBindings.findChildViewById(rootView, id);
      if (topOfLinkContainerBarrier == null) {
        break missingId;
      }

      id = R.id.tripDuration;
      TextView tripDuration = ViewBindings.findChildViewById(rootView, id);
      if (tripDuration == null) {
        break missingId;
      }

      return new JourneyWalkingCardBinding((MaterialCardView) rootView, fromStopName,
          binding_journeyLinkIcon, journeyLinkLine, linkContainer, topOfLinkContainerBarrier,
          tripDuration);
    }
    // id still holds the last id tried, which is the missing one. getResourceName turns it into
    // its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
