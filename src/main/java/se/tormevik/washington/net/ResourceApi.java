package se.tormevik.washington.net;

import com.google.gson.JsonObject;

import markers.NonNull2;
import markers.Nullable2;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

import login.LoginRequest;
import retrofit2.Response;
import se.tormevik.washington.data.model.AppInfo;
import se.tormevik.washington.data.model.ApplicationUpdateResponse;
import se.tormevik.washington.data.model.BoBBundleResponse2;
import se.tormevik.washington.data.model.BoBManifestResponse;
import se.tormevik.washington.data.model.BoBParticipantsProductManifestRequest;
import se.tormevik.washington.data.model.BoBProductsRequest;
import se.tormevik.washington.data.model.BoBProductsResponse;
import se.tormevik.washington.data.model.BoBPurchaseDataRequest;
import se.tormevik.washington.data.model.AddonsResponse;
import se.tormevik.washington.data.model.ChallengeResponseDataModel;
import se.tormevik.washington.data.model.CardRemovalResult;
import se.tormevik.washington.data.model.ImageRequest;
import se.tormevik.washington.data.model.ImageResponse;
import se.tormevik.washington.data.model.JourneyDetailData;
import se.tormevik.washington.data.model.LendRequest;
import se.tormevik.washington.data.model.LendResponse;
import se.tormevik.washington.data.model.LendTicketResponse;
import se.tormevik.washington.data.model.LineTypeFiltersResponse;
import se.tormevik.washington.data.model.LoanInfoResponse;
import se.tormevik.washington.data.model.MobileNumberValidateRequest;
import se.tormevik.washington.data.model.MobileNumberValidateResponse;
import se.tormevik.washington.data.model.PointsResponse;
import se.tormevik.washington.data.model.ReceiptMailRequest;
import se.tormevik.washington.data.model.ReturnResponse;
import se.tormevik.washington.data.model.PurchasesResponse;
import se.tormevik.washington.data.model.RoutesPassingResponse;
import se.tormevik.washington.data.model.SearchStopAreasResult;
import se.tormevik.washington.data.model.StopAreasProposalResponse;
import se.tormevik.washington.data.model.BundlesReceivedRequest;
import se.tormevik.washington.data.model.UserAgreementResponse;
import se.tormevik.washington.data.model.purchase.TicketProposalResponse;
import se.tormevik.washington.data.model.vouchers.VoucherListResponse;
import se.tormevik.washington.data.model.vouchers.VoucherResponse;
import se.tormevik.washington.injection.ServiceLocator;
import se.tormevik.washington.ticket.data.BundleRequest;
import se.tormevik.washington.ticket.data.BundleResponse;
import se.tormevik.washington.ticket.data.BundleSignedMtbResponse;
import se.tormevik.washington.ticket.data.ResourceSyncResult;
import se.tormevik.washington.ticket.data.SignedMtbResult;
import se.tormevik.washington.ticket.data.TicketProposalRequest;
import se.tormevik.washington.ticket.data.TicketsList;
import se.tormevik.washington.ticket.data.TicketsRequest;
import se.tormevik.washington.view.model.AuthorizeRequest;
import se.tormevik.washington.view.model.PurchaseRequest;
import se.tormevik.washington.view.model.PurchaseUpdateRequest;
import se.tormevik.washington.view.model.PurchaseHistoryDataModel;
import verification.model.VerifyPurchaseModel;

