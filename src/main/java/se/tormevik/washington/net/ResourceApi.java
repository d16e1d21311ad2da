/*
 * Declares the Retrofit service for the backend's REST calls. Each abstract method pairs an HTTP
 * verb with a path from Endpoints and binds its parameters by annotation. Because each method
 * takes a Continuation as its last parameter, Retrofit treats it as a Kotlin suspend function
 * whose outcome is a Response wrapper: a non-2xx reply comes back as a Response whose body is
 * null, not as an exception. Path templates carry placeholders such as {appId}, which the matching
 * @Path argument fills in. DefaultImpls supplies default values for getRoutesPassing, chosen by a
 * bit mask.
 */
package se.tormevik.washington.net;

import com.google.gson.JsonObject;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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

/**
 * Every abstract method carries exactly one HTTP-method annotation, which Retrofit requires before
 * it can build a proxy for this interface.
 */
public interface ResourceApi {
    /**
     * These deprecated constants repeat the values held in Endpoints. The annotations below read
     * Endpoints only, so a path change made there does not reach these copies.
     */
    @Deprecated
    @NonNull
    String RESOURCE_LOAN_INFO = "v1/Resource/{resourceId}/LoanInfo";
    /**
     * Interface fields are implicitly public, static and final, so each of these literals is a
     * compile-time constant, just like its Endpoints twin.
     */
    @Deprecated
    @NonNull
    String TICKET_LEND = "v1/Ticket/{ticketId}/Lend";
    @Deprecated
    @NonNull
    String TICKET_RETURN = "v1/Ticket/{ticketId}/Return";
    @Deprecated
    @NonNull
    String SYNC_ALL_RESOURCES = "v1/Application/{appId}/SyncResources/All";
    @Deprecated
    @NonNull
    String SYNC_ACTIVE_RESOURCES = "v1/Application/{appId}/SyncResources/Active";
    @Deprecated
    @NonNull
    String TICKET_PROPOSAL = "v2/TicketProposal";
    @Deprecated
    @NonNull
    String APPLICATION_TICKET = "v2/Application/{appId}/Ticket";
    @Deprecated
    @NonNull
    String APPLICATION_BUNDLE = "v1/Application/{appId}/Bundle";
    @Deprecated
    @NonNull
    String ROUTES_PASSING = "v2/StopAreas/{stopAreaId}/RoutesPassing";
    @Deprecated
    @NonNull
    String ROUTE_LINK = "v3/routelink/{routeLinkId}";
    @Deprecated
    @NonNull
    String BUNDLE_PURCHASE = "v2/Application/{appId}/BundlePurchase/{purchaseId}";
    @Deprecated
    @NonNull
    String IMAGE = "v1/Image";
    @Deprecated
    @NonNull
    String RESOURCE_LEND = "v1/Resource/{resourceId}/Lend";
    @Deprecated
    @NonNull
    String TICKET_SIGNED_MTB = "v1/Ticket/{ticketId}/SignedMtb";
    @Deprecated
    @NonNull
    String BUNDLE_SIGNED_MTB = "v1/Bundle/{bundleId}/SignedMtb";
    @Deprecated
    @NonNull
    String PURCHASES_AUTHORIZE = "v1/Purchases/authorize";
    @Deprecated
    @NonNull
    String APPLICATION = "v1/Application";
    @Deprecated
    @NonNull
    String APPLICATION_CHALLENGE = "v1/Application/Challenge";
    @Deprecated
    @NonNull
    String TICKET_ADDONS = "v1/Ticket/{ticketId}/Addons";
    @Deprecated
    @NonNull
    String MY_ACCOUNT_LOGIN = "v1/MyAccount/Login";
    @Deprecated
    @NonNull
    String TICKET_OFFER = "v4/TicketOffer";
    @Deprecated
    @NonNull
    String POINTS = "v2/Points";
    @Deprecated
    @NonNull
    String STOP_AREAS = "v2/StopAreas";
    @Deprecated
    @NonNull
    String MY_ACCOUNT_VOUCHERS = "v1/MyAccount/{travellerId}/Vouchers";
    @Deprecated
    @NonNull
    String VOUCHERS_SYNC_LOCAL = "v1/Vouchers/SyncLocal";
    @Deprecated
    @NonNull
    String VOUCHERS_BY_CODE_OR_ID = "v1/Vouchers/{byCodeOrId}";
    @Deprecated
    @NonNull
    String STOP_AREAS_PROPOSAL = "v2/StopAreasProposal";
    @Deprecated
    @NonNull
    String BOB_PURCHASE_DATA = "v1/Journey/BoBPurchaseData";
    @Deprecated
    @NonNull
    String USER_AGREEMENT = "v2/UserAgreement";
    @Deprecated
    @NonNull
    String SYSTEM_APP_PING = "v1/System/AppPing";
    @Deprecated
    @NonNull
    String BOB_PRODUCTS = "v1/BoBProducts";
    @Deprecated
    @NonNull
    String BOB_MANIFEST = "v2/BoBManifest";
    @Deprecated
    @NonNull
    String PURCHASES = "v1/Purchases";
    @Deprecated
    @NonNull
    String PURCHASE_BY_ID = "v1/Purchases/{purchaseId}";
    @Deprecated
    @NonNull
    String LINE_TYPE_FILTERS = "v1/LineTypeFilters";
    @Deprecated
    @NonNull
    String BUNDLE_ACTIVATE = "v1/Bundle/{bundleId}/Activate";
    @Deprecated
    @NonNull
    String APPLICATION_BUNDLES_RECEIVED = "v1/application/{appId}/BundlesReceived";
    @Deprecated
    @NonNull
    String APPLICATION_RECEIPT_MAIL = "v1/application/{appId}/receipt/mail";
    @Deprecated
    @NonNull
    String APPLICATION_PURCHASE_HISTORY = "v1/Application/PurchaseHistory";
    @Deprecated
    @NonNull
    String MOBILE_NUMBER_VALIDATE = "v1/MobileNumber/Validate";
    @Deprecated
    @NonNull
    String TICKET_LOAN_INFO = "v1/Ticket/{ticketId}/LoanInfo";

