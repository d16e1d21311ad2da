/*
 * Builds and sends the purchase flow's HTTP requests through a BackendApi2 instance: ticket
 * offers, registration, ticket proposals, purchases, activation, and purchase and loan
 * verification. Each URL is the backend base URL followed by an Endpoint path, with any %s
 * placeholders filled by String.format. Responses go through caches keyed by response type, and
 * several methods share one cache. Verification calls first turn the payment configs into psp and
 * secondaryPsp query params, and that step can throw before any request is sent. Registration
 * takes two requests, since the registration post is only sent from the success callback of a
 * challenge request, and a pending request can be cancelled with the requestObject it was sent
 * with.
 */
package se.tormevik.washington.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import se.tormevik.utilities.CollectionUtils;
import se.tormevik.utilities.net.ErrorData;
import se.tormevik.utilities.net.HttpRequest;
import se.tormevik.utilities.net.NetworkError;
import se.tormevik.utilities.net.QueryParamsBuilder;
import se.tormevik.utilities.net.RequestUrl;
import se.tormevik.washington.configuration.PaymentConfig;
import se.tormevik.washington.data.dataprovider.NetworkCallbackAdapter;
import se.tormevik.washington.data.model.ChallengeResponseDataModel;
import se.tormevik.washington.data.model.ErrorDataModel;
import se.tormevik.washington.data.model.LendTicketResponse;
import se.tormevik.washington.data.model.LoanInfoResponse;
import se.tormevik.washington.data.model.ReturnResponse;
import se.tormevik.washington.data.model.purchase.OfferList;
import se.tormevik.washington.data.model.purchase.PurchaseDataModel;
import se.tormevik.washington.data.model.purchase.PurchaseResult;
import se.tormevik.washington.data.model.purchase.PurchaseSelection;
import se.tormevik.washington.data.model.purchase.RegistrationResponse;
import se.tormevik.washington.data.model.purchase.RegistrationSubmitResponse;
import se.tormevik.washington.data.model.purchase.TicketProposalResponse;
import se.tormevik.washington.data.model.purchase.VoucherList;
import se.tormevik.washington.injection.ServiceLocator;
import se.tormevik.washington.view.model.TicketViewModel;
import se.tormevik.washington.vouchers.VoucherPaymentType;
import verification.model.VerifyLoanStatusDataModel;
import verification.model.VerifyPurchaseModel;

public class PurchaseApi {

    /**
     * Header key under which purchaseTicket and addAddonPurchase send the caller's session id.
     */
    private static final String sessionIdKey = "sid";
    private final BackendApi2 backendApi;

    /**
     * Each cache is created once in the constructor and reused on every call. Some are shared:
     * registrationCache serves getRegistration and verifyRegistration, verificationCache serves
     * all three verify methods, and purchaseResultCache serves purchaseTicket and
     * addAddonPurchase.
     */
    private final response.ResponseCache<OfferList> cityOffersCache;
    private final response.ResponseCache<PurchaseSelection> countyOffersCache;
    private final response.ResponseCache<VoucherList> municipalityOffersCache;
    /**
     * startRegistration passes this cache to the registration POST, not to the challenge request,
     * which gets a new cache on each call.
     */
    private final response.ResponseCache<RegistrationSubmitResponse> challengeCache;
    private final response.ResponseCache<RegistrationResponse> registrationCache;
    private final response.ResponseCache<TicketProposalResponse> ticketProposalCache;
    private final response.ResponseCache<PurchaseDataModel> ticketActivationCache;
    private final response.ResponseCache<VerifyPurchaseModel> verificationCache;
    private final response.ResponseCache<LoanInfoResponse> ticketCache;
    private final response.ResponseCache<LendTicketResponse> purchaseCache;
    private final response.ResponseCache<VerifyLoanStatusDataModel> loanVerificationCache;
    private final response.ResponseCache<ReturnResponse> sessionTicketCache;
    private final response.ResponseCache<PurchaseResult> purchaseResultCache;