public interface ResourceApi {
    /**
     * These deprecated constants repeat the values held in Endpoints. Several annotations below
     * still read them directly (bundles received, vouchers post, receipt mail and mobile number
     * validate), so a path change has to be made in both places.
     */
    @Deprecated
    @NonNull2
    String RESOURCE_LOAN_INFO = "v1/Resource/{resourceId}/LoanInfo";
    @Deprecated
    @NonNull2
    String TICKET_LEND = "v1/Ticket/{ticketId}/Lend";
    @Deprecated
    @NonNull2
    String TICKET_RETURN = "v1/Ticket/{ticketId}/Return";
    @Deprecated
    @NonNull2
    String SYNC_ALL_RESOURCES = "v1/Application/{appId}/SyncResources/All";
    @Deprecated
    @NonNull2
    String SYNC_ACTIVE_RESOURCES = "v1/Application/{appId}/SyncResources/Active";
    @Deprecated
    @NonNull2
    String TICKET_PROPOSAL = "v2/TicketProposal";
    @Deprecated
    @NonNull2
    String APPLICATION_TICKET = "v2/Application/{appId}/Ticket";
    @Deprecated
    @NonNull2
    String APPLICATION_BUNDLE = "v1/Application/{appId}/Bundle";
    @Deprecated
    @NonNull2
    String ROUTES_PASSING = "v2/StopAreas/{stopAreaId}/RoutesPassing";
    @Deprecated
    @NonNull2
    String ROUTE_LINK = "v3/routelink/{routeLinkId}";
    @Deprecated
    @NonNull2
    String BUNDLE_PURCHASE = "v2/Application/{appId}/BundlePurchase/{purchaseId}";
    @Deprecated
    @NonNull2
    String IMAGE = "v1/Image";
    @Deprecated
    @NonNull2
    String RESOURCE_LEND = "v1/Resource/{resourceId}/Lend";
    @Deprecated
    @NonNull2
    String TICKET_SIGNED_MTB = "v1/Ticket/{ticketId}/SignedMtb";
    @Deprecated
    @NonNull2
    String BUNDLE_SIGNED_MTB = "v1/Bundle/{bundleId}/SignedMtb";
    @Deprecated
    @NonNull2
    String PURCHASES_AUTHORIZE = "v1/Purchases/authorize";
    @Deprecated
    @NonNull2
    String APPLICATION = "v1/Application";
    @Deprecated
    @NonNull2
    String APPLICATION_CHALLENGE = "v1/Application/Challenge";
    @Deprecated
    @NonNull2
    String TICKET_ADDONS = "v1/Ticket/{ticketId}/Addons";
    @Deprecated
    @NonNull2
    String MY_ACCOUNT_LOGIN = "v1/MyAccount/Login";
    @Deprecated
    @NonNull2
    String TICKET_OFFER = "v4/TicketOffer";
    @Deprecated
    @NonNull2
    String POINTS = "v2/Points";
    @Deprecated
    @NonNull2
    String STOP_AREAS = "v2/StopAreas";
    @Deprecated
    @NonNull2
    String MY_ACCOUNT_VOUCHERS = "v1/MyAccount/{travellerId}/Vouchers";
    @Deprecated
    @NonNull2
    String VOUCHERS_SYNC_LOCAL = "v1/Vouchers/SyncLocal";
    @Deprecated
    @NonNull2
    String VOUCHERS_BY_CODE_OR_ID = "v1/Vouchers/{byCodeOrId}";
    @Deprecated
    @NonNull2
    String STOP_AREAS_PROPOSAL = "v2/StopAreasProposal";
    @Deprecated
    @NonNull2
    String BOB_PURCHASE_DATA = "v1/Journey/BoBPurchaseData";
    @Deprecated
    @NonNull2
    String USER_AGREEMENT = "v2/UserAgreement";
    @Deprecated
    @NonNull2
    String SYSTEM_APP_PING = "v1/System/AppPing";
    @Deprecated
    @NonNull2
    String BOB_PRODUCTS = "v1/BoBProducts";
    @Deprecated
    @NonNull2
    String BOB_MANIFEST = "v2/BoBManifest";
    @Deprecated
    @NonNull2
    String PURCHASES = "v1/Purchases";
    @Deprecated
    @NonNull2
    String PURCHASE_BY_ID = "v1/Purchases/{purchaseId}";
    @Deprecated
    @NonNull2
    String LINE_TYPE_FILTERS = "v1/LineTypeFilters";
    @Deprecated
    @NonNull2
    String BUNDLE_ACTIVATE = "v1/Bundle/{bundleId}/Activate";
    @Deprecated
    @NonNull2
    String APPLICATION_BUNDLES_RECEIVED = "v1/application/{appId}/BundlesReceived";
    @Deprecated
    @NonNull2
    String APPLICATION_RECEIPT_MAIL = "v1/application/{appId}/receipt/mail";
    @Deprecated
    @NonNull2
    String APPLICATION_PURCHASE_HISTORY = "v1/Application/PurchaseHistory";
    @Deprecated
    @NonNull2
    String MOBILE_NUMBER_VALIDATE = "v1/MobileNumber/Validate";
    @Deprecated
    @NonNull2
    String TICKET_LOAN_INFO = "v1/Ticket/{ticketId}/LoanInfo";

