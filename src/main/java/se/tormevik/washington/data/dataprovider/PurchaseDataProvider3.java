/*
 * Turns purchase, verification, activation, offer and phone-number registration requests into
 * PurchaseApi calls. Each call is answered through an anonymous NetworkCallbackAdapter that
 * converts or stores the result before handing it to the view callback. A requestObject tags every
 * request, and retries reuse it; most methods first cancel earlier requests carrying the same tag.
 * Bodies are serialized to JSON with Gson, and in the two purchase methods a serialization failure
 * goes to the callback with no request sent. Offer fetches keep their last result and fetch time
 * in fields shared across calls.
 */
package se.tormevik.washington.data.dataprovider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;
import java.util.UUID;

import app.convert.Converter;
import converters.ErrorConverter;

import se.tormevik.utilities.Logger;
import se.tormevik.utilities.StringUtils;
import se.tormevik.washington.TimeProvider;
import se.tormevik.washington.configuration.PaymentConfig;
import se.tormevik.washington.data.model.AppInfo;
import se.tormevik.washington.data.model.purchase.ActivePurchase;
import se.tormevik.washington.data.model.purchase.Coordinate;
import se.tormevik.washington.data.model.purchase.OfferList;
import se.tormevik.washington.data.model.purchase.PriceQuote;
import se.tormevik.washington.data.model.purchase.PurchaseDataModel;
import se.tormevik.washington.data.model.purchase.PurchaseResult;
import se.tormevik.washington.data.model.purchase.PurchaseSelection;
import se.tormevik.washington.data.model.purchase.RegistrationInfo;
import se.tormevik.washington.data.model.purchase.RegistrationResponse;
import se.tormevik.washington.data.model.purchase.RegistrationSubmitResponse;
import se.tormevik.washington.data.model.purchase.TicketProposalResponse;
import se.tormevik.washington.data.model.purchase.TicketProposalsConverter;
import se.tormevik.washington.data.model.purchase.VoucherList;
import se.tormevik.washington.injection.Injector;
import se.tormevik.washington.net.AppSecurityManager;
import se.tormevik.washington.net.PurchaseApi;
import se.tormevik.washington.numberregistration.RegistrationState;
import se.tormevik.washington.ticket.TicketConverter;
import se.tormevik.washington.ticket.TicketManager;
import se.tormevik.washington.ticket.TicketStateResolver;
import se.tormevik.washington.ticket.data.TicketProposalOrder;
import se.tormevik.washington.ticket.data.TicketStatus;
import se.tormevik.washington.view.ErrorMapper;
import se.tormevik.washington.view.ResultCallback;
import se.tormevik.washington.view.ViewCallback;
import se.tormevik.washington.view.model.BookingResult;
import se.tormevik.washington.view.model.OrderSummary;
import se.tormevik.washington.view.model.ReceiptList;
import se.tormevik.washington.view.model.RegistrationRequest;
import se.tormevik.washington.view.model.TicketList;
import se.tormevik.washington.view.model.TicketProduct2;
import se.tormevik.washington.view.model.TicketViewModel;

import tracking.TrackingEvent;

import verification.model.VerifyLoanStatusDataModel;
import verification.model.VerifyPurchaseModel;

/**
 * Purchase operations on top of PurchaseApi. Each request wraps the view callback in a
 * NetworkCallbackAdapter whose retry() re-issues the same call with the same captured arguments
 * and request object. City, county and municipality offers are cached in memory, each with the
 * millisecond time of its last successful fetch.
 */
public class PurchaseDataProvider3 implements PurchaseDataProvider2 {

    private static final String TAG = "PurchaseDataProvider3";

