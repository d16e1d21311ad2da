/*
 * Wraps the journey_details_transit_card layout, a FrameLayout root with eleven views and a walk
 * icon bound through JourneyWalkIconBinding. bind resolves the children by id in the same order as
 * the constructor's parameters, binds the walkIcon child last, and builds the binding; both
 * inflate overloads inflate the layout and then call bind. An absent child ends bind with a
 * NullPointerException that names its resource.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import app.databinding.JourneyWalkIconBinding;

import se.tormevik.washington.R;

/**
 * Holds a transit (walk or change) card of the journey details list.
 */
public final class JourneyDetailsTransitCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final View fullLineIndicator;

  @NonNull
  public final View lineIndicatorStart;

  @NonNull
  public final ImageView linkArrow;

  @NonNull
  public final View postLineIndicator;

  @NonNull
  public final View preLineIndicator;

  @NonNull
  public final TextView transitDuration;

  @NonNull
  public final TextView transitTime;

  @NonNull
  public final TextView transitTitle;

  @NonNull
  public final LinearLayout transitWalkContainer;

  @NonNull
  public final TextView transitWalkText;

  /**
   * walkIcon holds the binding built from the child found under R.id.walkIcon, not the view
   * itself.
   */
  @NonNull
  public final JourneyWalkIconBinding walkIcon;

  /**
   * Parameters follow the order of the lookups in bind; the constructor is private, so every
   * instance comes out of bind with all fields non-null.
   */
  private JourneyDetailsTransitCardBinding(@NonNull FrameLayout rootView, @NonNull MaterialCardView card, @NonNull View fullLineIndicator, @NonNull View lineIndicatorStart, @NonNull ImageView linkArrow, @NonNull View postLineIndicator, @NonNull View preLineIndicator, @NonNull TextView transitDuration, @NonNull TextView transitTime, @NonNull TextView transitTitle, @NonNull LinearLayout transitWalkContainer, @NonNull TextView transitWalkText, @NonNull JourneyWalkIconBinding walkIcon) {
    this.rootView = rootView;
    this.card = card;
    this.fullLineIndicator = fullLineIndicator;
    this.lineIndicatorStart = lineIndicatorStart;
    this.linkArrow = linkArrow;
    this.postLineIndicator = postLineIndicator;
    this.preLineIndicator = preLineIndicator;
    this.transitDuration = transitDuration;
    this.transitTime = transitTime;
    this.transitTitle = transitTitle;
    this.transitWalkContainer = transitWalkContainer;
    this.transitWalkText = transitWalkText;
    this.walkIcon = walkIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JourneyDetailsTransitCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JourneyDetailsTransitCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only supplies layout parameters; when
    // attachToParent is true the root is added below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.journey_details_transit_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JourneyDetailsTransitCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup and a null result breaks out of the block, so the error names
      // the first absent id. With card present and fullLineIndicator absent, the message names
      // fullLineIndicator and no later lookup runs.
      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.fullLineIndicator;
      // fullLineIndicator, lineIndicatorStart, postLineIndicator and preLineIndicator are taken as
      // plain View, so any view type under those ids passes.
      View fullLineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (fullLineIndicator == null) {
        break missingId;
      }

      id = R.id.lineIndicatorStart;
      View lineIndicatorStart = ViewBindings.findChildViewById(rootView, id);
      if (lineIndicatorStart == null) {
        break missingId;
      }

      id = R.id.linkArrow;
      ImageView linkArrow = ViewBindings.findChildViewById(rootView, id);
      if (linkArrow == null) {
        break missingId;
      }

      id = R.id.postLineIndicator;
      View postLineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (postLineIndicator == null) {
        break missingId;
      }

      id = R.id.preLineIndicator;
      View preLineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (preLineIndicator == null) {
        break missingId;
      }

      id = R.id.transitDuration;
      TextView transitDuration = ViewBindings.findChildViewById(rootView, id);
      if (transitDuration == null) {
        break missingId;
      }

      id = R.id.transitTime;
      TextView transitTime = ViewBindings.findChildViewById(rootView, id);
      if (transitTime == null) {
        break missingId;
      }

      id = R.id.transitTitle;
      TextView transitTitle = ViewBindings.findChildViewById(rootView, id);
      if (transitTitle == null) {
        break missingId;
      }

      id = R.id.transitWalkContainer;
      // transitWalkContainer must be a LinearLayout; a view of another type under this id fails
      // the assignment with ClassCastException rather than the missing-view error.
      LinearLayout transitWalkContainer = ViewBindings.findChildViewById(rootView, id);
      if (transitWalkContainer == null) {
        break missingId;
      }

      id = R.id.transitWalkText;
      TextView transitWalkText = ViewBindings.findChildViewById(rootView, id);
      if (transitWalkText == null) {
        break missingId;
      }

      id = R.id.walkIcon;
      // The walk icon is found as a plain View and then handed to JourneyWalkIconBinding.bind to
      // build the nested binding.
      View walkIcon = ViewBindings.findChildViewById(rootView, id);
      if (walkIcon == null) {
        break missingId;
      }
      // If the nested bind throws, its exception passes through uncaught, since this method has no
      // try block.
      JourneyWalkIconBinding binding_walkIcon = JourneyWalkIconBinding.bind(walkIcon);

      return new JourneyDetailsTransitCardBinding((FrameLayout) rootView, card, fullLineIndicator, lineIndicatorStart, linkArrow, postLineIndicator, preLineIndicator, transitDuration, transitTime, transitTitle, transitWalkContainer, transitWalkText, binding_walkIcon);
    }
    // Reached only by a break; getResourceName turns id into a package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