    //Endpoint paths as static constants.
    final class Endpoints {
        /**
         * Annotation values must be compile-time constants, which is why these are static final
         * literals. Letter case differs between paths, as in "v1/application" and "v1/Application"
         * or "routelink", so keep each one exactly as written.
         */
        @NonNull2 public static final String RESOURCE_LOAN_INFO = "v1/Resource/{resourceId}/LoanInfo";
        @NonNull2 public static final String TICKET_LEND = "v1/Ticket/{ticketId}/Lend";
        @NonNull2 public static final String TICKET_RETURN = "v1/Ticket/{ticketId}/Return";
        @NonNull2 public static final String SYNC_ALL_RESOURCES = "v1/Application/{appId}/SyncResources/All";
        @NonNull2 public static final String SYNC_ACTIVE_RESOURCES = "v1/Application/{appId}/SyncResources/Active";
        @NonNull2 public static final String TICKET_PROPOSAL = "v2/TicketProposal";
        @NonNull2 public static final String APPLICATION_TICKET = "v2/Application/{appId}/Ticket";
        @NonNull2 public static final String APPLICATION_BUNDLE = "v1/Application/{appId}/Bundle";
        @NonNull2 public static final String ROUTES_PASSING = "v2/StopAreas/{stopAreaId}/RoutesPassing";
        @NonNull2 public static final String ROUTE_LINK = "v3/routelink/{routeLinkId}";
        @NonNull2 public static final String BUNDLE_PURCHASE = "v2/Application/{appId}/BundlePurchase/{purchaseId}";
        @NonNull2 public static final String IMAGE = "v1/Image";
        @NonNull2 public static final String RESOURCE_LEND = "v1/Resource/{resourceId}/Lend";
        @NonNull2 public static final String TICKET_SIGNED_MTB = "v1/Ticket/{ticketId}/SignedMtb";
        @NonNull2 public static final String BUNDLE_SIGNED_MTB = "v1/Bundle/{bundleId}/SignedMtb";
        @NonNull2 public static final String PURCHASES_AUTHORIZE = "v1/Purchases/authorize";
        @NonNull2 public static final String APPLICATION = "v1/Application";
        @NonNull2 public static final String APPLICATION_CHALLENGE = "v1/Application/Challenge";
        @NonNull2 public static final String TICKET_ADDONS = "v1/Ticket/{ticketId}/Addons";
        @NonNull2 public static final String MY_ACCOUNT_LOGIN = "v1/MyAccount/Login";
        @NonNull2 public static final String TICKET_OFFER = "v4/TicketOffer";
        @NonNull2 public static final String POINTS = "v2/Points";
        @NonNull2 public static final String STOP_AREAS = "v2/StopAreas";
        @NonNull2 public static final String MY_ACCOUNT_VOUCHERS = "v1/MyAccount/{travellerId}/Vouchers";
        @NonNull2 public static final String VOUCHERS_SYNC_LOCAL = "v1/Vouchers/SyncLocal";
        @NonNull2 public static final String VOUCHERS_BY_CODE_OR_ID = "v1/Vouchers/{byCodeOrId}";
        @NonNull2 public static final String STOP_AREAS_PROPOSAL = "v2/StopAreasProposal";
        @NonNull2 public static final String BOB_PURCHASE_DATA = "v1/Journey/BoBPurchaseData";
        @NonNull2 public static final String USER_AGREEMENT = "v2/UserAgreement";
        @NonNull2 public static final String SYSTEM_APP_PING = "v1/System/AppPing";
        @NonNull2 public static final String BOB_PRODUCTS = "v1/BoBProducts";
        @NonNull2 public static final String BOB_MANIFEST = "v2/BoBManifest";
        @NonNull2 public static final String PURCHASES = "v1/Purchases";
        @NonNull2 public static final String PURCHASE_BY_ID = "v1/Purchases/{purchaseId}";
        @NonNull2 public static final String LINE_TYPE_FILTERS = "v1/LineTypeFilters";
        @NonNull2 public static final String BUNDLE_ACTIVATE = "v1/Bundle/{bundleId}/Activate";
        @NonNull2 public static final String APPLICATION_BUNDLES_RECEIVED = "v1/application/{appId}/BundlesReceived";
        @NonNull2 public static final String APPLICATION_RECEIPT_MAIL = "v1/application/{appId}/receipt/mail";
        @NonNull2 public static final String APPLICATION_PURCHASE_HISTORY = "v1/Application/PurchaseHistory";
        @NonNull2 public static final String MOBILE_NUMBER_VALIDATE = "v1/MobileNumber/Validate";
        @NonNull2 public static final String TICKET_LOAN_INFO = "v1/Ticket/{ticketId}/LoanInfo";
        /**
         * This is the only instance, because the constructor is private. It is exposed as
         * ENDPOINTS.
         */
        static final Endpoints INSTANCE = new Endpoints();