    private final PurchaseApi backendApi;
    private final Converter<TicketProposalResponse, OrderSummary> responseConverter;
    private final TravelDataProvider storage;
    private final ErrorConverter errorConverter;
    private final AppSecurityManager securityManager;
    private final TicketConverter ticketConverter;
    /**
     * Last fetched offers, assigned only in the matching fetch method's success handler. A later
     * call returns them through onCached while their time field plus the configured cache duration
     * has not passed.
     */
    private OfferList cityOffers;
    private PurchaseSelection countyOffers;
    private VoucherList municipalityOffers;
    /**
     * Times in milliseconds from TimeProvider, set when the matching offers arrive. They start at
     * 0, and reset() puts the city and municipality ones back to 0, which forces the next fetch to
     * go to the network.
     */
    private long cityOffersTime;
    private long countyOffersTime;
    private long municipalityOffersTime;

    /**
     * Only the API, storage, error converter and security manager are injected. The
     * ticket-proposal and ticket converters are created here, one of each per provider.
     */
    public PurchaseDataProvider3(PurchaseApi purchaseBackendApi, TravelDataProvider appDataStorageProvider, ErrorConverter errorConverter, AppSecurityManager appSecurityManager) {
        backendApi = purchaseBackendApi;
        responseConverter = new TicketProposalsConverter();
        storage = appDataStorageProvider;
        this.errorConverter = errorConverter;
        securityManager = appSecurityManager;
        ticketConverter = new TicketConverter();
    }

    /**
     * Cancels earlier requests tagged with a non-null requestObject, then sends the verification.
     * The adapter passes itself to the API on retry, so the resend carries the same ticketId,
     * payment types and force flag.
     */
    public void verifyBundlePurchase(final @NonNull String ticketId, final @NonNull List<PaymentConfig> paymentTypes, final boolean force, final @NonNull ViewCallback<VerifyPurchaseModel> callback, final @Nullable Object requestObject) {
        if (requestObject != null) {
            cancelPending(requestObject);
        }
        NetworkCallbackAdapter<VerifyPurchaseModel, VerifyPurchaseModel> networkCallback = new NetworkCallbackAdapter<VerifyPurchaseModel, VerifyPurchaseModel>(callback, errorConverter, securityManager) {
            @Override
            public void onSuccess(final @NonNull VerifyPurchaseModel result) {
                // A tracking event keyed by ticketId is recorded before the view sees the result,
                // on every successful verification.
                Injector.getInstance().track(new TrackingEvent(ticketId));
                callback.onSuccess(result);
            }

            @Override
            public void retry() {
                backendApi.verifyBundlePurchase(ticketId, paymentTypes, force, this, requestObject);
            }
        };
        backendApi.verifyBundlePurchase(ticketId, paymentTypes, force, networkCallback, requestObject);
    }

    @Nullable
    @Override
    public ActivePurchase getPendingPurchase() {
        return storage.getPurchase();
    }

    @Override
    public void cancelPending(@NonNull Object requestObject) {
        // The same requestObject is handed to every API call and retry in this class, so
        // cancelling by it stops both the original request and any retry.
        backendApi.cancelPending(requestObject);
    }

    @Override
    public void reset() {
        // Only city and municipality offers lose their timestamp here. The county timestamp is
        // kept, so fetchCountyOffers may still answer from cache.
        cityOffersTime = 0;
        municipalityOffersTime = 0;
    }

    @Override
    public RegistrationState getRegistrationState() {
        // Registered only when stored data exists, its id is not -1 and its number is non-empty.
        // For example, id 42 with an empty number still gives NUMBER_NOT_REGISTERED.
        RegistrationInfo purchase = storage.getPurchase();
        if (purchase == null) {
            return RegistrationState.NUMBER_NOT_REGISTERED;
        }
        long id = purchase.getId();
        String number = purchase.getNumber();
        if (id != -1L && !StringUtils.isNullOrEmpty(number)) {
            return RegistrationState.NUMBER_REGISTERED;
        }
        return RegistrationState.NUMBER_NOT_REGISTERED;
    }