    /**
     * Paths are relative to backendApi.getBaseUrl(). Entries with %s need String.format arguments,
     * and VERIFY_ADDON_PURCHASE takes two in order, ticket id then purchase id. The * in the
     * verify paths is literal text in the URL.
     */
    private enum Endpoint {
        TICKET_OFFER_CITY("v1/TicketOffer/City"),
        TICKET_OFFER_COUNTY("v1/TicketOffer/County"),
        TICKET_OFFER_MUNICIPALITY("v1/TicketOffer/Municipality"),
        TICKET_PROPOSAL("v2/TicketProposal"),
        PURCHASE_REGISTRATION("v1/Registration"),
        PURCHASE_REGISTRATION_CHALLENGE("v1/Registration/Challenge"),
        PURCHASE_REGISTRATION_VERIFICATION("v1/Registration/%s"),
        PURCHASE_TICKET("v4/TicketPurchase"),
        ACTIVATE_TICKET("v4/Ticket/%s"),
        PURCHASE_ADDON("v4/AddonPurchase/%s"),
        VERIFY_PURCHASE("v3/Application/*/Purchase/%s"),
        VERIFY_BUNDLE_PURCHASE("v2/Application/*/BundlePurchase/%s"),
        VERIFY_LOAN("v1/Ticket/%s/LoanStatus"),
        VERIFY_ADDON_PURCHASE("v3/Application/*/AddonPurchase/%s/%s");


        private final String mPath;

        Endpoint(String path) {
            this.mPath = path;
        }

        String getPath() {
            return mPath;
        }
    }

    //Init the api and the caches
    public PurchaseApi(@NonNull BackendApi2 backendApi) {
        this.backendApi = backendApi;

        cityOffersCache = new response.ResponseCache<>(new response.TypeKey<>(OfferList.class));
        countyOffersCache = new response.ResponseCache<>(new response.TypeKey<>(PurchaseSelection.class));
        municipalityOffersCache = new response.ResponseCache<>(new response.TypeKey<>(VoucherList.class));
        challengeCache = new response.ResponseCache<>(new response.TypeKey<>(RegistrationSubmitResponse.class));
        registrationCache = new response.ResponseCache<>(new response.TypeKey<>(RegistrationResponse.class));
        ticketProposalCache = new response.ResponseCache<>(new response.TypeKey<>(TicketProposalResponse.class));
        ticketActivationCache = new response.ResponseCache<>(new response.TypeKey<>(PurchaseDataModel.class));
        verificationCache = new response.ResponseCache<>(new response.TypeKey<>(VerifyPurchaseModel.class));
        ticketCache = new response.ResponseCache<>(new response.TypeKey<>(LoanInfoResponse.class));
        purchaseCache = new response.ResponseCache<>(new response.TypeKey<>(LendTicketResponse.class));
        loanVerificationCache = new response.ResponseCache<>(new response.TypeKey<>(VerifyLoanStatusDataModel.class));
        sessionTicketCache = new response.ResponseCache<>(new response.TypeKey<>(ReturnResponse.class));
        purchaseResultCache = new response.ResponseCache<>(new response.TypeKey<>(PurchaseResult.class));
    }

    //Get enabled paymentTypes
    private List<PaymentConfig> filterEnabledPaymentTypes(@NonNull List<PaymentConfig> paymentTypes) {
        // Keeps the input order and builds a new list, so the caller's list is left unchanged. An
        // empty input gives an empty list.
        List<PaymentConfig> filteredList = new ArrayList<>();

        for(PaymentConfig paymentConfig : paymentTypes) {
            if(paymentConfig.isEnabled()) {
                filteredList.add(paymentConfig);
            }
        }

        return filteredList;
    }

    //Build a full url for the endpoint
    private String buildUrl(Endpoint type) { return backendApi.getBaseUrl() + type.getPath(); }

    //Do we have duplicate payment methods in the paymentTypes list?
    private boolean hasDuplicates(List<PaymentConfig> paymentTypes) { return new HashSet<>(paymentTypes).size() < paymentTypes.size(); }

    /**
     Activates the given ticket
     */
    public void activateTicket(TicketViewModel ticket, NetworkCallbackAdapter<PurchaseDataModel, TicketViewModel> wrappedCallback, Object requestObject){
        // Sends active=true as a query param, so the PUT marks the ticket as active. The body is
        // null.
        LinkedHashMap<String, String> params = new QueryParamsBuilder().add("active", Boolean.TRUE.toString()).build();

        // For a ticket with id "abc", this gives base URL + "v4/Ticket/abc". The request goes
        // through sendPurchaseRequest with the default headers.
        backendApi.sendPurchaseRequest(new RequestUrl(String.format(buildUrl(Endpoint.ACTIVATE_TICKET), ticket.getId())),
                backendApi.getDefaultHeaders(), params, null, wrappedCallback, ticketActivationCache, requestObject, HttpRequest.HttpMethod.PUT);
    }

    //Cancel the pending cmd keyed by requestObject
    public void cancelPending(Object requestObject) { backendApi.cancel(requestObject); }