    //Endpoint paths as static constants.
    final class Endpoints {
        @NonNull public static final String RESOURCE_LOAN_INFO = "v1/Resource/{resourceId}/LoanInfo";
        @NonNull public static final String TICKET_LEND = "v1/Ticket/{ticketId}/Lend";
        @NonNull public static final String TICKET_RETURN = "v1/Ticket/{ticketId}/Return";
        @NonNull public static final String SYNC_ALL_RESOURCES = "v1/Application/{appId}/SyncResources/All";
        @NonNull public static final String SYNC_ACTIVE_RESOURCES = "v1/Application/{appId}/SyncResources/Active";
        @NonNull public static final String TICKET_PROPOSAL = "v2/TicketProposal";
        @NonNull public static final String APPLICATION_TICKET = "v2/Application/{appId}/Ticket";
        @NonNull public static final String APPLICATION_BUNDLE = "v1/Application/{appId}/Bundle";
        @NonNull public static final String ROUTES_PASSING = "v2/StopAreas/{stopAreaId}/RoutesPassing";
        @NonNull public static final String ROUTE_LINK = "v3/routelink/{routeLinkId}";
        /**
         * Two placeholders, so any method using this path must bind both appId and purchaseId.
         */
        @NonNull public static final String BUNDLE_PURCHASE = "v2/Application/{appId}/BundlePurchase/{purchaseId}";
        @NonNull public static final String IMAGE = "v1/Image";
        @NonNull public static final String RESOURCE_LEND = "v1/Resource/{resourceId}/Lend";
        @NonNull public static final String TICKET_SIGNED_MTB = "v1/Ticket/{ticketId}/SignedMtb";
        @NonNull public static final String BUNDLE_SIGNED_MTB = "v1/Bundle/{bundleId}/SignedMtb";
        @NonNull public static final String PURCHASES_AUTHORIZE = "v1/Purchases/authorize";
        @NonNull public static final String APPLICATION = "v1/Application";
        @NonNull public static final String APPLICATION_CHALLENGE = "v1/Application/Challenge";
        @NonNull public static final String TICKET_ADDONS = "v1/Ticket/{ticketId}/Addons";
        @NonNull public static final String MY_ACCOUNT_LOGIN = "v1/MyAccount/Login";
        @NonNull public static final String TICKET_OFFER = "v4/TicketOffer";
        @NonNull public static final String POINTS = "v2/Points";
        @NonNull public static final String STOP_AREAS = "v2/StopAreas";
        @NonNull public static final String MY_ACCOUNT_VOUCHERS = "v1/MyAccount/{travellerId}/Vouchers";
        @NonNull public static final String VOUCHERS_SYNC_LOCAL = "v1/Vouchers/SyncLocal";
        @NonNull public static final String VOUCHERS_BY_CODE_OR_ID = "v1/Vouchers/{byCodeOrId}";
        @NonNull public static final String STOP_AREAS_PROPOSAL = "v2/StopAreasProposal";
        @NonNull public static final String BOB_PURCHASE_DATA = "v1/Journey/BoBPurchaseData";
        @NonNull public static final String USER_AGREEMENT = "v2/UserAgreement";
        @NonNull public static final String SYSTEM_APP_PING = "v1/System/AppPing";
        @NonNull public static final String BOB_PRODUCTS = "v1/BoBProducts";
        @NonNull public static final String BOB_MANIFEST = "v2/BoBManifest";
        @NonNull public static final String PURCHASES = "v1/Purchases";
        @NonNull public static final String PURCHASE_BY_ID = "v1/Purchases/{purchaseId}";
        @NonNull public static final String LINE_TYPE_FILTERS = "v1/LineTypeFilters";
        @NonNull public static final String BUNDLE_ACTIVATE = "v1/Bundle/{bundleId}/Activate";
        /**
         * Uses lowercase "application" where other paths use "Application"; the string is sent
         * exactly as written.
         */
        @NonNull public static final String APPLICATION_BUNDLES_RECEIVED = "v1/application/{appId}/BundlesReceived";
        @NonNull public static final String APPLICATION_RECEIPT_MAIL = "v1/application/{appId}/receipt/mail";
        @NonNull public static final String APPLICATION_PURCHASE_HISTORY = "v1/Application/PurchaseHistory";
        @NonNull public static final String MOBILE_NUMBER_VALIDATE = "v1/MobileNumber/Validate";
        @NonNull public static final String TICKET_LOAN_INFO = "v1/Ticket/{ticketId}/LoanInfo";
        /**
         * The private constructor below leaves this as the only Endpoints instance there can be.
         */
        static final Endpoints INSTANCE = new Endpoints();