        private Endpoints() {}
    }
    /**
     * Interface fields are implicitly public static final, so every implementation shares this one
     * object.
     */
    Endpoints ENDPOINTS = Endpoints.INSTANCE;

    @POST(Endpoints.BUNDLE_ACTIVATE)
    @Nullable2
    Object activateBundle(
            @Path("bundleId") @NonNull2 String bundleId,
            @NonNull2 Continuation<? super Response<BoBBundleResponse2>> continuation);

    /**
     * Only ticketId is required. The offer count and position come as nullable strings, so the
     * caller formats lat, lon and diameter before passing them.
     */
    @POST(Endpoints.TICKET_ADDONS)
    @Nullable2
    Object addTicketAddons(
            @Path("ticketId") @NonNull2 String ticketId,
            @Query("ticketOffersIssued") @Nullable2 String ticketOffersIssued,
            @Query("lat") @Nullable2 String lat,
            @Query("lon") @Nullable2 String lon,
            @Query("diameter") @Nullable2 String diameter,
            @NonNull2 Continuation<? super Response<AddonsResponse>> continuation);

    /**
     * This uses PATCH rather than POST on the authorize path. The account token may be null.
     */
    @PATCH(Endpoints.PURCHASES_AUTHORIZE)
    @Nullable2
    Object authorizePurchase(
            @Header("myAccountToken") @Nullable2 String token,
            @Body @NonNull2 AuthorizeRequest request,
            @NonNull2 Continuation<? super Response<CardRemovalResult>> continuation);

    @POST(Endpoints.BOB_MANIFEST)
    @Nullable2
    Object createBobManifest(
            @Body @NonNull2 BoBParticipantsProductManifestRequest request,
            @NonNull2 Continuation<? super Response<BoBManifestResponse>> continuation);

    @POST(Endpoints.BOB_PRODUCTS)
    @Nullable2
    Object createBobProducts(
            @Body @NonNull2 BoBProductsRequest request,
            @NonNull2 Continuation<? super Response<BoBProductsResponse>> continuation);

    @POST(Endpoints.APPLICATION_BUNDLE)
    @Nullable2
    Object createBundle(
            @Header("myAccountToken") @Nullable2 String token,
            @Path("appId") @NonNull2 String appId,
            @Body @NonNull2 BundleRequest request,
            @NonNull2 Continuation<? super Response<BundleResponse>> continuation);

    @POST(Endpoints.BUNDLE_PURCHASE)
    @Nullable2
    Object createBundlePurchase(
            @Path("purchaseId") @NonNull2 String purchaseId,
            @Body @NonNull2 PurchaseUpdateRequest request,
            @Path("appId") @NonNull2 String appId,
            @Header("myAccountToken") @Nullable2 String token,
            @NonNull2 Continuation<? super Response<VerifyPurchaseModel>> continuation);