    @Override
    public PriceQuote createPurchase(TicketProduct2 shoppingCart, List<String> addons, PaymentConfig paymentType) {
        // Builds the addon purchase body from the cart, the chosen addons, the payment type and
        // the stored currency, without any order guid.
        String currency = storage.getCurrency();
        PurchaseRequestFactory factory = new PurchaseRequestFactory(shoppingCart);
        return factory.build(shoppingCart, addons, paymentType, currency);
    }

    @Override
    public void clearPurchase() {
        storage.clearPurchase();
    }

    @Override
    public void purchaseAddon(final TicketProduct2 shoppingCart, final ResultCallback<TicketList> callback, final String ticketId, final List<String> addons, final Object requestObject, final UUID sessionId, final PaymentConfig paymentType) {
        // Cancels first, then serializes. If building or serializing the price quote throws, the
        // error goes to the callback and no request is sent.
        cancelPending(requestObject);
        final String json;
        try {
            PriceQuote purchase = createPurchase(shoppingCart, addons, paymentType);
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            // The body is serialized once and captured, so retry() resends exactly these bytes
            // without rebuilding the price quote.
            json = gson.toJson(purchase);
        } catch (Throwable ex) {
            callback.onError(ErrorMapper.map(ex));
            return;
        }
        NetworkCallbackAdapter<PurchaseResult, TicketList> networkCallback = new NetworkCallbackAdapter<PurchaseResult, TicketList>(callback, errorConverter, securityManager) {
            @Override
            public void onSuccess(final @NonNull PurchaseResult result) {
                // Completed results store any purchase data and the converted ticket, refresh the
                // time and report the ticket id together with any payment token. Incomplete
                // results with a token report only the token, so payment can continue. Anything
                // else is an error.
                try {
                    Injector.getInstance().track(new TrackingEvent(result.getId()));
                    if (result.isCompleted()) {
                        if (result.getPurchaseData() != null) {
                            PurchaseDataStore.store(result.getPurchaseData());
                        }
                        TicketViewModel ticket = ticketConverter.convert(result.getTicket());
                        if (ticket != null) {
                            TicketManager ticketManager = TicketManager.getInstance();
                            if (ticketManager != null) {
                                ticketManager.storeTicket(ticket);
                                // The time is refreshed after the ticket is stored and before the
                                // view is told, so the view reads the updated time.
                                TimeProvider.getInstance().refresh();
                                callback.onSuccess(ticketList(ticket, result.getPaymentToken()));
                            }
                        } else {
                            callback.onError(ErrorMapper.map(new Exception("No ticket found in ticket order response")));
                        }
                    } else if (result.getPaymentToken() != null) {
                        callback.onSuccess(ticketList(null, result.getPaymentToken()));
                    } else {
                        callback.onError(ErrorMapper.map(new Exception("No payment token was provided")));
                    }
                } catch (Exception ex) {
                    // Any exception from tracking, storing or converting becomes a callback error
                    // instead of escaping the network callback.
                    callback.onError(ErrorMapper.map(ex));
                }
            }

            @Override
            public void retry() {
                backendApi.addAddonPurchase(json, ticketId, sessionId.toString(), this, requestObject);
            }
        };
        backendApi.addAddonPurchase(json, ticketId, sessionId.toString(), networkCallback, requestObject);
    }

    @Override
    public void requestTicketProposals(@NonNull String cityZone, String proposalId, List<Coordinate> coordinates, final ResultCallback<OrderSummary> callback, final @NonNull Object requestObject) {
        cancelPending(requestObject);
        // The proposal order is built from coordinates, zone and proposal id, then serialized once
        // and captured for retry.
        final TicketProposalOrder ticketProposalOrder = new TicketProposalOrder(coordinates, cityZone, proposalId);
        // Plain Gson here, so HTML-sensitive characters are escaped, unlike in purchaseAddon.
        final String json = new Gson().toJson(ticketProposalOrder);
        final NetworkCallbackAdapter<TicketProposalResponse, OrderSummary> networkCallback = new NetworkCallbackAdapter<TicketProposalResponse, OrderSummary>(callback, errorConverter, securityManager) {
            @Override
            public void retry() {
                backendApi.postTicketProposals(json, this, requestObject);
            }

            @Override
            public void onSuccess(final @NonNull TicketProposalResponse result) {
                try {
                    // Conversion to OrderSummary runs inside the try, so a failing converter
                    // reports an error instead of throwing out of onSuccess.
                    callback.onSuccess(responseConverter.convert(result));
                } catch (Throwable ex) {
                    callback.onError(ErrorMapper.map(ex));
                }
            }
        };

        backendApi.postTicketProposals(json, networkCallback, requestObject);
    }