        private Endpoints() {}
    }
    /**
     * As an interface field this is implicitly public static final. It holds the single Endpoints
     * instance, although the annotations read the constants through the class name.
     */
    Endpoints ENDPOINTS = Endpoints.INSTANCE;

    /**
     * No body or token is sent; the bundle id in the path alone picks the target. The reply
     * decodes into BoBBundleResponse2, the same type updatePurchase returns.
     */
    @POST(Endpoints.BUNDLE_ACTIVATE)
    Object activateBundle(
            @Path("bundleId") @NonNull String bundleId,
            @NonNull Continuation<? super Response<BoBBundleResponse2>> continuation);

    /**
     * All four query values are nullable Strings, and Retrofit leaves a null query parameter out
     * of the URL. A call with only ticketId therefore posts to v1/Ticket/{ticketId}/Addons with no
     * query string. lat, lon and diameter travel as text exactly as the caller formats them.
     */
    @POST(Endpoints.TICKET_ADDONS)
    Object addTicketAddons(
            @Path("ticketId") @NonNull String ticketId,
            @Query("ticketOffersIssued") @Nullable String ticketOffersIssued,
            @Query("lat") @Nullable String lat,
            @Query("lon") @Nullable String lon,
            @Query("diameter") @Nullable String diameter,
            @NonNull Continuation<? super Response<AddonsResponse>> continuation);