    /**
     * This uses a literal instead of Endpoints.PURCHASES. The two strings must be kept equal by
     * hand.
     */
    @POST("v1/Purchases")
    @Nullable2
    Object createPurchase(
            @Body @NonNull2 PurchaseRequest request,
            @Header("myAccountToken") @Nullable2 String token,
            @NonNull2 Continuation<? super Response<PurchasesResponse>> continuation);

    @POST(Endpoints.APPLICATION_TICKET)
    @Nullable2
    Object createTicket(
            @Header("myAccountToken") @Nullable2 String token,
            @Path("appId") @NonNull2 String appId,
            @Body @NonNull2 TicketsRequest request,
            @NonNull2 Continuation<? super Response<TicketsList>> continuation);

    @POST(Endpoints.TICKET_PROPOSAL)
    @Nullable2
    Object createTicketProposal(
            @Header("myAccountToken") @Nullable2 String myAccountToken,
            @Body @NonNull2 TicketProposalRequest request,
            @NonNull2 Continuation<? super Response<TicketProposalResponse>> continuation);

    /**
     * Every ping carries a fixed READ_TIMEOUT header with the value 20000. No other call in this
     * interface sets that header.
     */
    @GET(Endpoints.SYSTEM_APP_PING)
    @Headers({"READ_TIMEOUT: 20000"})
    @Nullable2
    Object getAppPing(
            @NonNull2 Continuation<? super Response<CardRemovalResult>> continuation);

    /**
     * The response is typed as BoBProductsRequest, the same type createBobProducts takes as its
     * body.
     */
    @POST(Endpoints.BOB_PURCHASE_DATA)
    @Nullable2
    Object getBobPurchaseData(
            @Body @NonNull2 BoBPurchaseDataRequest request,
            @NonNull2 Continuation<? super Response<BoBProductsRequest>> continuation);

    /**
     * darkTheme is a primitive, so a value is always supplied. The same holds for accessibility in
     * getPurchaseHistory.
     */
    @GET(Endpoints.LINE_TYPE_FILTERS)
    @Nullable2
    Object getLineTypeFilters(
            @Query("darkTheme") boolean darkTheme,
            @NonNull2 Continuation<? super Response<LineTypeFiltersResponse>> continuation);

    @GET(Endpoints.MY_ACCOUNT_VOUCHERS)
    @Nullable2
    Object getMyAccountVouchers(
            @Path("travellerId") @NonNull2 String travellerId,
            @Header("myAccountToken") @Nullable2 String token,
            @NonNull2 Continuation<? super Response<VoucherListResponse>> continuation);

    @GET(Endpoints.POINTS)
    @Nullable2
    Object getPoints(
            @Query("name") @Nullable2 String name,
            @NonNull2 Continuation<? super Response<PointsResponse>> continuation);

    @GET(Endpoints.APPLICATION_PURCHASE_HISTORY)
    @Nullable2
    Object getPurchaseHistory(
            @Header("myAccountToken") @Nullable2 String token,
            @Query("accessibility") boolean accessibility,
            @NonNull2 Continuation<? super Response<PurchaseHistoryDataModel>> continuation);

    @GET(Endpoints.RESOURCE_LOAN_INFO)
    @Nullable2
    Object getResourceLoanInfo(
            @Path("resourceId") @NonNull2 String resourceId,
            @Header("myAccountToken") @Nullable2 String token,
            @NonNull2 Continuation<? super Response<LoanInfoResponse>> continuation);

    @GET(Endpoints.ROUTE_LINK)
    @Nullable2
    Object getRouteLink(
            @Path("routeLinkId") @NonNull2 String routeLinkId,
            @NonNull2 Continuation<? super Response<JourneyDetailData>> continuation);

    /**
     * Defaults for maxResults, minutes and darkTheme are applied in DefaultImpls, not here.
     */
    @GET(Endpoints.ROUTES_PASSING)
    @Nullable2
    Object getRoutesPassing(
            @Path("stopAreaId") @NonNull2 String stopAreaId,
            @Query("maxResults") int maxResults,
            @Query("minutes") int minutes,
            @Query("darkTheme") boolean darkTheme,
            @NonNull2 Continuation<? super Response<RoutesPassingResponse>> continuation);

