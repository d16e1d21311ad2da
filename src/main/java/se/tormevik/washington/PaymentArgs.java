/*
 * Carries the order to pay and its purchase type to the card payment screen in a navigation
 * Bundle. toBundle stores both as Serializable under the keys paymentOrder and purchaseType, and
 * fromBundle reads them back under the same keys, so the two must keep matching. Outside the
 * class, instances come only from fromBundle or Builder, as the constructor is private.
 */
package se.tormevik.washington;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.view.model.PayExPaymentOrderModel;

/**
 * Arguments of the card payment screen (payment_navigation): the order to pay and what it buys.
 */
public class PaymentArgs implements NavArgs {
    private final PayExPaymentOrderModel paymentOrder;
    private final PurchaseType purchaseType;

    private PaymentArgs(@NonNull PayExPaymentOrderModel paymentOrder, @NonNull PurchaseType purchaseType) {
        this.paymentOrder = paymentOrder;
        this.purchaseType = purchaseType;
    }

    @NonNull
    public static PaymentArgs fromBundle(@NonNull Bundle bundle) {
        // The app's own Serializable classes need the app's class loader to be read back from the
        // bundle.
        bundle.setClassLoader(PaymentArgs.class.getClassLoader());
        // Both keys are required, so a bundle missing either fails here rather than later with a
        // missing order.
        if (!bundle.containsKey("paymentOrder") || !bundle.containsKey("purchaseType")) {
            throw new IllegalArgumentException("Required arguments \"paymentOrder\" and \"purchaseType\" are missing.");
        }
        return new PaymentArgs((PayExPaymentOrderModel) bundle.getSerializable("paymentOrder"),
                (PurchaseType) bundle.getSerializable("purchaseType"));
    }

    @NonNull
    public PayExPaymentOrderModel getPaymentOrder() {
        return paymentOrder;
    }

    @NonNull
    public PurchaseType getPurchaseType() {
        return purchaseType;
    }

    @NonNull
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("paymentOrder", paymentOrder);
        bundle.putSerializable("purchaseType", purchaseType);
        return bundle;
    }

    public static final class Builder {
        private final PayExPaymentOrderModel paymentOrder;
        private final PurchaseType purchaseType;

        public Builder(@NonNull PayExPaymentOrderModel paymentOrder, @NonNull PurchaseType purchaseType) {
            this.paymentOrder = paymentOrder;
            this.purchaseType = purchaseType;
        }

        @NonNull
        public PaymentArgs build() {
            return new PaymentArgs(paymentOrder, purchaseType);
        }
    }
}
