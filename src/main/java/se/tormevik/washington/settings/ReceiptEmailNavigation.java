/*
 * Builds navigation directions for the receipt-email screen. Most static methods pass their
 * arguments unchanged to one GlobalNavDirections factory and return what it produces, so no
 * argument bundles are built here. The nested action instead keeps its arguments in a map keyed by
 * argument name. Its setters change that map, and each getArguments call turns the map, as it
 * stands at that moment, into a Bundle. The constructor fills both required keys, so their getters
 * always find a value.
 */
package se.tormevik.washington.settings;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

import se.tormevik.washington.R;
import se.tormevik.washington.data.dataprovider.ticket.ReceiptId;
import se.tormevik.washington.data.model.BoBManifestResponse;
import se.tormevik.washington.GlobalNavDirections;
import se.tormevik.washington.numberregistration.RegisterReason;
import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;

/**
 * Holds only static factories; the private constructor keeps it from being instantiated.
 */
public class ReceiptEmailNavigation {
	private ReceiptEmailNavigation() {
		// Private Ctor
	}

	/**
	 * Passes all seven arguments, in the same order, to GlobalNavDirections.confirmDialog and
	 * returns its confirm-dialog directions; how the nullable strings and extras are handled is
	 * left to that factory.
	 */
	@NonNull
	public static GlobalNavDirections.ConfirmDialogDirections toExtendedTarget(
			@Nullable String title, @Nullable String message, 
			@NonNull String positiveText, int requestCode, @Nullable String negativeText, @Nullable Bundle extras, 
			int destinationId
	) {
		return GlobalNavDirections.confirmDialog(title, message, positiveText, requestCode, negativeText, extras, destinationId);
	}
	/**
	 * Wraps the given deviation in deviation-history directions.
	 */
	@NonNull
	public static GlobalNavDirections.DeviationHistoryDirections toDeviationDetails(
			@NonNull Deviation deviation
	) {
		return GlobalNavDirections.deviationHistory(deviation);
	}
	/**
	 * Takes no arguments and returns the download progress dialog directions.
	 */
	@NonNull
	public static NavDirections toStartDestination() {
		return GlobalNavDirections.downloadProgressDialog();
	}
	/**
	 * Passes popToDestination unchanged to the main-account directions.
	 */
	@NonNull
	public static GlobalNavDirections.MainAccountDirections toPopTarget(
			int popToDestination
	) {
		return GlobalNavDirections.mainAccount(popToDestination);
	}
	/**
	 * Forwards the pop target, request code and reason to the number-registration directions.
	 */
	@NonNull
	public static GlobalNavDirections.NumberRegistrationDirections toRegisterReason(
			int popToDestination, int requestCode, @NonNull RegisterReason registerReason
	) {
		return GlobalNavDirections.numberRegistration(popToDestination, requestCode, registerReason);
	}
	/**
	 * Forwards the view model, the purchase type and the optional manifest, reference and
	 * description to the organization payment-account form directions.
	 */
	@NonNull
	public static GlobalNavDirections.OrganizationPaymentAccountFormDirections toPayment(
			@NonNull OrganizationPaymentAccountViewModel viewModel, @NonNull PurchaseType purchaseType, 
			@Nullable BoBManifestResponse manifestResponse, @Nullable String reference, @Nullable String description
	) {
		return GlobalNavDirections.organizationPaymentAccountForm(viewModel, purchaseType, manifestResponse, reference, description);
	}
	/**
	 * Returns the payment navigation directions, which take no arguments.
	 */
	@NonNull
	public static NavDirections toSettingsRoot() {
		return GlobalNavDirections.paymentNavigation();
	}
	/**
	 * Passes the cancelable flag and the optional title and message to the progress dialog
	 * directions.
	 */
	@NonNull
	public static GlobalNavDirections.ProgressDialogDirections toFlaggedTarget(
			boolean cancelable, @Nullable String title, @Nullable String message
	) {
		return GlobalNavDirections.progressDialog(cancelable, title, message);
	}
	/**
	 * Builds the receipt-email registration success directions from the email and the reason.
	 */
	@NonNull
	public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections toRegisterNumber(
			@NonNull String email, @NonNull RegisterReason registerReason
	) {
		return GlobalNavDirections.receiptEmailRegistrationSuccess(email, registerReason);
	}

