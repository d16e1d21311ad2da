/*
 * Declares the contract for purchase data: building and reading price quotes, buying tickets and
 * addons, verifying purchases and loans, fetching offer and receipt lists, and registering a
 * mobile number. Methods that return a value (quotes, the pending purchase, the registration
 * state) answer directly. The void methods deliver their result through a ResultCallback typed to
 * the model they produce. Most of them also take a requestObject next to the callback, and
 * cancelPending accepts such an object on its own.
 */
package se.tormevik.washington.data.dataprovider;

import verification.model.VerifyLoanStatusDataModel;
import verification.model.VerifyPurchaseModel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.UUID;

import se.tormevik.washington.configuration.PaymentConfig;
import se.tormevik.washington.data.model.purchase.ActivePurchase;
import se.tormevik.washington.data.model.purchase.Coordinate;
import se.tormevik.washington.data.model.purchase.OfferList;
import se.tormevik.washington.data.model.purchase.PriceQuote;
import se.tormevik.washington.data.model.purchase.PurchaseSelection;
import se.tormevik.washington.data.model.purchase.VoucherList;
import se.tormevik.washington.numberregistration.RegistrationState;
import se.tormevik.washington.view.ResultCallback;
import se.tormevik.washington.view.model.BookingResult;
import se.tormevik.washington.view.model.OrderSummary;
import se.tormevik.washington.view.model.ReceiptList;
import se.tormevik.washington.view.model.TicketList;
import se.tormevik.washington.view.model.TicketProduct2;
import se.tormevik.washington.view.model.TicketViewModel;

public interface PurchaseDataProvider2 {
    /**
     * Takes a TicketProduct2 cart, a list of addon strings and a payment config, and returns a
     * PriceQuote directly; createPriceQuote below takes the same cart and payment config but no
     * addons.
     */
    PriceQuote createPurchase(TicketProduct2 shoppingCart, List<String> addons,
                                  PaymentConfig paymentType);

    /**
     * Callers must handle a null result, meaning there is no pending purchase to return.
     */
    @Nullable
    ActivePurchase getPendingPurchase();

    /**
     * Only a payment config is passed, no cart, so the quote cannot come from a cart argument and
     * must rest on whatever the implementation already holds.
     */
    PriceQuote getPriceQuote(PaymentConfig paymentType);

    PriceQuote createPriceQuote(TicketProduct2 shoppingCart, PaymentConfig paymentType);

    /**
     * Names an existing ticket by ticketId along with the addon strings and a UUID session id, and
     * reports the resulting TicketList through the callback.
     */
    void purchaseAddon(final TicketProduct2 shoppingCart, final ResultCallback<TicketList> callback,
                       final String ticketId,
                       final List<String> addons,
                       final Object requestObject,
                       final UUID sessionId, final PaymentConfig paymentType);

    /**
     * voucherCode may be null here, unlike the ticketId of verifyPurchase.
     */
    void purchaseTicket
            (TicketProduct2 shoppingCart, ResultCallback<TicketList> callback,
             boolean activateAtPurchase, @Nullable String voucherCode, Object requestObject,
             UUID sessionId,
             final PaymentConfig paymentType);

    /**
     * ticketId must not be null here, while verifyAddonPurchase leaves it unannotated.
     */
    void verifyPurchase
            (@NonNull String ticketId,
             List<PaymentConfig> paymentTypes,
             boolean force,
             final ResultCallback<VerifyPurchaseModel> callback,
             final Object requestObject);

    /**
     * purchaseId is a non-null String here, whereas purchaseAddon and purchaseTicket take a UUID
     * sessionId in that place.
     */
    void verifyAddonPurchase
            (final String ticketId,
             final List<PaymentConfig> payment,
             @NonNull final String purchaseId,
             final ResultCallback<VerifyPurchaseModel> callback,
             final Object requestObject);

    /**
     * coordinates may be null, but cityZone and requestObject must not be.
     */
    void requestTicketProposals(@NonNull final String cityZone, final String proposalId, @Nullable final List<Coordinate> coordinates,
                                final ResultCallback<OrderSummary> callback, @NonNull final Object requestObject);

    /**
     * requestObject must not be null.
     */
    void cancelPending(@NonNull Object requestObject);

    /**
     * requestObject may be null for each of the fetch methods.
     */
    void fetchMunicipalityOffers(
            final ResultCallback<VoucherList> callback,
            @Nullable final Object requestObject);

    /**
     * Each fetch method has its own result type: municipality offers arrive as a VoucherList,
     * county offers as a PurchaseSelection.
     */
    void fetchCountyOffers(
            final ResultCallback<PurchaseSelection> callback,
            @Nullable final Object requestObject);

    /**
     * The only fetch whose callback is marked NonNull; it yields the same ReceiptList type that
     * verifyRegistration delivers.
     */
    void fetchRegistration
            (@NonNull final ResultCallback<ReceiptList> callback,
             @Nullable final Object requestObject);

    /**
     * City offers arrive as an OfferList, a third result type distinct from the county and
     * municipality fetches.
     */
    void fetchCityOffers(
            final ResultCallback<OfferList> callback,
            @Nullable final Object requestObject);


    /**
     * mobileNumber and callback must not be null; requestObject may be.
     */
    void startRegistration(
            @NonNull final String mobileNumber,
            final boolean didntReceiveCode,
            @NonNull final ResultCallback<BookingResult> callback,
            @Nullable final Object requestObject);

    /**
     * number, code and callback must not be null; requestObject may be.
     */
    void verifyRegistration(
            final long registrationId,
            @NonNull final String number,
            @NonNull final String code,
            @NonNull final ResultCallback<ReceiptList> callback,
            @Nullable final Object requestObject);

    /**
     * No parameter here carries a nullness annotation, so the contract says nothing about null
     * ticketId, callback or requestObject.
     */
    void verifyLoan
            (final String ticketId,
             final ResultCallback<VerifyLoanStatusDataModel> callback,
             final Object requestObject);

    /**
     * Takes no arguments and returns nothing, so any effect falls on state held by the
     * implementation.
     */
    void reset();

    /**
     * Like reset, this works without arguments and returns nothing, so it can only act on state
     * held by the implementation.
     */
    void clearPurchase();

    /**
     * The ticket must not be null, and the callback receives a TicketViewModel of the same type as
     * the argument.
     */
    void activateTicket
            (@NonNull TicketViewModel ticket,
             ResultCallback<TicketViewModel> callback,
             Object requestObject);

    /**
     * Answers synchronously, unlike startRegistration and verifyRegistration, which report their
     * results through callbacks.
     */
    RegistrationState getRegistrationState();
}