    /**
     * This holds the default-argument handling for the interface. Only getRoutesPassing has
     * defaults.
     */
    final class DefaultImpls {
        // Fills in the default arguments of getRoutesPassing for each bit set in the mask.
        public static Object getRoutesPassing$default(ResourceApi api, String stopAreaId, int maxResults, int minutes,
                boolean darkTheme, Continuation continuation, int i, Object miscellaneous) {
            // A non-null last argument marks a super call with defaults, which this path cannot
            // serve, so it fails at once.
            if (miscellaneous != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getRoutesPassing");
            }
            // Mask bit 1 belongs to stopAreaId, which has no default. Bits 2, 4 and 8 select
            // maxResults, minutes and darkTheme. For example, mask 6 gives maxResults 30 and
            // minutes 60 and keeps the caller's darkTheme.
            if ((i & 2) != 0) {
                maxResults = 30;
            }

            if ((i & 4) != 0) {
                minutes = 60;
            }

            if ((i & 8) != 0) {
                // The theme is read from ServiceLocator on each call, so it follows the current
                // setting.
                darkTheme = ServiceLocator.getInstance().isDarkTheme();
            }

            return api.getRoutesPassing(stopAreaId, maxResults, minutes, darkTheme, continuation);
        }
    }

    @POST(Endpoints.BUNDLE_SIGNED_MTB)
    @Nullable2
    Object getSignedMtbBundle(
            @Header("myAccountToken") @Nullable2 String token,
            @Path("bundleId") @NonNull2 String bundleId,
            @NonNull2 Continuation<? super Response<BundleSignedMtbResponse>> continuation);

    @POST(Endpoints.TICKET_SIGNED_MTB)
    @Nullable2
    Object getSignedMtbTicket(
            @Header("myAccountToken") @Nullable2 String token,
            @Path("ticketId") @NonNull2 String ticketId,
            @NonNull2 Continuation<? super Response<SignedMtbResult>> continuation);

    /**
     * Each map entry becomes one query parameter. An empty map adds no parameters to the path.
     */
    @GET(Endpoints.STOP_AREAS_PROPOSAL)
    @Nullable2
    Object getStopAreasProposal(
            @QueryMap @NonNull2 Map<String, String> params,
            @NonNull2 Continuation<? super Response<StopAreasProposalResponse>> continuation);

    /**
     * This takes the same query set as getSyncAllResources plus a nullable cacheTag. clientTime
     * and reason are required. The three counters and the account flag are primitives, so they are
     * always supplied.
     */
    @GET(Endpoints.SYNC_ACTIVE_RESOURCES)
    @Nullable2
    Object getSyncActiveResources(
            @Header("myAccountToken") @Nullable2 String token,
            @Path("appId") @NonNull2 String appId,
            @Query("clientTime") @NonNull2 String clientTime,
            @Query("active") int active,
            @Query("activated") int activated,
            @Query("consumed") int consumed,
            @Query("reason") @NonNull2 String reason,
            @Query("account") boolean account,
            @Query("cacheTag") @Nullable2 String cacheTag,
            @NonNull2 Continuation<? super Response<ResourceSyncResult>> continuation);

    @GET(Endpoints.SYNC_ALL_RESOURCES)
    @Nullable2
    Object getSyncAllResources(
            @Header("myAccountToken") @Nullable2 String token,
            @Path("appId") @NonNull2 String appId,
            @Query("clientTime") @NonNull2 String clientTime,
            @Query("active") int active,
            @Query("activated") int activated,
            @Query("consumed") int consumed,
            @Query("reason") @NonNull2 String reason,
            @Query("account") boolean account,
            @NonNull2 Continuation<? super Response<ResourceSyncResult>> continuation);

    @GET(Endpoints.TICKET_LOAN_INFO)
    @Nullable2
    Object getTicketLoanInfo(
            @Path("ticketId") @NonNull2 String ticketId,
            @Header("myAccountToken") @Nullable2 String token,
            @NonNull2 Continuation<? super Response<LoanInfoResponse>> continuation);