    /**
     * A null token drops the myAccountToken header entirely rather than sending an empty one. The
     * same holds for every myAccountToken parameter in this interface, since each is a nullable
     * String. The verb is PATCH, not POST.
     */
    @PATCH(Endpoints.PURCHASES_AUTHORIZE)
    Object authorizePurchase(
            @Header("myAccountToken") @Nullable String token,
            @Body @NonNull AuthorizeRequest request,
            @NonNull Continuation<? super Response<CardRemovalResult>> continuation);

    @POST(Endpoints.BOB_MANIFEST)
    Object createBobManifest(
            @Body @NonNull BoBParticipantsProductManifestRequest request,
            @NonNull Continuation<? super Response<BoBManifestResponse>> continuation);

    @POST(Endpoints.BOB_PRODUCTS)
    Object createBobProducts(
            @Body @NonNull BoBProductsRequest request,
            @NonNull Continuation<? super Response<BoBProductsResponse>> continuation);

    /**
     * The appId in the path scopes the bundle, and the optional token ties it to an account when
     * present.
     */
    @POST(Endpoints.APPLICATION_BUNDLE)
    Object createBundle(
            @Header("myAccountToken") @Nullable String token,
            @Path("appId") @NonNull String appId,
            @Body @NonNull BundleRequest request,
            @NonNull Continuation<? super Response<BundleResponse>> continuation);

    /**
     * Retrofit binds parameters by annotation, not by position, so this unusual order does not
     * affect the URL. For example, appId "A1" and purchaseId "P9" give
     * v2/Application/A1/BundlePurchase/P9. Only the Continuation's place, last, is fixed.
     */
    @POST(Endpoints.BUNDLE_PURCHASE)
    Object createBundlePurchase(
            @Path("purchaseId") @NonNull String purchaseId,
            @Body @NonNull PurchaseUpdateRequest request,
            @Path("appId") @NonNull String appId,
            @Header("myAccountToken") @Nullable String token,
            @NonNull Continuation<? super Response<VerifyPurchaseModel>> continuation);

    /**
     * Creates a purchase at the collection path; later changes to the same purchase go through
     * updatePurchase, which uses PATCH on v1/Purchases/{purchaseId}.
     */
    @POST(Endpoints.PURCHASES)
    Object createPurchase(
            @Body @NonNull PurchaseRequest request,
            @Header("myAccountToken") @Nullable String token,
            @NonNull Continuation<? super Response<PurchasesResponse>> continuation);

    /**
     * Same appId scoping as createBundle, but on the v2 Ticket path, and the reply decodes into
     * TicketsList.
     */
    @POST(Endpoints.APPLICATION_TICKET)
    Object createTicket(
            @Header("myAccountToken") @Nullable String token,
            @Path("appId") @NonNull String appId,
            @Body @NonNull TicketsRequest request,
            @NonNull Continuation<? super Response<TicketsList>> continuation);

    /**
     * The token parameter carries a different Java name here, but the header it fills is still
     * myAccountToken.
     */
    @POST(Endpoints.TICKET_PROPOSAL)
    Object createTicketProposal(
            @Header("myAccountToken") @Nullable String myAccountToken,
            @Body @NonNull TicketProposalRequest request,
            @NonNull Continuation<? super Response<TicketProposalResponse>> continuation);

    /**
     * Adds a fixed request header named READ_TIMEOUT with the value 20000 to this call only. The
     * call has no other parameters besides the Continuation.
     */
    @GET(Endpoints.SYSTEM_APP_PING)
    @Headers({"READ_TIMEOUT: 20000"})
    Object getAppPing(
            @NonNull Continuation<? super Response<CardRemovalResult>> continuation);