    /**
     * Sends the SMS code as the query param code in a PUT to v1/Registration/{id}. The result goes
     * into registrationCache, which getRegistration also uses.
     */
    public void verifyRegistration(long registrationId, String smsCode, @NonNull NetworkResultHandler<RegistrationResponse> callback, @Nullable Object requestObject) {
        // The registration id is formatted through %s, so it appears in decimal in the path.
        RequestUrl url = new RequestUrl(String.format(buildUrl(Endpoint.PURCHASE_REGISTRATION_VERIFICATION), registrationId));
        LinkedHashMap<String, String> queryParams = new QueryParamsBuilder().add("code", smsCode).build();

        backendApi.sendRequest(url, queryParams, null, callback, registrationCache, requestObject, HttpRequest.HttpMethod.PUT);
    }

    /**
     * Plain GET with no query params or body. The OfferList result is cached in cityOffersCache.
     */
    public void getTicketOfferCities(@NonNull NetworkResultHandler<OfferList> callback, @Nullable Object requestObject) {
        backendApi.sendRequest(new RequestUrl(buildUrl(Endpoint.TICKET_OFFER_CITY)), null, null, callback, cityOffersCache,
                requestObject, HttpRequest.HttpMethod.GET);
    }

    /**
     * GET of the registration with no params. It shares registrationCache with verifyRegistration.
     */
    public void getRegistration(@NonNull NetworkResultHandler<RegistrationResponse> callback, @Nullable Object requestObject) {
        backendApi.sendRequest(new RequestUrl(buildUrl(Endpoint.PURCHASE_REGISTRATION)), null, null, callback, registrationCache,
                requestObject, HttpRequest.HttpMethod.GET);
    }

    /**
     * GET of county offers, delivered as a PurchaseSelection.
     */
    public void getCountyOffers(@NonNull NetworkResultHandler<PurchaseSelection> callback, @Nullable Object requestObject) {
        backendApi.sendRequest(new RequestUrl(buildUrl(Endpoint.TICKET_OFFER_COUNTY)), null, null, callback, countyOffersCache,
                requestObject, HttpRequest.HttpMethod.GET);
    }

    /**
     * GET of municipality offers, delivered as a VoucherList.
     */
    public void getMunicipalityOffers(@NonNull NetworkResultHandler<VoucherList> callback, @Nullable Object requestObject) {
        backendApi.sendRequest(new RequestUrl(buildUrl(Endpoint.TICKET_OFFER_MUNICIPALITY)), null, null, callback, municipalityOffersCache,
                requestObject, HttpRequest.HttpMethod.GET);
    }

    /**
     * Checks the payment list and turns it into psp params. It throws a RuntimeException on a null
     * element, on more than two entries, on duplicates, or when there is neither a voucher nor an
     * enabled method. Example: [enabled card, voucher] passes all checks and gives psp = the
     * card's PSP name and secondaryPsp = voucher.
     */
    @VisibleForTesting
    QueryParamsBuilder buildPaymentParams(List<PaymentConfig> paymentTypes, boolean isBundlePurchase) {

        QueryParamsBuilder queryParamsBuilder = new QueryParamsBuilder();

        //Cannot occur that one item is null in the list
        if(paymentTypes.contains(null)) throw new RuntimeException("Incorrect use of verification, the list of payment types contains a null object");

        // The enabled-only list is used in two places: the no-primary check and the two-entry
        // branch.
        List<PaymentConfig> filteredList = CollectionUtils.nullSafe(paymentTypes);
        List<PaymentConfig> enabledPaymentMethods = filterEnabledPaymentTypes(filteredList);

        //At most two payment types are supported
        if(paymentTypes.size() > 2) throw new RuntimeException("Incorrect use of verification, current implementation cannot support > 2 payment methods");

        //We fail if we have duplicates
        if(hasDuplicates(paymentTypes)) throw new RuntimeException("Incorrect use of verification, List contains duplicates");

        //We fail if there is neither a voucher nor any enabled payment type
        if(!paymentTypes.contains(new VoucherPaymentType()) && enabledPaymentMethods.size() < 1) throw new RuntimeException("Incorrect use of verification, No primary payment supplied");

        //If we have a singlePayment verify that payment
        if (paymentTypes.size() == 1) {
            // With one entry, that entry's PSP name is used whether or not it is enabled. A single
            // disabled entry other than a voucher has already been rejected above. The
            // isBundlePurchase flag is passed to getPspName.
            queryParamsBuilder.add("psp", paymentTypes.get(0).getPspName(isBundlePurchase));
        } else {
            //Otherwise the first enabled payment is primary and voucher is secondary
            queryParamsBuilder.add("psp", enabledPaymentMethods.get(0).getPspName(isBundlePurchase));
            // secondaryPsp is always the literal voucher, whatever the second entry is.
            queryParamsBuilder.add("secondaryPsp", "voucher");
        }

        return queryParamsBuilder;
    }