    @Override
    public void verifyAddonPurchase(final String ticketId, final List<PaymentConfig> payment, final String purchaseId, final ResultCallback<VerifyPurchaseModel> callback, final Object requestObject) {
        // Unlike verifyPurchase, this neither cancels earlier requests for requestObject nor
        // records a tracking event.
        NetworkCallbackAdapter<VerifyPurchaseModel, VerifyPurchaseModel> networkCallback = new NetworkCallbackAdapter<VerifyPurchaseModel, VerifyPurchaseModel>(callback, errorConverter, securityManager) {
            @Override
            public void onSuccess(final @NonNull VerifyPurchaseModel result) {
                callback.onSuccess(result);
            }

            @Override
            public void retry() {
                backendApi.verifyAddonPurchase(ticketId, payment, purchaseId, this, requestObject);
            }
        };
        backendApi.verifyAddonPurchase(ticketId, payment, purchaseId, networkCallback, requestObject);
    }

    @Override
    public void purchaseTicket(final TicketProduct2 shoppingCart, final ResultCallback<TicketList> callback, final boolean activateAtPurchase, @Nullable final String voucherCode, final Object requestObject, final UUID sessionId, final PaymentConfig paymentType) {
        // No pending request is cancelled here. The body comes from createPriceQuote, which
        // includes the stored order guid, with the voucher code set on top.
        final String json;
        try {
            PriceQuote priceQuote = createPriceQuote(shoppingCart, paymentType);
            // voucherCode may be null, which is also what decides the no-ticket branch below.
            priceQuote.setVoucherCode(voucherCode);
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            json = gson.toJson(priceQuote);
        } catch (Exception ex) {
            Logger.error(TAG, "Error in purchase", ex);
            callback.onError(ErrorMapper.map(ex));
            return;
        }

        NetworkCallbackAdapter<PurchaseResult, TicketList> responseCallback = new NetworkCallbackAdapter<PurchaseResult, TicketList>(callback, errorConverter, securityManager) {
            @Override
            public void onSuccess(final @NonNull PurchaseResult result) {
                // Tracking runs outside the try, so an exception here is not turned into a
                // callback error.
                Injector.getInstance().track(new TrackingEvent(result.getId()));
                try {
                    if (result.isCompleted()) {
                        if (result.getPurchaseData() != null) {
                            PurchaseDataStore.store(result.getPurchaseData());
                        }
                        // For example, with voucher code "A" and a completed result with no
                        // ticket, the view gets a success with no ticket ids and no extras, and
                        // conversion is skipped.
                        if (voucherCode != null && result.getTicket() == null) {
                            // a voucher purchase that returned no ticket
                            callback.onSuccess(ticketList(null, null));
                            return;
                        }
                        // Store the ticket in a worker thread
                        final TicketViewModel model = ticketConverter.convert(result.getTicket());
                        if (model != null) {
                            // onSuccess returns at once. Storing and the final callback run on the
                            // new thread, so the view callback is invoked off the thread that
                            // delivered the response.
                            new Thread(() -> handleTicket(model, callback)).start();
                        } else {
                            callback.onError(ErrorMapper.map(new Exception("No ticket found in ticket order response")));
                        }
                    } else if (result.getPaymentToken() != null) {
                        callback.onSuccess(ticketList(null, result.getPaymentToken()));
                    } else {
                        callback.onError(ErrorMapper.map(new Exception("No payment token was provided")));
                    }
                } catch (Exception ex) {
                    callback.onError(ErrorMapper.map(ex));
                }
            }

            // Stores the ticket, refreshes the time and reports the ticket id with no payment
            // token. Any exception, including one from storing, is reported as a callback error.
            private static void handleTicket(final TicketViewModel model, ViewCallback callback) {
                try {
                    TicketManager ticketManager = TicketManager.getInstance();
                    ticketManager.storeTicket(model);
                    // Only a ticket the resolver reports as ACTIVE gets its state updated; other
                    // states are stored as they are.
                    if (TicketStateResolver.getState(model) == TicketStatus.ACTIVE) {
                        ticketManager.updateTicketState(model.getId(), false, true, true);
                    }
                    TimeProvider.getInstance().refresh();
                    callback.onSuccess(ticketList(model, null));
                } catch (Exception ex) {
                    callback.onError(ErrorMapper.map(ex));
                }
            }

            @Override
            public void retry() {
                // activateAtPurchase and sessionId are captured, so a retry repeats the original
                // purchase request exactly.
                backendApi.purchaseTicket(json, this, requestObject, activateAtPurchase, sessionId.toString());
            }
        };
        // The activate flag and session id travel as separate arguments, not inside the JSON body.
        backendApi.purchaseTicket(json, responseCallback, requestObject, activateAtPurchase, sessionId.toString());
    }