    /**
     * The response body is parsed into BoBProductsRequest, the same type createBobProducts takes
     * as its body.
     */
    @POST(Endpoints.BOB_PURCHASE_DATA)
    Object getBobPurchaseData(
            @Body @NonNull BoBPurchaseDataRequest request,
            @NonNull Continuation<? super Response<BoBProductsRequest>> continuation);

    /**
     * A primitive boolean is never omitted; it is always sent as darkTheme=true or
     * darkTheme=false.
     */
    @GET(Endpoints.LINE_TYPE_FILTERS)
    Object getLineTypeFilters(
            @Query("darkTheme") boolean darkTheme,
            @NonNull Continuation<? super Response<LineTypeFiltersResponse>> continuation);

    /**
     * travellerId is URL-encoded into the path, so characters such as a slash become escapes
     * instead of extra path segments.
     */
    @GET(Endpoints.MY_ACCOUNT_VOUCHERS)
    Object getMyAccountVouchers(
            @Path("travellerId") @NonNull String travellerId,
            @Header("myAccountToken") @Nullable String token,
            @NonNull Continuation<? super Response<VoucherListResponse>> continuation);

    /**
     * A null name omits the parameter, so the request goes out as a bare GET v2/Points.
     */
    @GET(Endpoints.POINTS)
    Object getPoints(
            @Query("name") @Nullable String name,
            @NonNull Continuation<? super Response<PointsResponse>> continuation);

    /**
     * accessibility is a primitive, so it is always present in the query.
     */
    @GET(Endpoints.APPLICATION_PURCHASE_HISTORY)
    Object getPurchaseHistory(
            @Header("myAccountToken") @Nullable String token,
            @Query("accessibility") boolean accessibility,
            @NonNull Continuation<? super Response<PurchaseHistoryDataModel>> continuation);

    /**
     * The resource loan lookup; getTicketLoanInfo does the same through the Ticket path, and both
     * decode into LoanInfoResponse.
     */
    @GET(Endpoints.RESOURCE_LOAN_INFO)
    Object getResourceLoanInfo(
            @Path("resourceId") @NonNull String resourceId,
            @Header("myAccountToken") @Nullable String token,
            @NonNull Continuation<? super Response<LoanInfoResponse>> continuation);

    /**
     * Only one path in this interface uses v3; the routeLinkId fills that path's sole placeholder.
     */
    @GET(Endpoints.ROUTE_LINK)
    Object getRouteLink(
            @Path("routeLinkId") @NonNull String routeLinkId,
            @NonNull Continuation<? super Response<JourneyDetailData>> continuation);

    /**
     * All three int and boolean query values are primitives and always sent. Asking for 30 results
     * over 60 minutes, for example, produces maxResults=30&minutes=60&darkTheme=false.
     * DefaultImpls can supply these values instead.
     */
    @GET(Endpoints.ROUTES_PASSING)
    Object getRoutesPassing(
            @Path("stopAreaId") @NonNull String stopAreaId,
            @Query("maxResults") int maxResults,
            @Query("minutes") int minutes,
            @Query("darkTheme") boolean darkTheme,
            @NonNull Continuation<? super Response<RoutesPassingResponse>> continuation);

