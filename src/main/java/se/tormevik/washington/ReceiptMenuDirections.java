/*
 * Builds the NavDirections for the receipt menu's three exits. The registration action packs its
 * two arguments into a bundle, and the other two carry only an action id. The constructor is
 * private because every member is static.
 */
package se.tormevik.washington;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import se.tormevik.washington.numberregistration.RegisterReason;

/**
 * The actions of the receipt menu: register a receipt e-mail address, show the stored one, or show
 * the purchase history.
 */
public class ReceiptMenuDirections {
    private ReceiptMenuDirections() {
    }

    @NonNull
    public static NavDirections actionReceiptMenuFragmentToRegistrationFragment(int popToDestination,
            @NonNull RegisterReason registerReason) {
        // Each getArguments call builds a new bundle, with popToDestination as an int and the enum
        // as a Serializable. These key strings must match the ones the destination reads.
        return new NavDirections() {
            @Override
            public int getActionId() {
                return R.id.action_receiptMenuFragment_to_registrationFragment;
            }

            @NonNull
            @Override
            public Bundle getArguments() {
                Bundle arguments = new Bundle();
                arguments.putInt("popToDestination", popToDestination);
                arguments.putSerializable("registerReason", registerReason);
                return arguments;
            }
        };
    }

    @NonNull
    public static NavDirections actionReceiptMenuFragmentToReceiptEmailFragment() {
        // ActionOnlyNavDirections gives an empty argument bundle, so this destination gets no
        // arguments.
        return new ActionOnlyNavDirections(R.id.action_receiptMenuFragment_to_receiptEmailFragment);
    }

    @NonNull
    public static NavDirections actionReceiptMenuFragmentToPurchaseHistoryFragment() {
        return new ActionOnlyNavDirections(R.id.action_receiptMenuFragment_to_purchaseHistoryFragment);
    }
}