	/**
	 * Goes through GlobalNavDirections.receiptRegEmail, unlike toReceiptRegEmail below, which
	 * builds the nested action with its own action id.
	 */
	@NonNull
	public static GlobalNavDirections.ReceiptRegEmailDirections toRegisterId(
			int popToDestination, @NonNull RegisterReason registerReason
	) {
		return GlobalNavDirections.receiptRegEmail(popToDestination, registerReason);
	}
	@NonNull
	public static GlobalNavDirections.StopDetailsDirections toStopDetails(
			@NonNull StopDetailsInitialDataViewModel initialData
	) {
		return GlobalNavDirections.stopDetails(initialData);
	}
	@NonNull
	public static GlobalNavDirections.TicketDirections toNamedTarget(
			@NonNull String ticketId
	) {
		return GlobalNavDirections.ticket(ticketId);
	}
	@NonNull
	public static NavDirections toMainTarget() {
		return GlobalNavDirections.vehicleOnMap();
	}
	@NonNull
	public static NavDirections toBackTarget() {
		return GlobalNavDirections.editCardNavigation();
	}

	/**
	 * Builds the nested action directly; purchaseArray starts unset and can be added with
	 * setPurchaseArray before the directions are used.
	 */
	@NonNull
	public static ReceiptEmailToRegEmailAction toReceiptRegEmail(
			int popToDestination, @NonNull RegisterReason registerReason) {
		return new ReceiptEmailToRegEmailAction(popToDestination, registerReason);
	}

	/**
	 * Directions for a single fixed action id carrying three arguments; the setters change this
	 * instance and return it, so calls can be chained.
	 */
	public static class ReceiptEmailToRegEmailAction implements NavDirections {
		/**
		 * Whether a key is present matters, not just its value: equals compares presence, and
		 * getArguments writes a key only when it is present, except for purchaseArray.
		 */
		private final HashMap arguments = new HashMap();

		private ReceiptEmailToRegEmailAction(int popToDestination,
                                             @NonNull RegisterReason registerReason) {
			// Autoboxed to Integer; getArguments and getPopToDestination cast it back and unbox
			// it.
			this.arguments.put("popToDestination", popToDestination);
			// The @NonNull annotation is not enforced at runtime, so this check throws
			// IllegalArgumentException on null instead of storing it.
			if (registerReason == null) {
				throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
			} else {
				this.arguments.put("registerReason", registerReason);
			}
		}

		@NonNull
		public ReceiptEmailToRegEmailAction setPopToDestination(int popToDestination) {
			this.arguments.put("popToDestination", popToDestination);
			return this;
		}

		@NonNull
		public ReceiptEmailToRegEmailAction setPurchaseArray(
				@Nullable ReceiptId[] purchaseArray) {
			// Null is accepted and still adds the key, which equals then treats as set.
			this.arguments.put("purchaseArray", purchaseArray);
			return this;
		}

		@NonNull
		public ReceiptEmailToRegEmailAction setRegisterReason(
				@NonNull RegisterReason registerReason) {
			// Same runtime null check as the constructor; because it throws before the put, a null
			// leaves the earlier reason in place.
			if (registerReason == null) {
				throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
			} else {
				this.arguments.put("registerReason", registerReason);
				return this;
			}
		}

		@Override
		public int getActionId() {
			// Fixed for this class; equals and hashCode include it too.
			return R.id.action_receiptEmailFragment_to_receiptRegEmailFragment;
		}