    /**
     * Holds only a static helper; it keeps no state.
     */
    final class DefaultImpls {
        // Fills in the default arguments of getRoutesPassing for each bit set in the mask.
        public static Object getRoutesPassing$default(ResourceApi api, String stopAreaId, int maxResults, int minutes,
                boolean darkTheme, Continuation continuation, int i, Object miscellaneous) {
            // A non-null last argument aborts the call before any request is made; only a null
            // there lets it proceed.
            if (miscellaneous != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getRoutesPassing");
            }
            // Bit value 1 would stand for stopAreaId, which is never tested, so the caller's
            // stopAreaId is always used. A mask of 10 (2 plus 8), for example, replaces maxResults
            // with 30 and darkTheme with the ServiceLocator value, and keeps the given minutes.
            if ((i & 2) != 0) {
                maxResults = 30;
            }

            if ((i & 4) != 0) {
                minutes = 60;
            }

            // The default is read from ServiceLocator at call time, not fixed, so it can differ
            // between calls.
            if ((i & 8) != 0) {
                darkTheme = ServiceLocator.getInstance().isDarkTheme();
            }

            // The filled-in values go through the ordinary interface method, so the request is
            // built exactly as in a direct call.
            return api.getRoutesPassing(stopAreaId, maxResults, minutes, darkTheme, continuation);
        }
    }

    /**
     * Like getSignedMtbTicket but for a bundle id, on a Bundle path, decoding into
     * BundleSignedMtbResponse. Both calls are POSTs with no body.
     */
    @POST(Endpoints.BUNDLE_SIGNED_MTB)
    Object getSignedMtbBundle(
            @Header("myAccountToken") @Nullable String token,
            @Path("bundleId") @NonNull String bundleId,
            @NonNull Continuation<? super Response<BundleSignedMtbResponse>> continuation);

    @POST(Endpoints.TICKET_SIGNED_MTB)
    Object getSignedMtbTicket(
            @Header("myAccountToken") @Nullable String token,
            @Path("ticketId") @NonNull String ticketId,
            @NonNull Continuation<? super Response<SignedMtbResult>> continuation);

    @GET(Endpoints.STOP_AREAS_PROPOSAL)
    Object getStopAreasProposal(
            @QueryMap @NonNull Map<String, String> params,
            @NonNull Continuation<? super Response<StopAreasProposalResponse>> continuation);

    /**
     * Takes the same parameters as getSyncAllResources plus an optional cacheTag, which is left
     * out of the URL when null. The active, activated and consumed counts and the account flag are
     * primitives and always sent.
     */
    @GET(Endpoints.SYNC_ACTIVE_RESOURCES)
    Object getSyncActiveResources(
            @Header("myAccountToken") @Nullable String token,
            @Path("appId") @NonNull String appId,
            @Query("clientTime") @NonNull String clientTime,
            @Query("active") int active,
            @Query("activated") int activated,
            @Query("consumed") int consumed,
            @Query("reason") @NonNull String reason,
            @Query("account") boolean account,
            @Query("cacheTag") @Nullable String cacheTag,
            @NonNull Continuation<? super Response<ResourceSyncResult>> continuation);

    /**
     * clientTime and reason are required Strings and are always present in the query; only the
     * token header may be absent.
     */
    @GET(Endpoints.SYNC_ALL_RESOURCES)
    Object getSyncAllResources(
            @Header("myAccountToken") @Nullable String token,
            @Path("appId") @NonNull String appId,
            @Query("clientTime") @NonNull String clientTime,
            @Query("active") int active,
            @Query("activated") int activated,
            @Query("consumed") int consumed,
            @Query("reason") @NonNull String reason,
            @Query("account") boolean account,
            @NonNull Continuation<? super Response<ResourceSyncResult>> continuation);

    @GET(Endpoints.TICKET_LOAN_INFO)
    Object getTicketLoanInfo(
            @Path("ticketId") @NonNull String ticketId,
            @Header("myAccountToken") @Nullable String token,
            @NonNull Continuation<? super Response<LoanInfoResponse>> continuation);

    /**
     * The reply stays a raw Gson JsonObject, so callers must read its fields themselves.
     */
    @GET(Endpoints.TICKET_OFFER)
    Object getTicketOffer(
            @NonNull Continuation<? super Response<JsonObject>> continuation);

    /**
     * Takes no token and no parameters; the path alone defines the request.
     */
    @GET(Endpoints.USER_AGREEMENT)
    Object getUserAgreement(
            @NonNull Continuation<? super Response<UserAgreementResponse>> continuation);

