/*
 * Turns a stop-area proposal response into the arguments for the ticket configurator. Each travel
 * point becomes a view model, and the crossing type and direction strings are mapped to activation
 * enums. Unknown strings fall back to UNDEFINED or NONE instead of failing.
 */
package se.tormevik.washington.ticket.ticketconfigurator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import se.tormevik.utilities.CollectionUtils;
import se.tormevik.washington.data.model.LocationType;
import se.tormevik.washington.data.model.StopAreasProposalResponse;
import se.tormevik.washington.data.model.TravelPointData;
import se.tormevik.washington.utils.ActivationUtils;
import se.tormevik.washington.view.model.TravelPointViewModel;

public class TravelRouteFactory {
  /**
   * Matching against these strings is exact and case-sensitive, so "ferry" maps to UNDEFINED.
   */
  private static final String BRIDGE_TYPE = "Bridge";
  private static final String FERRY_TYPE = "Ferry";
  private static final String TOWARDS_DENMARK = "TowardsDenmark";
  private static final String TOWARDS_SWEDEN = "TowardsSweden";

  private TravelRouteFactory() {
  }

  public static TicketConfiguratorArgs createRoute(@NonNull StopAreasProposalResponse dataModel,
      @Nullable final String offerId) throws IllegalArgumentException {
    List<TravelPointViewModel> points = new ArrayList<>();
    // An empty point list throws IllegalArgumentException, so callers must handle that instead of
    // receiving an empty route.
    if (CollectionUtils.isEmpty(dataModel.getTravelPoints())) {
      throw new IllegalArgumentException("Missing travel points");
    } else {
      for(TravelPointData point : dataModel.getTravelPoints()) {
        // Every point is marked as a plain LOCATION, with null as the last argument and the order
        // of the response kept.
        points.add(TravelPointViewModel.Companion.create(point.getId(), point.getName(), LocationType.LOCATION, point.getLatitude(),
            point.getLongitude(), point.getAreaId(), null));
      }

      String crossingType = dataModel.getCrossingType();
      ActivationUtils.ActivationMode transportMode;
      // Calling equals on the constant makes a null crossing type fall through to UNDEFINED
      // without throwing.
      if (BRIDGE_TYPE.equals(crossingType)) {
        transportMode = ActivationUtils.ActivationMode.BRIDGE;
      } else if (FERRY_TYPE.equals(crossingType)) {
        transportMode = ActivationUtils.ActivationMode.FERRY;
      } else {
        transportMode = ActivationUtils.ActivationMode.UNDEFINED;
      }

      String directionName = dataModel.getDirection();
      ActivationUtils.ActivationType direction;
      // "TowardsSweden" gives TO_SWEDEN; null or any other value gives NONE.
      if (TOWARDS_DENMARK.equals(directionName)) {
        direction = ActivationUtils.ActivationType.TO_DENMARK;
      } else if (TOWARDS_SWEDEN.equals(directionName)) {
        direction = ActivationUtils.ActivationType.TO_SWEDEN;
      } else {
        direction = ActivationUtils.ActivationType.NONE;
      }

      // offerId may be null and is passed through as given.
      return new TicketConfiguratorArgs(offerId, points, transportMode, direction);
    }
  }
}