    /**
     * The body stays a raw JsonObject, so no model class fixes its fields. The same is true of
     * login.
     */
    @GET(Endpoints.TICKET_OFFER)
    @Nullable2
    Object getTicketOffer(
            @NonNull2 Continuation<? super Response<JsonObject>> continuation);

    @GET(Endpoints.USER_AGREEMENT)
    @Nullable2
    Object getUserAgreement(
            @NonNull2 Continuation<? super Response<UserAgreementResponse>> continuation);

    @POST(Endpoints.RESOURCE_LEND)
    @Nullable2
    Object lendResource(
            @Path("resourceId") @NonNull2 String resourceId,
            @Query("resourceType") @NonNull2 String resourceType,
            @Body @NonNull2 LendRequest request,
            @Header("myAccountToken") @Nullable2 String token,
            @NonNull2 Continuation<? super Response<LendResponse>> continuation);

    @POST(Endpoints.TICKET_LEND)
    @Nullable2
    Object lendTicket(
            @Path("ticketId") @NonNull2 String ticketId,
            @Body @NonNull2 LendRequest request,
            @Header("myAccountToken") @Nullable2 String token,
            @NonNull2 Continuation<? super Response<LendTicketResponse>> continuation);

    /**
     * forceLogin is a boxed Boolean so the caller can leave it null, unlike the primitive flags
     * elsewhere.
     */
    @POST(Endpoints.MY_ACCOUNT_LOGIN)
    @Nullable2
    Object login(
            @Body @NonNull2 LoginRequest request,
            @Query("forceLogin") @Nullable2 Boolean forceLogin,
            @NonNull2 Continuation<? super Response<JsonObject>> continuation);

    /**
     * byCodeOrId fills the last path segment, so one endpoint accepts either form.
     */
    @POST(Endpoints.VOUCHERS_BY_CODE_OR_ID)
    @Nullable2
    Object postVoucher(
            @Path("byCodeOrId") @NonNull2 String byCodeOrId,
            @Header("myAccountToken") @Nullable2 String token,
            @Body @NonNull2 Map<String, String> body,
            @NonNull2 Continuation<? super Response<VoucherResponse>> continuation);

    /**
     * This shares its device and screen query set with updateApplication. Registration adds
     * clientGuid and hash. Sizes and DPI values are sent as strings.
     */
    @POST(Endpoints.APPLICATION)
    @Nullable2
    Object registerApplication(
            @Query("platform") @Nullable2 String platform,
            @Query("modelName") @Nullable2 String modelName,
            @Query("appVersion") @Nullable2 String appVersion,
            @Query("osVersion") @Nullable2 String osVersion,
            @Query("osVersionExtra") @Nullable2 String osVersionExtra,
            @Query("appBuildVersion") @Nullable2 String appBuildVersion,
            @Query("deviceId") @Nullable2 String deviceId,
            @Query("heightPx") @Nullable2 String heightPx,
            @Query("widthPx") @Nullable2 String widthPx,
            @Query("dpiX") @Nullable2 String dpiX,
            @Query("dpiY") @Nullable2 String dpiY,
            @Query("dpiBucket") @Nullable2 String dpiBucket,
            @Query("clientGuid") @Nullable2 String clientGuid,
            @Query("hash") @Nullable2 String hash,
            @NonNull2 Continuation<? super Response<AppInfo>> continuation);

    /**
     * This sends a subset of the registration fields: clientGuid, modelName, appVersion, hash and
     * deviceId.
     */
    @POST(Endpoints.APPLICATION_CHALLENGE)
    @Nullable2
    Object requestChallenge(
            @Query("clientGuid") @Nullable2 String clientGuid,
            @Query("modelName") @Nullable2 String modelName,
            @Query("appVersion") @Nullable2 String appVersion,
            @Query("hash") @Nullable2 String hash,
            @Query("deviceId") @Nullable2 String deviceId,
            @NonNull2 Continuation<? super Response<ChallengeResponseDataModel>> continuation);