    /**
     * Unlike lendTicket, this sends a required resourceType query value alongside the shared
     * LendRequest body.
     */
    @POST(Endpoints.RESOURCE_LEND)
    Object lendResource(
            @Path("resourceId") @NonNull String resourceId,
            @Query("resourceType") @NonNull String resourceType,
            @Body @NonNull LendRequest request,
            @Header("myAccountToken") @Nullable String token,
            @NonNull Continuation<? super Response<LendResponse>> continuation);

    @POST(Endpoints.TICKET_LEND)
    Object lendTicket(
            @Path("ticketId") @NonNull String ticketId,
            @Body @NonNull LendRequest request,
            @Header("myAccountToken") @Nullable String token,
            @NonNull Continuation<? super Response<LendTicketResponse>> continuation);

    /**
     * forceLogin is a boxed Boolean, so it has three states: null omits the parameter, and true or
     * false are sent explicitly. The reply is a raw JsonObject.
     */
    @POST(Endpoints.MY_ACCOUNT_LOGIN)
    Object login(
            @Body @NonNull LoginRequest request,
            @Query("forceLogin") @Nullable Boolean forceLogin,
            @NonNull Continuation<? super Response<JsonObject>> continuation);

    /**
     * The body map is written as a flat JSON object of string values. byCodeOrId is URL-encoded
     * into the path.
     */
    @POST(Endpoints.VOUCHERS_BY_CODE_OR_ID)
    Object postVoucher(
            @Path("byCodeOrId") @NonNull String byCodeOrId,
            @Header("myAccountToken") @Nullable String token,
            @Body @NonNull Map<String, String> body,
            @NonNull Continuation<? super Response<VoucherResponse>> continuation);

    @POST(Endpoints.APPLICATION)
    Object registerApplication(
            @Query("platform") @Nullable String platform,
            @Query("modelName") @Nullable String modelName,
            @Query("appVersion") @Nullable String appVersion,
            @Query("osVersion") @Nullable String osVersion,
            @Query("osVersionExtra") @Nullable String osVersionExtra,
            @Query("appBuildVersion") @Nullable String appBuildVersion,
            @Query("deviceId") @Nullable String deviceId,
            @Query("heightPx") @Nullable String heightPx,
            @Query("widthPx") @Nullable String widthPx,
            @Query("dpiX") @Nullable String dpiX,
            @Query("dpiY") @Nullable String dpiY,
            @Query("dpiBucket") @Nullable String dpiBucket,
            @Query("clientGuid") @Nullable String clientGuid,
            @Query("hash") @Nullable String hash,
            @NonNull Continuation<? super Response<AppInfo>> continuation);

    /**
     * Sends five of the identifying values that registerApplication also uses, each omitted when
     * null, and decodes into ChallengeResponseDataModel.
     */
    @POST(Endpoints.APPLICATION_CHALLENGE)
    Object requestChallenge(
            @Query("clientGuid") @Nullable String clientGuid,
            @Query("modelName") @Nullable String modelName,
            @Query("appVersion") @Nullable String appVersion,
            @Query("hash") @Nullable String hash,
            @Query("deviceId") @Nullable String deviceId,
            @NonNull Continuation<? super Response<ChallengeResponseDataModel>> continuation);

    /**
     * No body is sent; only the ticket id and the optional token identify the return.
     */
    @POST(Endpoints.TICKET_RETURN)
    Object returnTicket(
            @Path("ticketId") @NonNull String ticketId,
            @Header("myAccountToken") @Nullable String token,
            @NonNull Continuation<? super Response<ReturnResponse>> continuation);

    /**
     * Shares its query shape with getPoints but targets v2/StopAreas and decodes into
     * SearchStopAreasResult.
     */
    @GET(Endpoints.STOP_AREAS)
    Object searchStopAreas(
            @Query("name") @Nullable String name,
            @NonNull Continuation<? super Response<SearchStopAreasResult>> continuation);

