/*
 * Gathers the views of the fragment_nim_dashboard layout into one holder rooted at a
 * ConstraintLayout. The holder covers the map area, the from and to search cards, the
 * previous-journeys list and several included sub-layouts. inflate loads the layout and passes its
 * root to bind. bind resolves twenty-two children by id in field order, and four of them are
 * wrapped in their own binding classes instead of being stored as plain views. The private
 * constructor only copies the results, so a caller gets either a fully resolved holder or an
 * exception naming the first child that was missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bindings.JourneyHeaderBinding;
import bindings.MyPositionButtonBinding;

import com.google.android.gms.maps.MapView;
import com.google.android.material.card.MaterialCardView;

import se.tormevik.washington.R;
import se.tormevik.washington.view.MessageView;

public final class FragmentNimDashboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final CoordinatorLayout dashboardBottomCoordinatorLayout;

  @NonNull
  public final NestedScrollView dashboardBottomNestedScrollView;

  @NonNull
  public final RelativeLayout extensionBottomContainer;

  @NonNull
  public final RelativeLayout extensionTopContainer;

  @NonNull
  public final MaterialCardView fromField;

  @NonNull
  public final TextView fromFieldText;

  @NonNull
  public final TextView fromLabel;

  @NonNull
  public final JourneyHeaderBinding header;

  @NonNull
  public final RelativeLayout mapFrameWrapper;

  @NonNull
  public final FrameLayout mapOverlay;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final MessageView messageView;

  @NonNull
  public final MyPositionButtonBinding myPositionButton;

  @NonNull
  public final PlayServicesUpdateBinding playServicesUpdateContainer;

  @NonNull
  public final PreviousJourneysEmptyBinding previousJourneysEmptyView;

  @NonNull
  public final TextView previousJourneysHeader;

  @NonNull
  public final RecyclerView previousJourneysList;

  @NonNull
  public final TextView searchFieldsHeader;

  @NonNull
  public final MaterialCardView toField;

  @NonNull
  public final TextView toFieldText;

  @NonNull
  public final TextView toLabel;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument for null.
   */
  private FragmentNimDashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomContainer,
      @NonNull CoordinatorLayout dashboardBottomCoordinatorLayout,
      @NonNull NestedScrollView dashboardBottomNestedScrollView,
      @NonNull RelativeLayout extensionBottomContainer,
      @NonNull RelativeLayout extensionTopContainer,
      @NonNull MaterialCardView fromField,
      @NonNull TextView fromFieldText,
      @NonNull TextView fromLabel,
      @NonNull JourneyHeaderBinding header,
      @NonNull RelativeLayout mapFrameWrapper,
      @NonNull FrameLayout mapOverlay,
      @NonNull MapView mapView,
      @NonNull MessageView messageView,
      @NonNull MyPositionButtonBinding myPositionButton,
      @NonNull PlayServicesUpdateBinding playServicesUpdateContainer,
      @NonNull PreviousJourneysEmptyBinding previousJourneysEmptyView,
      @NonNull TextView previousJourneysHeader,
      @NonNull RecyclerView previousJourneysList,
      @NonNull TextView searchFieldsHeader,
      @NonNull MaterialCardView toField,
      @NonNull TextView toFieldText,
      @NonNull TextView toLabel) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.dashboardBottomCoordinatorLayout = dashboardBottomCoordinatorLayout;
    this.dashboardBottomNestedScrollView = dashboardBottomNestedScrollView;
    this.extensionBottomContainer = extensionBottomContainer;
    this.extensionTopContainer = extensionTopContainer;
    this.fromField = fromField;
    this.fromFieldText = fromFieldText;
    this.fromLabel = fromLabel;
    this.header = header;
    this.mapFrameWrapper = mapFrameWrapper;
    this.mapOverlay = mapOverlay;
    this.mapView = mapView;
    this.messageView = messageView;
    this.myPositionButton = myPositionButton;
    this.playServicesUpdateContainer = playServicesUpdateContainer;
    this.previousJourneysEmptyView = previousJourneysEmptyView;
    this.previousJourneysHeader = previousJourneysHeader;
    this.previousJourneysList = previousJourneysList;
    this.searchFieldsHeader = searchFieldsHeader;
    this.toField = toField;
    this.toFieldText = toFieldText;
    this.toLabel = toLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNimDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNimDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on, so the inflater returns the layout's own ConstraintLayout;
    // a non-null parent still affects layout params.
    View root = inflater.inflate(R.layout.fragment_nim_dashboard, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNimDashboardBinding bind(@NonNull View rootView) {
    // Records the id being looked up. If, for example, mapView and toLabel are both absent, the
    // break at mapView leaves its id here, and only mapView is named in the exception.
    int id;
    // Every failed lookup jumps out of this labelled block to the error code below it, so the
    // return statement inside is reached only when all lookups succeed.
    missingId: {
      id = R.id.bottomContainer;
      ConstraintLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.dashboardBottomCoordinatorLayout;
      CoordinatorLayout dashboardBottomCoordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (dashboardBottomCoordinatorLayout == null) {
        break missingId;
      }

      id = R.id.dashboardBottomNestedScrollView;
      NestedScrollView dashboardBottomNestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (dashboardBottomNestedScrollView == null) {
        break missingId;
      }

      id = R.id.extensionBottomContainer;
      RelativeLayout extensionBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (extensionBottomContainer == null) {
        break missingId;
      }

      id = R.id.extensionTopContainer;
      RelativeLayout extensionTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (extensionTopContainer == null) {
        break missingId;
      }

      id = R.id.fromField;
      MaterialCardView fromField = ViewBindings.findChildViewById(rootView, id);
      if (fromField == null) {
        break missingId;
      }

      id = R.id.fromFieldText;
      TextView fromFieldText = ViewBindings.findChildViewById(rootView, id);
      if (fromFieldText == null) {
        break missingId;
      }

      id = R.id.fromLabel;
      TextView fromLabel = ViewBindings.findChildViewById(rootView, id);
      if (fromLabel == null) {
        break missingId;
      }

      id = R.id.header;
      // Found as a plain View, because only the binding built from it is kept.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Any exception thrown inside JourneyHeaderBinding.bind passes straight out of this method,
      // because this code catches nothing and does not report it as a missing id.
      JourneyHeaderBinding headerBinding = JourneyHeaderBinding.bind(header);

      id = R.id.mapFrameWrapper;
      RelativeLayout mapFrameWrapper = ViewBindings.findChildViewById(rootView, id);
      if (mapFrameWrapper == null) {
        break missingId;
      }

      id = R.id.mapOverlay;
      FrameLayout mapOverlay = ViewBindings.findChildViewById(rootView, id);
      if (mapOverlay == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.messageView;
      MessageView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.myPositionButton;
      View myPositionButton = ViewBindings.findChildViewById(rootView, id);
      if (myPositionButton == null) {
        break missingId;
      }
      // The raw view is dropped after wrapping; the field keeps only this binding.
      MyPositionButtonBinding myPositionButtonBinding = MyPositionButtonBinding.bind(myPositionButton);

      id = R.id.playServicesUpdateContainer;
      View playServicesUpdateContainer = ViewBindings.findChildViewById(rootView, id);
      if (playServicesUpdateContainer == null) {
        break missingId;
      }
      // Runs only after the container's own presence is checked, so bind always receives a
      // non-null view.
      PlayServicesUpdateBinding playServicesUpdateContainerBinding = PlayServicesUpdateBinding.bind(playServicesUpdateContainer);

      id = R.id.previousJourneysEmptyView;
      View previousJourneysEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (previousJourneysEmptyView == null) {
        break missingId;
      }
      // Reordering these lookups changes which id is reported when several views are missing, but
      // not the result when all are present.
      PreviousJourneysEmptyBinding previousJourneysEmptyViewBinding = PreviousJourneysEmptyBinding.bind(previousJourneysEmptyView);

      id = R.id.previousJourneysHeader;
      TextView previousJourneysHeader = ViewBindings.findChildViewById(rootView, id);
      if (previousJourneysHeader == null) {
        break missingId;
      }

      id = R.id.previousJourneysList;
      RecyclerView previousJourneysList = ViewBindings.findChildViewById(rootView, id);
      if (previousJourneysList == null) {
        break missingId;
      }

      id = R.id.searchFieldsHeader;
      TextView searchFieldsHeader = ViewBindings.findChildViewById(rootView, id);
      if (searchFieldsHeader == null) {
        break missingId;
      }

      id = R.id.toField;
      MaterialCardView toField = ViewBindings.findChildViewById(rootView, id);
      if (toField == null) {
        break missingId;
      }

      id = R.id.toFieldText;
      TextView toFieldText = ViewBindings.findChildViewById(rootView, id);
      if (toFieldText == null) {
        break missingId;
      }

      id = R.id.toLabel;
      TextView toLabel = ViewBindings.findChildViewById(rootView, id);
      if (toLabel == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; the cast throws
      // ClassCastException if rootView is not a ConstraintLayout.
      return new FragmentNimDashboardBinding((ConstraintLayout) rootView, bottomContainer,
          dashboardBottomCoordinatorLayout, dashboardBottomNestedScrollView, extensionBottomContainer,
          extensionTopContainer, fromField, fromFieldText, fromLabel, headerBinding, mapFrameWrapper,
          mapOverlay, mapView, messageView, myPositionButtonBinding, playServicesUpdateContainerBinding,
          previousJourneysEmptyViewBinding, previousJourneysHeader, previousJourneysList,
          searchFieldsHeader, toField, toFieldText, toLabel);
    }
    // Reached only through a break, and the resource name of the failed id is put into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
