/*
 * Builds the navigation actions that leave the my-account splash screen. There are three nested
 * NavDirections types, for main account, create account and login, and each carries an int parent
 * argument and a fixed action id from R. Static factories create them, and setParent can change
 * parent on the returned object before navigation reads getActionId and getArguments. The class
 * also repeats the forwarding factories of AccountNavFacade, each returning what the matching
 * GlobalNavDirections factory builds. The three nested types share one structure and differ only
 * in their action id and toString label.
 */
package se.tormevik.washington.account;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import se.tormevik.washington.R;
import se.tormevik.washington.GlobalNavDirections;
import se.tormevik.washington.data.model.BoBManifestResponse;
import se.tormevik.washington.numberregistration.RegisterReason;
import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;

public class MyAccountSplashFragmentDirections {
    /**
     * Private, because every entry point is static.
     */
    private MyAccountSplashFragmentDirections() {
    }

    @NonNull
    public static MyAccountSplashToMainAccountDirections createMyAccountSplashToMainAccount(int parent) {
        return new MyAccountSplashToMainAccountDirections(parent);
    }

    @NonNull
    public static MyAccountSplashToCreateAccountDirections createMyAccountSplashToCreateAccount(int parent) {
        return new MyAccountSplashToCreateAccountDirections(parent);
    }

    @NonNull
    public static MyAccountSplashToMyAccountLoginDirections createMyAccountSplashToMyAccountLogin(int parent) {
        return new MyAccountSplashToMyAccountLoginDirections(parent);
    }

    @NonNull
    public static GlobalNavDirections.ConfirmDialogDirections createFragmentAction(@Nullable String firstText, @Nullable String secondText, @NonNull String requiredText, int firstValue, @Nullable String thirdText, @Nullable Bundle extras, int secondValue) {
        return GlobalNavDirections.confirmDialog(firstText, secondText, requiredText, firstValue, thirdText, extras, secondValue);
    }

    @NonNull
    public static GlobalNavDirections.DeviationHistoryDirections createDeviationDirections(@NonNull Deviation deviation) {
        return GlobalNavDirections.deviationHistory(deviation);
    }

    @NonNull
    public static NavDirections createDefaultDirections() {
        return GlobalNavDirections.downloadProgressDialog();
    }

    @NonNull
    public static GlobalNavDirections.MainAccountDirections createIntParentDirections(int parent) {
        return GlobalNavDirections.mainAccount(parent);
    }

    @NonNull
    public static GlobalNavDirections.NumberRegistrationDirections createRegisterReasonDirections(int firstId, int secondId, @NonNull RegisterReason registerReason) {
        return GlobalNavDirections.numberRegistration(firstId, secondId, registerReason);
    }

    @NonNull
    public static GlobalNavDirections.OrganizationPaymentAccountFormDirections createPaymentAccountDirections(@NonNull OrganizationPaymentAccountViewModel viewModel, @NonNull PurchaseType purchaseType, @Nullable BoBManifestResponse manifestResponse, @Nullable String firstText, @Nullable String secondText) {
        return GlobalNavDirections.organizationPaymentAccountForm(viewModel, purchaseType, manifestResponse, firstText, secondText);
    }

    @NonNull
    public static NavDirections createHomeDirections() {
        return GlobalNavDirections.paymentNavigation();
    }

    @NonNull
    public static GlobalNavDirections.ProgressDialogDirections createBooleanDirections(boolean flag, @Nullable String firstText, @Nullable String secondText) {
        return GlobalNavDirections.progressDialog(flag, firstText, secondText);
    }

    @NonNull
    public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections createStringRegisterDirections(@NonNull String text, @NonNull RegisterReason registerReason) {
        return GlobalNavDirections.receiptEmailRegistrationSuccess(text, registerReason);
    }

    @NonNull
    public static GlobalNavDirections.ReceiptRegEmailDirections createIdRegisterDirections(int id, @NonNull RegisterReason registerReason) {
        return GlobalNavDirections.receiptRegEmail(id, registerReason);
    }

    @NonNull
    public static GlobalNavDirections.StopDetailsDirections createStopDetailsDirections(@NonNull StopDetailsInitialDataViewModel initialData) {
        return GlobalNavDirections.stopDetails(initialData);
    }

    @NonNull
    public static GlobalNavDirections.TicketDirections createStringDirections(@NonNull String text) {
        return GlobalNavDirections.ticket(text);
    }

    @NonNull
    public static NavDirections createAccountDirections() {
        return GlobalNavDirections.vehicleOnMap();
    }

    @NonNull
    public static NavDirections createLoginDirections() {
        return GlobalNavDirections.editCardNavigation();
    }

    /**
     * Carries the parent id for the main-account action. The action id is a constant, so two
     * instances can differ only by parent.
     */
    public static class MyAccountSplashToMainAccountDirections implements NavDirections {
        /**
         * Always contains parent, because the only constructor puts it and no method removes it.
         */
        private final HashMap arguments;

        /**
         * Unboxes the stored Integer; the key is always present with a boxed int, so the unboxing
         * does not fail.
         */
        public int getParent() {
            return (Integer)this.arguments.get("parent");
        }

        @NonNull
        public MyAccountSplashFragmentDirections.MyAccountSplashToMainAccountDirections setParent(int request) {
            this.arguments.put("parent", request);
            return this;
        }