    /**
     * The body is sent to the appId-scoped path; no token header is attached.
     */
    @POST(Endpoints.APPLICATION_BUNDLES_RECEIVED)
    Object sendBundlesReceived(
            @Body @NonNull BundlesReceivedRequest request,
            @Path("appId") @NonNull String appId,
            @NonNull Continuation<? super Response<CardRemovalResult>> continuation);

    /**
     * Uses the same path as getMyAccountVouchers; the POST verb and the body of string lists set
     * it apart.
     */
    @POST(Endpoints.MY_ACCOUNT_VOUCHERS)
    Object sendMyAccountVouchers(
            @Path("travellerId") @NonNull String travellerId,
            @Header("myAccountToken") @Nullable String token,
            @Body @NonNull Map<String, List<String>> body,
            @NonNull Continuation<? super Response<CardRemovalResult>> continuation);

    /**
     * Needs both the appId path value and a ReceiptMailRequest body; the token header is optional.
     */
    @POST(Endpoints.APPLICATION_RECEIPT_MAIL)
    Object sendReceiptMail(
            @Body @NonNull ReceiptMailRequest request,
            @Path("appId") @NonNull String appId,
            @Header("myAccountToken") @Nullable String token,
            @NonNull Continuation<? super Response<CardRemovalResult>> continuation);

    /**
     * Takes no token and no path values; the whole request rests on the body map.
     */
    @POST(Endpoints.VOUCHERS_SYNC_LOCAL)
    Object syncLocalVouchers(
            @Body @NonNull Map<String, List<String>> body,
            @NonNull Continuation<? super Response<VoucherListResponse>> continuation);

    /**
     * Uses the same path as registerApplication but with PUT. It shares the first twelve query
     * values and drops clientGuid and hash. screenBrightness is a boxed Integer, so null leaves it
     * out.
     */
    @PUT(Endpoints.APPLICATION)
    Object updateApplication(
            @Query("platform") @Nullable String platform,
            @Query("modelName") @Nullable String modelName,
            @Query("appVersion") @Nullable String appVersion,
            @Query("osVersion") @Nullable String osVersion,
            @Query("osVersionExtra") @Nullable String osVersionExtra,
            @Query("appBuildVersion") @Nullable String appBuildVersion,
            @Query("deviceId") @Nullable String deviceId,
            @Query("heightPx") @Nullable String heightPx,
            @Query("widthPx") @Nullable String widthPx,
            @Query("dpiX") @Nullable String dpiX,
            @Query("dpiY") @Nullable String dpiY,
            @Query("dpiBucket") @Nullable String dpiBucket,
            @Query("screenBrightness") @Nullable Integer screenBrightness,
            @NonNull Continuation<? super Response<ApplicationUpdateResponse>> continuation);

    /**
     * Changes an existing purchase with PATCH. The body type is shared with createBundlePurchase,
     * but this decodes into BoBBundleResponse2.
     */
    @PATCH(Endpoints.PURCHASE_BY_ID)
    Object updatePurchase(
            @Path("purchaseId") @NonNull String purchaseId,
            @Body @NonNull PurchaseUpdateRequest request,
            @Header("myAccountToken") @Nullable String token,
            @NonNull Continuation<? super Response<BoBBundleResponse2>> continuation);

    /**
     * The ImageRequest is sent whole as the body, so the image data travels inside that object.
     */
    @POST(Endpoints.IMAGE)
    Object uploadImage(
            @Body @NonNull ImageRequest request,
            @Header("myAccountToken") @Nullable String token,
            @NonNull Continuation<? super Response<ImageResponse>> continuation);

    /**
     * Takes no token header, so the request carries only the body.
     */
    @POST(Endpoints.MOBILE_NUMBER_VALIDATE)
    Object validateMobileNumber(
            @Body @NonNull MobileNumberValidateRequest request,
            @NonNull Continuation<? super Response<MobileNumberValidateResponse>> continuation);
}
