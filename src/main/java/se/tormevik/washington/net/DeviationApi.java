/*
 * Declares a Retrofit service for listing deviations and for creating, listing, updating and
 * deleting deviation subscriptions, plus fetching subscription options. Each call is a suspending
 * function: it takes a Continuation, returns Object, and delivers its Retrofit Response through
 * that continuation. A nested helper supplies the theme flag when the caller leaves it out, then
 * calls the matching interface method.
 */
package se.tormevik.washington.net;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import se.tormevik.washington.data.model.CardRemovalResult;
import se.tormevik.washington.data.model.DeviationListResponse;
import se.tormevik.washington.data.model.DeviationSubscriptionListResponse;
import se.tormevik.washington.data.model.DeviationSubscriptionOptionsRequest;
import se.tormevik.washington.data.model.DeviationSubscriptionOptionsResponse;
import se.tormevik.washington.data.model.DeviationSubscriptionRequest;
import se.tormevik.washington.data.model.JourneyTrackingUpdateRequestDataModel;
import se.tormevik.washington.injection.ServiceLocator;

public interface DeviationApi {

	/**
	 * These strings match the literals in the request annotations below, but the annotations do
	 * not read them, so editing a constant does not change any request path.
	 */
	@NotNull String deviationsPath = "v2/Application/{appId}/Deviations";
	@NotNull String subscriptionsPath = "v2/Application/{appId}/DeviationSubscriptions";
	@NotNull String subscriptionPath = "v1/Application/{appId}/DeviationSubscriptions/{id}";
	@NotNull String subscriptionOptionsPath = "v1/Journey/DeviationSubscriptionOptions";
	@NotNull String subscriptionItemPath = "v1/Application/{appId}/DeviationSubscriptions/{id}";
	@NotNull Endpoints endpoints = Endpoints.INSTANCE;

	/**
	 * Repeats the same path strings as static constants; the single INSTANCE is exposed through
	 * the interface field endpoints, and the private constructor prevents other instances.
	 */
	final class Endpoints {
		@NotNull public static final String deviationsPath = "v2/Application/{appId}/Deviations";
		@NotNull public static final String subscriptionsPath = "v2/Application/{appId}/DeviationSubscriptions";
		@NotNull public static final String subscriptionPath = "v1/Application/{appId}/DeviationSubscriptions/{id}";
		@NotNull public static final String subscriptionOptionsPath = "v1/Journey/DeviationSubscriptionOptions";
		@NotNull public static final String subscriptionItemPath = "v1/Application/{appId}/DeviationSubscriptions/{id}";

		static final Endpoints INSTANCE = new Endpoints();

		private Endpoints() {
		}
	}

	@GET("v2/Application/{appId}/Deviations")
	@Nullable
	Object getDeviations(
			@Path("appId") @NotNull String appId,
			@Query("cacheTag") @Nullable String cacheTag,
			@Query("darkTheme") @Nullable Boolean darkTheme,
			@NotNull Continuation<? super Response<DeviationListResponse>> continuation
	);

	// Fills in Kotlin default arguments; darkTheme defaults to the current theme setting.
	final static class DeviationApiDefaults {
		/**
		 * Bit value 4 in i stands for the third argument, darkTheme. With i = 4 the passed
		 * darkTheme is replaced even if it was non-null; with i = 0 the caller's value, possibly
		 * null, is sent unchanged.
		 */
		public static Object getDeviationSubscriptions(DeviationApi deviationApi, String appId, String cacheTag, Boolean darkTheme, Continuation continuation, int i, Object obj) {
			// A non-null obj is rejected before any request is made.
			if (obj != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: " + "getDeviationSubscriptions");
			}
			// The theme is read from ServiceLocator at each call, so the query reflects the
			// setting at that moment, not at construction.
			if ((i & 4) != 0) {
				darkTheme = Boolean.valueOf(ServiceLocator.getInstance().isDarkTheme());
			}
			return deviationApi.getDeviationSubscriptions(appId, cacheTag, darkTheme, continuation);
		}

		/**
		 * Same masking rule as above, delegating to getDeviations instead.
		 */
		public static Object getDeviations(DeviationApi deviationApi, String appId, String cacheTag, Boolean darkTheme, Continuation continuation, int i, Object obj) {
			if (obj != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: " + "getDeviations");
			}
			if ((i & 4) != 0) {
				darkTheme = Boolean.valueOf(ServiceLocator.getInstance().isDarkTheme());
			}
			return deviationApi.getDeviations(appId, cacheTag, darkTheme, continuation);
		}
	}

	/**
	 * Same query shape as getDeviations, so both share the darkTheme default handling.
	 */
	@GET("v2/Application/{appId}/DeviationSubscriptions")
	@Nullable
	Object getDeviationSubscriptions(
			@Path("appId") @NotNull String appId,
			@Query("cacheTag") @Nullable String cacheTag,
			@Query("darkTheme") @Nullable Boolean darkTheme,
			@NotNull Continuation<? super Response<DeviationSubscriptionListResponse>> continuation
	);

	/**
	 * The new subscription is sent as the JSON body, and the reply is read as a CardRemovalResult.
	 */
	@POST("v2/Application/{appId}/DeviationSubscriptions")
	@Nullable
	Object createDeviationSubscription(
			@Path("appId") @NotNull String appId,
			@Body @NotNull DeviationSubscriptionRequest request,
			@NotNull Continuation<? super Response<CardRemovalResult>> continuation
	);

	/**
	 * id is an int path segment; this DELETE and the PUT below target the same v1 path template.
	 */
	@DELETE("v1/Application/{appId}/DeviationSubscriptions/{id}")
	@Nullable
	Object deleteDeviationSubscription(
			@Path("appId") @NotNull String appId,
			@Path("id") int id,
			@NotNull Continuation<? super Response<CardRemovalResult>> continuation
	);

	/**
	 * PUT sends a journey-tracking update model as the body rather than a subscription request.
	 */
	@retrofit2.http.PUT("v1/Application/{appId}/DeviationSubscriptions/{id}")
	@Nullable
	Object updateDeviationSubscription(
			@Path("appId") @NotNull String appId,
			@Path("id") int id,
			@Body @NotNull JourneyTrackingUpdateRequestDataModel request,
			@NotNull Continuation<? super Response<CardRemovalResult>> continuation
	);

	/**
	 * Needs no appId, and uses POST so the options request can travel as a body.
	 */
	@POST("v1/Journey/DeviationSubscriptionOptions")
	@Nullable
	Object getDeviationSubscriptionOptions(
			@Body @NotNull DeviationSubscriptionOptionsRequest request,
			@NotNull Continuation<? super Response<DeviationSubscriptionOptionsResponse>> continuation
	);
}