		@Override
		@NonNull
		public Bundle getArguments() {
			Bundle __result = new Bundle();
			// purchaseArray is written in both branches, so the Bundle always has this key,
			// holding null when it was never set.
			if (this.arguments.containsKey("purchaseArray")) {
				__result.putParcelableArray("purchaseArray", (ReceiptId[]) this.arguments.get("purchaseArray"));
			} else {
				__result.putParcelableArray("purchaseArray", (Parcelable[]) null);
			}

			// Always true after construction, so popToDestination always reaches the Bundle.
			if (this.arguments.containsKey("popToDestination")) {
				__result.putInt("popToDestination", (Integer) this.arguments.get("popToDestination"));
			}

			if (this.arguments.containsKey("registerReason")) {
				RegisterReason registerReason = (RegisterReason) this.arguments.get("registerReason");
				// The test is on the RegisterReason class, not on the value, so every call takes
				// the same branch; Class.cast lets a null value through.
				if (Parcelable.class.isAssignableFrom(RegisterReason.class) || registerReason == null) {
					__result.putParcelable("registerReason", (Parcelable) Parcelable.class.cast(registerReason));
				} else {
					// An enum or any other Serializable type goes to putSerializable; a type that
					// is neither fails here, when the Bundle is built, not when the action is
					// created.
					if (!Serializable.class.isAssignableFrom(RegisterReason.class)) {
						throw new UnsupportedOperationException(RegisterReason.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
					}

					__result.putSerializable("registerReason", (Serializable) Serializable.class.cast(registerReason));
				}
			}

			return __result;
		}

		public int getPopToDestination() {
			// The constructor always stores this key, so the cast and unboxing never meet a
			// missing value.
			return (Integer) this.arguments.get("popToDestination");
		}

		@Nullable
		public ReceiptId[] getPurchaseArray() {
			// Null both when never set and when set to null.
			return (ReceiptId[]) this.arguments.get("purchaseArray");
		}

		@NonNull
		public RegisterReason getRegisterReason() {
			return (RegisterReason) this.arguments.get("registerReason");
		}

		@Override
		public int hashCode() {
			int result = 1;
			// Arrays.hashCode hashes the elements and gives 0 for null; with no array and
			// popToDestination 0, the first two steps give 31 and then 961.
			result = 31 * result + Arrays.hashCode(this.getPurchaseArray());
			result = 31 * result + this.getPopToDestination();
			result = 31 * result + (this.getRegisterReason() != null ? this.getRegisterReason().hashCode() : 0);
			result = 31 * result + this.getActionId();
			return result;
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			// Needs an exact class match, so an instance of a subclass is never equal.
			if (object == null || this.getClass() != object.getClass()) {
				return false;
			}
			ReceiptEmailToRegEmailAction that = (ReceiptEmailToRegEmailAction) object;
			// Each argument is checked for presence before its value, so an action whose
			// purchaseArray was set to null differs from one where it was never set.
			if (this.arguments.containsKey("purchaseArray") != that.arguments.containsKey("purchaseArray")) {
				return false;
			}
			if (this.getPurchaseArray() != null ? !this.getPurchaseArray().equals(that.getPurchaseArray()) : that.getPurchaseArray() != null) {
				return false;
			}
			if (this.arguments.containsKey("popToDestination") != that.arguments.containsKey("popToDestination")) {
				return false;
			}
			if (this.getPopToDestination() != that.getPopToDestination()) {
				return false;
			}
			if (this.arguments.containsKey("registerReason") != that.arguments.containsKey("registerReason")) {
				return false;
			}
			if (this.getRegisterReason() != null ? !this.getRegisterReason().equals(that.getRegisterReason()) : that.getRegisterReason() != null) {
				return false;
			}
			return this.getActionId() == that.getActionId();
		}

		@Override
		public String toString() {
			// The array is printed by its default identity string, not by its elements.
			return "ActionReceiptEmailFragmentToReceiptRegEmailFragment(actionId=" + this.getActionId() + "){purchaseArray=" + this.getPurchaseArray() + ", popToDestination=" + this.getPopToDestination() + ", registerReason=" + this.getRegisterReason() + "}";
		}
	}

}