    /**
     * A purchase's result as its payment type takes it: the bought ticket's id (if any) and the
     * payment token (if any) among the extras.
     */
    private static TicketList ticketList(@Nullable TicketViewModel ticket, @Nullable String paymentToken) {
        // Immutable one- or zero-element collections. For example, ticket id "T" with token null
        // gives ids ["T"] and empty extras; ticket null with token "P" gives no ids and extras
        // {TOKEN_KEY: "P"}.
        List<String> ids = ticket != null ? java.util.Collections.singletonList(ticket.getId()) : java.util.Collections.emptyList();
        java.util.Map<String, String> extras = paymentToken != null
                ? java.util.Collections.singletonMap(TicketList.TOKEN_KEY, paymentToken) : java.util.Collections.emptyMap();
        return new TicketList(ids, extras);
    }

    @Override
    public PriceQuote createPriceQuote(TicketProduct2 shoppingCart, PaymentConfig paymentType) {
        // Get stuff needed for transforming shopping cart to purchase
        AppInfo appInfo = storage.getOrder();
        String currency = storage.getCurrency();
        PriceQuoteFactory factory = new PriceQuoteFactory(shoppingCart);
        // With no stored order, an empty string is passed in place of the guid and the quote is
        // still built.
        return factory.build(paymentType, appInfo != null ? appInfo.guid : "", currency);
    }

    @Override
    public void verifyLoan(final String ticketId, final ResultCallback<VerifyLoanStatusDataModel> callback, final Object requestObject) {
        // No earlier requests are cancelled. A successful check records a tracking event keyed by
        // ticketId before passing the result through unchanged.
        NetworkCallbackAdapter<VerifyLoanStatusDataModel, VerifyLoanStatusDataModel> networkCallback = new NetworkCallbackAdapter<VerifyLoanStatusDataModel, VerifyLoanStatusDataModel>(callback, errorConverter, securityManager) {
            @Override
            public void onSuccess(final @NonNull VerifyLoanStatusDataModel result) {
                Injector.getInstance().track(new TrackingEvent(ticketId));
                callback.onSuccess(result);
            }

            @Override
            public void retry() {
                backendApi.verifyLoan(ticketId, this, requestObject);
            }
        };
        backendApi.verifyLoan(ticketId, networkCallback, requestObject);
    }