    //Send proposals
    public void postTicketProposals(@NonNull String ticketProposalsJson, @NonNull NetworkResultHandler<TicketProposalResponse> callback,
                                    @NonNull Object requestObject) {
        // The proposals JSON goes as the POST body, with no query params.
        backendApi.sendRequest(new RequestUrl(buildUrl(Endpoint.TICKET_PROPOSAL)), null, ticketProposalsJson, callback,
                ticketProposalCache, requestObject, HttpRequest.HttpMethod.POST);
    }

    /**
     * Requests a registration challenge, then posts the registration together
     * with the signed challenge response.
     */
    public void startRegistration(@NonNull String registrationJson, boolean didntReceiveCode, @NonNull NetworkResultHandler<RegistrationSubmitResponse> callback,
                                  @Nullable Object requestObject) {

        // A new UUID is made on each call. It is sent with the challenge request and then used
        // again to sign the response, which ties the two requests together.
        final String challengeId = UUID.randomUUID().toString();
        // The query params are built from the challenge id and the identity from the
        // ServiceLocator.
        LinkedHashMap<String, String> queryParams = RegistrationChallenge.createParams(challengeId, ServiceLocator.getInstance().getRegistrationIdentity());

        // First request: a POST to v1/Registration/Challenge with no body. It uses a new
        // ChallengeResponseDataModel cache on each call.
        backendApi.sendRequest(new RequestUrl(buildUrl(Endpoint.PURCHASE_REGISTRATION_CHALLENGE)), queryParams, null, new NetworkResultHandler<ChallengeResponseDataModel>() {

            // Set on success, so that the completion of the challenge request is not passed on.
            // Without it the caller would get onCompleted twice: once here and once from the
            // registration POST.
            private boolean succeeded;

            @Override
            public void onSuccess(final ChallengeResponseDataModel result) {
                succeeded = true;

                // Tells the server whether this is a resend after the user did not get a code. The
                // flag is sent as true or false.
                QueryParamsBuilder params = new QueryParamsBuilder().add("didntReceiveCode", Boolean.toString(didntReceiveCode));

                // Adds the signed response built from the challenge id, the server's guid and the
                // registration key.
                RegistrationChallenge.addResponse(params, challengeId, result.getGuid(), ServiceLocator.getRegistrationKey());

                LinkedHashMap<String, String> serialParams = params.build();

                // The caller's callback is handed to this second request, so after a successful
                // challenge its success, errors and completion come from here.
                backendApi.sendRequest(new RequestUrl(buildUrl(Endpoint.PURCHASE_REGISTRATION)), serialParams, registrationJson,
                        callback, challengeCache, requestObject, HttpRequest.HttpMethod.POST);
            }

            @Override
            public void onCompleted() {
                // The completion of a failed challenge is passed to the caller, because no second
                // request will send one.
                if (!succeeded) {
                    callback.onCompleted();
                }
            }

            // Challenge failures and their completion are forwarded to the caller.
            @Override
            public void onError(@NonNull final ErrorDataModel error) {
                callback.onError(error);
            }

            @Override
            public void onNetworkError(@NonNull final NetworkError<ErrorDataModel> error) {
                callback.onNetworkError(error);
            }

            @Override
            public void onErrorData(@NonNull final ErrorData errorData) {
                callback.onErrorData(errorData);
            }

        }, new response.ResponseCache<>(new response.TypeKey<>(ChallengeResponseDataModel.class)), requestObject, HttpRequest.HttpMethod.POST);
    }

    /**
     * POSTs the purchase JSON to v4/AddonPurchase/{ticketId}, with the session id in a header and
     * no query params.
     */
    public void addAddonPurchase(String purchaseJson, String ticketId,
                                 String sessionId, NetworkResultHandler<PurchaseResult> callback,
                                 Object requestObject) {
        LinkedHashMap<String, String> headerParams = backendApi.getDefaultHeaders();
        // Adds the session id under sid to the headers returned by getDefaultHeaders. This is the
        // only difference from the default headers.
        headerParams.put(sessionIdKey, sessionId);
        backendApi.sendPurchaseRequest(new RequestUrl(String.format(buildUrl(Endpoint.PURCHASE_ADDON), ticketId)),
                headerParams, null, purchaseJson, callback, purchaseResultCache, requestObject, HttpRequest.HttpMethod.POST);
    }