        @SuppressWarnings("unchecked")
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                MyAccountSplashFragmentDirections.MyAccountSplashToMainAccountDirections that = (MyAccountSplashFragmentDirections.MyAccountSplashToMainAccountDirections)object;
                if (this.arguments.containsKey("parent") != that.arguments.containsKey("parent")) {
                    return false;
                } else if (this.getParent() != that.getParent()) {
                    return false;
                } else {
                    return this.getActionId() == that.getActionId();
                }
            } else {
                return false;
            }
        }

        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("parent")) {
                int parent = (Integer)this.arguments.get("parent");
                __result.putInt("parent", parent);
            }

            return __result;
        }

        /**
         * Example: parent 5 and action id 7 give 31 * (31 * 1 + 5) + 7 = 1123. Int overflow wraps
         * without error.
         */
        public int hashCode() {
            byte result = 1;
            int result1 = 31 * result + this.getParent();
            result1 = 31 * result1 + this.getActionId();
            return result1;
        }

        public String toString() {
            // With the values above, this prints
            // ActionMyAccountSplashFragmentToMainAccountFragment(actionId=7){parent=5}.
            return "ActionMyAccountSplashFragmentToMainAccountFragment(actionId=" + this.getActionId() + "){parent=" + this.getParent() + "}";
        }

        /**
         * Private, so instances come only from createMyAccountSplashToMainAccount.
         */
        private MyAccountSplashToMainAccountDirections(int parent) {
            this.arguments = new HashMap();
            this.arguments.put("parent", parent);
        }

        public int getActionId() {
            return R.id.action_myAccountSplashFragment_to_mainAccountFragment;
        }
    }

    /**
     * Same structure as the main-account action; only the action id and toString label differ.
     */
    public static class MyAccountSplashToCreateAccountDirections implements NavDirections {
        private final HashMap arguments;

        public int getParent() {
            return (Integer)this.arguments.get("parent");
        }

        @NonNull
        public MyAccountSplashFragmentDirections.MyAccountSplashToCreateAccountDirections setParent(int request) {
            this.arguments.put("parent", request);
            return this;
        }

        @SuppressWarnings("unchecked")
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                MyAccountSplashFragmentDirections.MyAccountSplashToCreateAccountDirections that = (MyAccountSplashFragmentDirections.MyAccountSplashToCreateAccountDirections)object;
                if (this.arguments.containsKey("parent") != that.arguments.containsKey("parent")) {
                    return false;
                } else if (this.getParent() != that.getParent()) {
                    return false;
                } else {
                    return this.getActionId() == that.getActionId();
                }
            } else {
                return false;
            }
        }

        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("parent")) {
                int parent = (Integer)this.arguments.get("parent");
                __result.putInt("parent", parent);
            }

            return __result;
        }

        /**
         * Example: parent 5 and action id 7 hash to 31 * 36 + 7 = 1123, the same as the
         * main-account action with those numbers, so the hash alone does not tell the types apart.
         */
        public int hashCode() {
            byte result = 1;
            int result1 = 31 * result + this.getParent();
            result1 = 31 * result1 + this.getActionId();
            return result1;
        }

        public String toString() {
            return "ActionMyAccountSplashFragmentToCreateAccountFragment(actionId=" + this.getActionId() + "){parent=" + this.getParent() + "}";
        }

        private MyAccountSplashToCreateAccountDirections(int parent) {
            this.arguments = new HashMap();
            this.arguments.put("parent", parent);
        }

        public int getActionId() {
            return R.id.action_myAccountSplashFragment_to_createAccountFragment;
        }
    }

    /**
     * Same structure as the other two actions, pointing at the login action id.
     */
    public static class MyAccountSplashToMyAccountLoginDirections implements NavDirections {
        private final HashMap arguments;

        public int getParent() {
            return (Integer)this.arguments.get("parent");
        }

        @NonNull
        public MyAccountSplashFragmentDirections.MyAccountSplashToMyAccountLoginDirections setParent(int request) {
            // Mutates and returns this object; the parent set here is what getArguments later
            // writes into the Bundle.
            this.arguments.put("parent", request);
            return this;
        }

        @SuppressWarnings("unchecked")
		public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                MyAccountSplashFragmentDirections.MyAccountSplashToMyAccountLoginDirections that = (MyAccountSplashFragmentDirections.MyAccountSplashToMyAccountLoginDirections)object;
                if (this.arguments.containsKey("parent") != that.arguments.containsKey("parent")) {
                    return false;
                } else if (this.getParent() != that.getParent()) {
                    return false;
                } else {
                    return this.getActionId() == that.getActionId();
                }
            } else {
                return false;
            }
        }

        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("parent")) {
                int parent = (Integer)this.arguments.get("parent");
                __result.putInt("parent", parent);
            }

            return __result;
        }

        public int hashCode() {
            // Combines parent and then the action id with the 31-multiplier pattern, matching the
            // fields compared in equals.
            byte result = 1;
            int result1 = 31 * result + this.getParent();
            result1 = 31 * result1 + this.getActionId();
            return result1;
        }

        public String toString() {
            return "ActionMyAccountSplashFragmentToMyAccountLoginFragment(actionId=" + this.getActionId() + "){parent=" + this.getParent() + "}";
        }

        private MyAccountSplashToMyAccountLoginDirections(int parent) {
            this.arguments = new HashMap();
            this.arguments.put("parent", parent);
        }

        public int getActionId() {
            return R.id.action_myAccountSplashFragment_to_myAccountLoginFragment;
        }
    }
}