    @Override
    public void verifyPurchase(final @NonNull String ticketId, final @NonNull List<PaymentConfig> paymentTypes, final boolean force, final @NonNull ResultCallback<VerifyPurchaseModel> callback, final @Nullable Object requestObject) {
        // Same flow as verifyBundlePurchase, but it calls the API's verifyPurchase and reports to
        // a ResultCallback.
        if (requestObject != null) {
            cancelPending(requestObject);
        }
        NetworkCallbackAdapter<VerifyPurchaseModel, VerifyPurchaseModel> networkCallback = new NetworkCallbackAdapter<VerifyPurchaseModel, VerifyPurchaseModel>(callback, errorConverter, securityManager) {
            @Override
            public void onSuccess(final @NonNull VerifyPurchaseModel result) {
                Injector.getInstance().track(new TrackingEvent(ticketId));
                callback.onSuccess(result);
            }

            @Override
            public void retry() {
                backendApi.verifyPurchase(ticketId, paymentTypes, force, this, requestObject);
            }
        };
        backendApi.verifyPurchase(ticketId, paymentTypes, force, networkCallback, requestObject);
    }

    @Override
    public void activateTicket(final TicketViewModel ticket, final ResultCallback<TicketViewModel> callback, final Object requestObject) {
        // The ticket object itself is sent and captured, so a retry activates the same instance.
        NetworkCallbackAdapter<PurchaseDataModel, TicketViewModel> networkCallback = new NetworkCallbackAdapter<PurchaseDataModel, TicketViewModel>(callback, errorConverter, securityManager) {

            @Override
            public void onSuccess(final @NonNull PurchaseDataModel result) {
                // Get TicketViewModel in a worker thread
                new Thread(() -> convertAndNotify(result, callback)).start();
            }

            // Runs on the thread started in onSuccess, so callback.onSuccess is called off the
            // response thread. State is updated unconditionally here, unlike in purchaseTicket.
            private void convertAndNotify(PurchaseDataModel purchaseData, ViewCallback callback) {
                try {
                    TicketManager ticketManager = TicketManager.getInstance();
                    // The backend's purchase data is converted here. The resulting ticket is
                    // stored and its state updated before the time refresh and the callback.
                    TicketViewModel model = ticketConverter.convert(purchaseData);
                    ticketManager.storeTicket(model);
                    ticketManager.updateTicketState(model.getId(), false, true, true);
                    TimeProvider.getInstance().refresh();
                    callback.onSuccess(model);
                } catch (Exception ex) {
                    callback.onError(ErrorMapper.map(ex));
                }
            }

            @Override
            public void retry() {
                backendApi.activateTicket(ticket, this, requestObject);
            }
        };
        backendApi.activateTicket(ticket, networkCallback, requestObject);
    }

    @Override
    public void fetchMunicipalityOffers(final ResultCallback<VoucherList> callback, @Nullable final Object requestObject) {
        // Cancels first, then serves from cache or fetches. The cache path never sends a request
        // and answers with onCached instead of onSuccess.
        if (requestObject != null) {
            cancelPending(requestObject);
        }
        // Check cache time
        long currentTimeMillis = TimeProvider.getInstance().now().getTime();
        // For example, with a cache duration of 300000 and a last fetch at 1000000, a call at
        // 1250000 with at least one voucher returns the cache. A call at 1300001, or one with no
        // vouchers, fetches again.
        if (currentTimeMillis <= Injector.getConfig().getCacheDuration() + municipalityOffersTime && !municipalityOffers.getVouchers().isEmpty()) {
            Logger.info(TAG, "Municipality ticket offers already downloaded, returning cached ones");
            callback.onCached(municipalityOffers);
        } else {
            Logger.info(TAG, "Getting municipality ticket offers");
            NetworkCallbackAdapter<VoucherList, VoucherList> networkCallback = new NetworkCallbackAdapter<VoucherList, VoucherList>(callback, errorConverter, securityManager) {
                @Override
                public void onSuccess(@NonNull VoucherList result) {
                    Logger.info(TAG, "Municipality ticket offers sync finished");
                    try {
                        // Time and offers are assigned before the callback, so a call made from
                        // inside the callback already sees the new cache.
                        municipalityOffersTime = TimeProvider.getInstance().now().getTime();
                        municipalityOffers = result;
                        callback.onSuccess(municipalityOffers);
                    } catch (Exception ex) {
                        callback.onError(ErrorMapper.map(ex));
                    }
                }

                @Override
                public void retry() {
                    backendApi.getMunicipalityOffers(this, requestObject);
                }
            };
            // The adapter's retry reuses requestObject, so a cancel issued by a later fetch also
            // covers a resend.
            backendApi.getMunicipalityOffers(networkCallback, requestObject);
        }
    }