    /**
     * POSTs the purchase JSON to v4/TicketPurchase with the session id header. The result goes
     * into purchaseResultCache, which addAddonPurchase also uses.
     */
    public void purchaseTicket(@NonNull String purchaseJson, @NonNull NetworkResultHandler<PurchaseResult> callback, @Nullable Object requestObject,
                               boolean activateAtPurchase, String sessionId) {

        LinkedHashMap<String, String> headerParams = backendApi.getDefaultHeaders();
        headerParams.put(sessionIdKey, sessionId);

        // active tells the server whether to activate the ticket at purchase. For example, false
        // gives active=false.
        LinkedHashMap<String, String> queryParams = new QueryParamsBuilder().add("active",Boolean.toString(activateAtPurchase)).build();

        RequestUrl endpoint = new RequestUrl(buildUrl(Endpoint.PURCHASE_TICKET));
        backendApi.sendPurchaseRequest(endpoint, headerParams, queryParams, purchaseJson, callback, purchaseResultCache, requestObject, HttpRequest.HttpMethod.POST);
    }

    public void verifyLoan(String ticketId, NetworkResultHandler<VerifyLoanStatusDataModel> callback, Object requestObject) {
        // Example: ticket id "t1" gives base URL + "v1/Ticket/t1/LoanStatus".
        RequestUrl endpoint = new RequestUrl(String.format(buildUrl(Endpoint.VERIFY_LOAN), ticketId));
        // Uses sendVerificationRequest with a GET and the default headers. There are no query
        // params and no body.
        backendApi.sendVerificationRequest(endpoint, backendApi.getDefaultHeaders(), null, null, callback, loanVerificationCache, requestObject, HttpRequest.HttpMethod.GET);
    }

    /**
     Verify the purchase of a ticket
     */
    public void verifyPurchase(@NonNull String purchaseId, List<PaymentConfig> paymentTypes, boolean toBeActivated, NetworkResultHandler<VerifyPurchaseModel> callback, Object requestObject) {
        //Build the url
        ApiPath urlWithParams = new ApiPath(String.format(buildUrl(Endpoint.VERIFY_PURCHASE), purchaseId));

        //Build the payment query params
        QueryParamsBuilder queryParams = buildPaymentParams(paymentTypes, false);

        //Should the ticket be activated after verification
        queryParams.add("active",Boolean.toString(toBeActivated));
        // buildPaymentParams runs before this send and throws on an invalid list, so no request is
        // made in that case. The query holds psp, an optional secondaryPsp, and active.
        backendApi.sendVerificationRequest(urlWithParams, backendApi.getDefaultHeaders(), queryParams.build(), null, callback, verificationCache, requestObject, HttpRequest.HttpMethod.GET);
    }

    /**
     * Unlike verifyPurchase, this sends no active param. It fills the two-placeholder path with
     * ticketId first, then purchaseId.
     */
    public void verifyAddonPurchase(String ticketId, List<PaymentConfig> paymentTypes, String purchaseId,
                                    NetworkResultHandler<VerifyPurchaseModel> callback, Object requestObject) {
        //Build the url
        ApiPath urlWithParams = new ApiPath(String.format(buildUrl(Endpoint.VERIFY_ADDON_PURCHASE), ticketId, purchaseId));

        //Build the payment query params
        QueryParamsBuilder queryParams = buildPaymentParams(paymentTypes, false);

        // Shares verificationCache with verifyPurchase and verifyBundlePurchase, since all three
        // return VerifyPurchaseModel.
        backendApi.sendVerificationRequest(urlWithParams, backendApi.getDefaultHeaders(), queryParams.build(), null, callback, verificationCache, requestObject, HttpRequest.HttpMethod.GET);
    }

    /**
     * Same as verifyPurchase, except that it uses the BundlePurchase path and passes true to
     * buildPaymentParams to get the bundle PSP names.
     */
    public void verifyBundlePurchase(String purchaseId, List<PaymentConfig> paymentTypes, boolean toBeActivated, NetworkResultHandler<VerifyPurchaseModel> callback, Object requestObject) {
        //Build the url
        ApiPath urlWithParams = new ApiPath(String.format(buildUrl(Endpoint.VERIFY_BUNDLE_PURCHASE), purchaseId));

        //Build the payment query params
        QueryParamsBuilder queryParams = buildPaymentParams(paymentTypes, true);

        //Should the ticket be activated after verification
        queryParams.add("active",Boolean.toString(toBeActivated));
        // The GET carries psp, an optional secondaryPsp, and active in the query, with a null
        // body.
        backendApi.sendVerificationRequest(urlWithParams, backendApi.getDefaultHeaders(), queryParams.build(), null, callback, verificationCache, requestObject, HttpRequest.HttpMethod.GET);
    }

}
