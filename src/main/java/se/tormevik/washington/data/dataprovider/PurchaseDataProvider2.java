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

/**
 * Most operations report their result through a ResultCallback; only createPurchase, the
 * price-quote methods, getPendingPurchase and getRegistrationState return a value directly.
 */
public interface PurchaseDataProvider2 {
    PriceQuote createPurchase(TicketProduct2 ticketProduct, List<String> userTickets,
                                  PaymentConfig paymentConfig);

    /**
     * May return null, so callers must check the result before using it.
     */
    @Nullable
    ActivePurchase getPendingPurchase();

    PriceQuote getPriceQuote(PaymentConfig paymentConfig);

    PriceQuote createPriceQuote(TicketProduct2 selectedTicket, PaymentConfig paymentConfig);

    void loadTickets(final TicketProduct2 selectedTicket, final ResultCallback<TicketList> resultCallback1,
                     final String areaId,
                     final List<String> registeredTravelerIds,
                     final Object parent,
                     final UUID ticketType, final PaymentConfig paymentConfig);

    /**
     * Unlike checkAvailability, areaId may be null here.
     */
    void refreshTickets
            (TicketProduct2 selectedTicket, ResultCallback<TicketList> resultCallback,
             boolean getFromNetwork, @Nullable String areaId, Object parent,
             UUID ticketType,
             final PaymentConfig paymentConfig);

    /**
     * areaId must not be null here, while validateTravelers leaves it unannotated.
     */
    void checkAvailability
            (@NonNull String areaId,
             List<PaymentConfig> paymentConfigList,
             boolean isAreaUpdated,
             final ResultCallback<VerifyPurchaseModel> resultCallback,
             final Object locker);

    /**
     * ticketType is a non-null String here, whereas loadTickets and refreshTickets take it as a
     * UUID.
     */
    void validateTravelers
            (final String areaId,
             final List<PaymentConfig> paymentConfigList,
             @NonNull final String ticketType,
             final ResultCallback<VerifyPurchaseModel> resultCallback,
             final Object locker);

    /**
     * encodedCoordinates may be null, but ticketType and parent must not be.
     */
    void submitOrder(@NonNull final String ticketType, final String areaCode, @Nullable final List<Coordinate> encodedCoordinates,
                     final ResultCallback<OrderSummary> resultCallback, @NonNull final Object parent);

    /**
     * error must not be null.
     */
    void handleError(@NonNull Object error);

    /**
     * locker may be null for each of the fetch methods.
     */
    void fetchVouchers(
            final ResultCallback<VoucherList> requester,
            @Nullable final Object locker);

    void fetchCards(
            final ResultCallback<PurchaseSelection> requester,
            @Nullable final Object locker);

    void fetchReceipts
            (@NonNull final ResultCallback<ReceiptList> requester,
             @Nullable final Object locker);

    void fetchOffers(
            final ResultCallback<OfferList> requester,
            @Nullable final Object locker);


    /**
     * bookerReference and resultCallback must not be null; locker may be.
     */
    void confirmBooking(
            @NonNull final String bookerReference,
            final boolean userInitiated,
            @NonNull final ResultCallback<BookingResult> resultCallback,
            @Nullable final Object locker);

    /**
     * receiptId, deviceId and resultCallback must not be null; locker may be.
     */
    void cancelBooking(
            final long purchaseType,
            @NonNull final String receiptId,
            @NonNull final String deviceId,
            @NonNull final ResultCallback<ReceiptList> resultCallback,
            @Nullable final Object locker);

    void requestReceipt
            (final String receiptId,
             final ResultCallback<VerifyLoanStatusDataModel> resultCallback,
             final Object locker);

    void reset();

    void dismissDialog();

    void updateTicket
            (@NonNull TicketViewModel src,
             ResultCallback<TicketViewModel> resultCallback,
             Object locker);

    RegistrationState getRegistrationState();
}