    @POST(Endpoints.TICKET_RETURN)
    @Nullable2
    Object returnTicket(
            @Path("ticketId") @NonNull2 String ticketId,
            @Header("myAccountToken") @Nullable2 String token,
            @NonNull2 Continuation<? super Response<ReturnResponse>> continuation);

    @GET(Endpoints.STOP_AREAS)
    @Nullable2
    Object searchStopAreas(
            @Query("name") @Nullable2 String name,
            @NonNull2 Continuation<? super Response<SearchStopAreasResult>> continuation);

    @POST(APPLICATION_BUNDLES_RECEIVED)
    @Nullable2
    Object sendBundlesReceived(
            @Body @NonNull2 BundlesReceivedRequest request,
            @Path("appId") @NonNull2 String appId,
            @NonNull2 Continuation<? super Response<CardRemovalResult>> continuation);

    /**
     * This POSTs to the same path that getMyAccountVouchers reads with GET. The body maps each key
     * to a list of strings.
     */
    @POST(MY_ACCOUNT_VOUCHERS)
    @Nullable2
    Object sendMyAccountVouchers(
            @Path("travellerId") @NonNull2 String travellerId,
            @Header("myAccountToken") @Nullable2 String token,
            @Body @NonNull2 Map<String, List<String>> body,
            @NonNull2 Continuation<? super Response<CardRemovalResult>> continuation);

    @POST(APPLICATION_RECEIPT_MAIL)
    @Nullable2
    Object sendReceiptMail(
            @Body @NonNull2 ReceiptMailRequest request,
            @Path("appId") @NonNull2 String appId,
            @Header("myAccountToken") @Nullable2 String token,
            @NonNull2 Continuation<? super Response<CardRemovalResult>> continuation);

    @POST(Endpoints.VOUCHERS_SYNC_LOCAL)
    @Nullable2
    Object syncLocalVouchers(
            @Body @NonNull2 Map<String, List<String>> body,
            @NonNull2 Continuation<? super Response<VoucherListResponse>> continuation);

    /**
     * This uses PUT on the path that registerApplication POSTs to. screenBrightness is a boxed
     * Integer so it may be null.
     */
    @PUT(Endpoints.APPLICATION)
    @Nullable2
    Object updateApplication(
            @Query("platform") @Nullable2 String platform,
            @Query("modelName") @Nullable2 String modelName,
            @Query("appVersion") @Nullable2 String appVersion,
            @Query("osVersion") @Nullable2 String osVersion,
            @Query("osVersionExtra") @Nullable2 String osVersionExtra,
            @Query("appBuildVersion") @Nullable2 String appBuildVersion,
            @Query("deviceId") @Nullable2 String deviceId,
            @Query("heightPx") @Nullable2 String heightPx,
            @Query("widthPx") @Nullable2 String widthPx,
            @Query("dpiX") @Nullable2 String dpiX,
            @Query("dpiY") @Nullable2 String dpiY,
            @Query("dpiBucket") @Nullable2 String dpiBucket,
            @Query("screenBrightness") @Nullable2 Integer screenBrightness,
            @NonNull2 Continuation<? super Response<ApplicationUpdateResponse>> continuation);

    /**
     * This literal equals Endpoints.PURCHASE_BY_ID. Keep the two in step by hand.
     */
    @PATCH("v1/Purchases/{purchaseId}")
    @Nullable2
    Object updatePurchase(
            @Path("purchaseId") @NonNull2 String purchaseId,
            @Body @NonNull2 PurchaseUpdateRequest request,
            @Header("myAccountToken") @Nullable2 String token,
            @NonNull2 Continuation<? super Response<BoBBundleResponse2>> continuation);

    @POST(Endpoints.IMAGE)
    @Nullable2
    Object uploadImage(
            @Body @NonNull2 ImageRequest request,
            @Header("myAccountToken") @Nullable2 String token,
            @NonNull2 Continuation<? super Response<ImageResponse>> continuation);

    @POST(MOBILE_NUMBER_VALIDATE)
    @Nullable2
    Object validateMobileNumber(
            @Body @NonNull2 MobileNumberValidateRequest request,
            @NonNull2 Continuation<? super Response<MobileNumberValidateResponse>> continuation);
}