    @Override
    public void fetchCountyOffers(final ResultCallback<PurchaseSelection> callback, @Nullable final Object requestObject) {
        if (requestObject != null) {
            cancelPending(requestObject);
        }
        // Check cache time
        long currentTimeMillis = TimeProvider.getInstance().now().getTime();
        // County offers count as cached only when both the payment and complete URLs are present.
        // reset() leaves countyOffersTime alone, so the time check can still pass after a reset.
        if (currentTimeMillis <= Injector.getConfig().getCacheDuration() + countyOffersTime && countyOffers.getPaymentUrl() != null && countyOffers.getCompleteUrl() != null) {
            Logger.info(TAG, "County ticket offers already downloaded, returning cached ones");
            callback.onCached(countyOffers);
        } else {
            Logger.info(TAG, "Getting county ticket offers");
            NetworkCallbackAdapter<PurchaseSelection, PurchaseSelection> networkCallback = new NetworkCallbackAdapter<PurchaseSelection, PurchaseSelection>(callback, errorConverter, securityManager) {
                @Override
                public void onSuccess(@NonNull PurchaseSelection result) {
                    Logger.info(TAG, "County ticket offers sync finished");
                    try {
                        countyOffersTime = TimeProvider.getInstance().now().getTime();
                        countyOffers = result;
                        // The callback receives the same object now held as the cache, so later
                        // onCached calls hand out this very instance.
                        callback.onSuccess(countyOffers);
                    } catch (Exception ex) {
                        callback.onError(ErrorMapper.map(ex));
                    }
                }

                @Override
                public void retry() {
                    backendApi.getCountyOffers(this, requestObject);
                }
            };
            backendApi.getCountyOffers(networkCallback, requestObject);
        }
    }

    @Override
    public void fetchRegistration(@NonNull final ResultCallback<ReceiptList> callback, @Nullable final Object requestObject) {
        // Sends without cancelling anything first, and the response is reduced to its normalized
        // number and confirmed user data id.
        NetworkCallbackAdapter<RegistrationResponse, ReceiptList> networkCallback = new NetworkCallbackAdapter<RegistrationResponse, ReceiptList>(callback, errorConverter, securityManager) {

            @Override
            public void retry() {
                // Retry calls fetchRegistration again, building a new adapter instead of reusing
                // this one.
                fetchRegistration(callback, requestObject);
            }

            @Override
            public void onSuccess(final @NonNull RegistrationResponse result) {
                callback.onSuccess(new ReceiptList(result.normalizedNumber, result.confirmedUserDataId));
            }

        };
        // The initial request goes out with this adapter; a retry sends through a new one built by
        // the recursive call.
        backendApi.getRegistration(networkCallback, requestObject);
    }

