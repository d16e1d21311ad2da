/*
 * Carries one stored card to the card editing screen. A caller wraps the card with Builder and
 * writes it with toBundle under the key "card", and the screen reads it back with fromBundle. The
 * card travels as a Serializable, so both sides must use the same key string.
 */
package se.tormevik.washington;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import se.tormevik.washington.view.model.PaymentCardViewModel;

/**
 * Arguments of the card editing screen (edit_card_navigation): the stored card to rename or remove.
 */
public class PaymentCardArgs implements NavArgs {
    private final PaymentCardViewModel card;

    private PaymentCardArgs(@NonNull PaymentCardViewModel card) {
        this.card = card;
    }

    @NonNull
    public static PaymentCardArgs fromBundle(@NonNull Bundle bundle) {
        // The bundle is given this app's class loader before reading, so the serialized card's
        // class can be resolved if the bundle was unparcelled without it.
        bundle.setClassLoader(PaymentCardArgs.class.getClassLoader());
        // Only an absent key throws. A key that is present but holds null passes this check and is
        // cast to a null card.
        if (!bundle.containsKey("card")) {
            throw new IllegalArgumentException("Required argument \"card\" is missing.");
        }
        return new PaymentCardArgs((PaymentCardViewModel) bundle.getSerializable("card"));
    }

    @NonNull
    public PaymentCardViewModel getCard() {
        return card;
    }

    @NonNull
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("card", card);
        return bundle;
    }

    public static final class Builder {
        private final PaymentCardViewModel card;

        public Builder(@NonNull PaymentCardViewModel card) {
            this.card = card;
        }

        @NonNull
        public PaymentCardArgs build() {
            return new PaymentCardArgs(card);
        }
    }
}