    @Override
    public void fetchCityOffers(final ResultCallback<OfferList> callback, @Nullable final Object requestObject) {
        if (requestObject != null) {
            cancelPending(requestObject);
        }
        // Check cache time
        long currentTimeMillis = TimeProvider.getInstance().now().getTime();
        // Same rule as the municipality cache, but keyed on a non-empty city offer list and on
        // cityOffersTime.
        if (currentTimeMillis <= Injector.getConfig().getCacheDuration() + cityOffersTime && !cityOffers.getOffers().isEmpty()) {
            Logger.info(TAG, "City ticket offers already downloaded, returning cached ones");
            callback.onCached(cityOffers);
        } else {
            Logger.info(TAG, "Getting city ticket offers");
            NetworkCallbackAdapter<OfferList, OfferList> networkCallback = new NetworkCallbackAdapter<OfferList, OfferList>(callback, errorConverter, securityManager) {
                @Override
                public void onSuccess(@NonNull OfferList result) {
                    Logger.info(TAG, "City ticket offers sync finished");
                    try {
                        cityOffersTime = TimeProvider.getInstance().now().getTime();
                        cityOffers = result;
                        // Time and offers are assigned before the callback, as in the other offer
                        // fetches.
                        callback.onSuccess(cityOffers);
                    } catch (Exception ex) {
                        callback.onError(ErrorMapper.map(ex));
                    }
                }

                @Override
                public void retry() {
                    backendApi.getTicketOfferCities(this, requestObject);
                }
            };
            backendApi.getTicketOfferCities(networkCallback, requestObject);
        }
    }

    @Override
    public void startRegistration(@NonNull final String mobileNumber, final boolean didntReceiveCode, @NonNull final ResultCallback<BookingResult> callback, @Nullable final Object requestObject) {
        if (requestObject != null) {
            cancelPending(requestObject);
        }
        // Only the mobile number goes into the body; didntReceiveCode is passed to the API as a
        // separate argument.
        String json = new GsonBuilder().create().toJson(new RegistrationRequest(mobileNumber));
        NetworkCallbackAdapter<RegistrationSubmitResponse, BookingResult> networkCallback = new NetworkCallbackAdapter<RegistrationSubmitResponse, BookingResult>(callback, errorConverter, securityManager) {
            @Override
            public void onSuccess(final @NonNull RegistrationSubmitResponse result) {
                // Registration id and normalized number come back as a BookingResult. The
                // registration id is what verifyRegistration later takes as registrationId.
                callback.onSuccess(new BookingResult(result.normalizedNumber, result.id));
            }

            @Override
            public void retry() {
                // Retry re-enters startRegistration, which cancels requests tagged with
                // requestObject and re-serializes the body.
                startRegistration(mobileNumber, didntReceiveCode, callback, requestObject);
            }
        };

        backendApi.startRegistration(json, didntReceiveCode, networkCallback, requestObject);
    }

    @Override
    public PriceQuote getPriceQuote(PaymentConfig paymentType) {
        // Builds a fresh price quote from the payment type alone, with no cart, currency or guid.
        return PurchaseItemFactory.create(paymentType);
    }

    @Override
    public void verifyRegistration(final long registrationId, @NonNull final String number, @NonNull final String code, @NonNull final ResultCallback<ReceiptList> callback, @Nullable final Object requestObject) {
        if (requestObject != null) {
            cancelPending(requestObject);
        }
        // Cancels first, so a retry that re-enters this method also cancels the request that just
        // failed under the same tag.
        NetworkCallbackAdapter<RegistrationResponse, ReceiptList> networkCallback = new NetworkCallbackAdapter<RegistrationResponse, ReceiptList>(callback, errorConverter, securityManager) {

            @Override
            public void onSuccess(final @NonNull RegistrationResponse result) {
                // The registered number is stored only after the backend confirms, pairing
                // registrationId with number.
                storage.setRegisteredNumber(registrationId, number);
                callback.onSuccess(new ReceiptList(result.normalizedNumber, result.confirmedUserDataId));
            }

            @Override
            public void retry() {
                // Re-enters the whole method with the same id, number and code, creating a new
                // adapter for the resend.
                verifyRegistration(registrationId, number, code, callback, requestObject);
            }
        };

        // number is not sent. It is only used to store the registered number once the request
        // succeeds.
        backendApi.verifyRegistration(registrationId, code, networkCallback, requestObject);
    }

}
