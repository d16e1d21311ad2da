/*
 * Builds the navigation actions that leave the reset-password screen and repeats the forwarding
 * factories of AccountNavFacade. There are three nested NavDirections types. One holds
 * popToDestination, viewModelNavGraphId, a RegisterReason and a long smsRequestedTime; the other
 * two hold only an int parent. Each type stores its values in a private HashMap filled by a
 * private constructor, and its chainable setters change the object in place. getArguments turns
 * the map into a Bundle, which navigation reads together with the fixed action id from
 * getActionId. registerReason is the only value checked for null, both in the constructor and in
 * its setter.
 */
package se.tormevik.washington.account;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

import se.tormevik.washington.GlobalNavDirections;
import se.tormevik.washington.R;
import se.tormevik.washington.data.model.BoBManifestResponse;
import se.tormevik.washington.numberregistration.RegisterReason;
import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;

public class ResetPasswordNavActions {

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

    @NonNull
    public static ResetPasswordToConfirmNumberRegistrationDirections createResetPasswordToConfirmNumber(int popToDestination, int viewModelNavGraphId, @NonNull RegisterReason registerReason, long smsRequestedTime) {
		return new ResetPasswordToConfirmNumberRegistrationDirections(popToDestination, viewModelNavGraphId, registerReason, smsRequestedTime);
	}

    @NonNull
    public static ResetPasswordToPasswordResetEmailConfirmedDirections createResetPasswordToPasswordResetEmail(int parent) {
		return new ResetPasswordToPasswordResetEmailConfirmedDirections(parent);
	}

    @NonNull
    public static ResetPasswordToEnterSmsCodeDirections createResetPasswordToEnterSmsCode(int parent) {
		return new ResetPasswordToEnterSmsCodeDirections(parent);
	}

    /**
     * Private, because all access goes through the static factories.
     */
    private ResetPasswordNavActions() {
    }

    /**
     * Carries the four arguments for the confirm-number-registration action. Equality, hashing and
     * the Bundle all cover the same four values plus the action id.
     */
    public static class ResetPasswordToConfirmNumberRegistrationDirections implements NavDirections {
        /**
         * Holds all four keys once construction succeeds, because the constructor puts each one
         * and the setters only overwrite.
         */
        private final HashMap arguments;

        /**
         * The key is always present with a boxed int, so this unboxing does not fail.
         */
        public int getPopToDestination() {
            return (Integer) this.arguments.get("popToDestination");
        }

        @NonNull
        public RegisterReason getRegisterReason() {
            // Never returns null, because both the constructor and setRegisterReason reject a null
            // reason.
            return (RegisterReason) this.arguments.get("registerReason");
        }

        public long getSmsRequestedTime() {
            // Stored as a Long because a long parameter autoboxes to Long; casting the value to
            // Integer here would throw ClassCastException.
            return (Long) this.arguments.get("smsRequestedTime");
        }

        public int getViewModelNavGraphId() {
            return (Integer) this.arguments.get("viewModelNavGraphId");
        }

        @NonNull
        public ResetPasswordToConfirmNumberRegistrationDirections setPopToDestination(int request) {
            this.arguments.put("popToDestination", request);
            return this;
        }

        @SuppressWarnings("unchecked")
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                ResetPasswordNavActions.ResetPasswordToConfirmNumberRegistrationDirections that = (ResetPasswordNavActions.ResetPasswordToConfirmNumberRegistrationDirections) object;
                if (this.arguments.containsKey("popToDestination") != that.arguments.containsKey("popToDestination")) {
                    return false;
                } else if (this.getPopToDestination() != that.getPopToDestination()) {
                    return false;
                } else if (this.arguments.containsKey("viewModelNavGraphId") != that.arguments.containsKey("viewModelNavGraphId")) {
                    return false;
                } else if (this.getViewModelNavGraphId() != that.getViewModelNavGraphId()) {
                    return false;
                } else if (this.arguments.containsKey("registerReason") != that.arguments.containsKey("registerReason")) {
                    return false;
                } else if (this.getRegisterReason() != null ? !this.getRegisterReason().equals(that.getRegisterReason()) : that.getRegisterReason() != null) {
                    return false;
                } else if (this.arguments.containsKey("smsRequestedTime") != that.arguments.containsKey("smsRequestedTime")) {
                    return false;
                } else if (this.getSmsRequestedTime() != that.getSmsRequestedTime()) {
                    return false;
                } else {
                    return this.getActionId() == that.getActionId();
                }
            } else {
                return false;
            }
        }

        @NonNull
        public ResetPasswordToConfirmNumberRegistrationDirections setRegisterReason(@NonNull RegisterReason request) {
            if (request == null) {
                throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("registerReason", request);
                return this;
            }
        }

        @NonNull
        public ResetPasswordToConfirmNumberRegistrationDirections setSmsRequestedTime(long request) {
            this.arguments.put("smsRequestedTime", request);
            return this;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            Bundle result = new Bundle();
            if (this.arguments.containsKey("popToDestination")) {
                int popToDestination = (Integer) this.arguments.get("popToDestination");
                result.putInt("popToDestination", popToDestination);
            }

            if (this.arguments.containsKey("viewModelNavGraphId")) {
                int viewModelNavGraphId = (Integer) this.arguments.get("viewModelNavGraphId");
                result.putInt("viewModelNavGraphId", viewModelNavGraphId);
            }

            if (this.arguments.containsKey("registerReason")) {
                RegisterReason registerReason = (RegisterReason) this.arguments.get("registerReason");
                // The choice depends on the RegisterReason class, not the value. If the class
                // implements Parcelable, or the value is null, it goes in with putParcelable.
                // Otherwise, if the class is Serializable, as every Java enum is, putSerializable
                // is used; failing both, UnsupportedOperationException is thrown.
                if (Parcelable.class.isAssignableFrom(RegisterReason.class) || registerReason == null) {
                    result.putParcelable("registerReason", (Parcelable) Parcelable.class.cast(registerReason));
                } else if (Serializable.class.isAssignableFrom(RegisterReason.class)) {
                    result.putSerializable("registerReason", (Serializable) Serializable.class.cast(registerReason));
                } else {
                    throw new UnsupportedOperationException(RegisterReason.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }

            if (this.arguments.containsKey("smsRequestedTime")) {
                // Read back as Long to match how the value was boxed when it was stored.
                long smsRequestedTime = (Long) this.arguments.get("smsRequestedTime");
                result.putLong("smsRequestedTime", smsRequestedTime);
            }

            return result;
        }

        @NonNull
        public ResetPasswordToConfirmNumberRegistrationDirections setViewModelNavGraphId(int request) {
            this.arguments.put("viewModelNavGraphId", request);
            return this;
        }

        @Override
        public int hashCode() {
            // Folds the fields in with the 31-multiplier pattern, in the same order as equals; a
            // null reason would add 0.
            int result = 1;
            result = 31 * result + this.getPopToDestination();
            result = 31 * result + this.getViewModelNavGraphId();
            result = 31 * result + (this.getRegisterReason() != null ? this.getRegisterReason().hashCode() : 0);
            // The long is reduced to an int by XORing its high and low 32 bits. For 2^32 + 3 the
            // halves are 1 and 3, and 1 XOR 3 gives 2.
            result = 31 * result + (int) (this.getSmsRequestedTime() ^ this.getSmsRequestedTime() >>> 32);
            result = 31 * result + this.getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionResetPasswordFragmentToConfirmNumberRegistrationFragment(actionId=" + this.getActionId() + "){popToDestination=" + this.getPopToDestination() + ", viewModelNavGraphId=" + this.getViewModelNavGraphId() + ", registerReason=" + this.getRegisterReason() + ", smsRequestedTime=" + this.getSmsRequestedTime() + "}";
        }

        /**
         * Stores the two ints first, then checks registerReason before storing the reason and the
         * time. A null reason therefore throws IllegalArgumentException, and no instance reaches
         * the caller.
         */
        private ResetPasswordToConfirmNumberRegistrationDirections(int popToDestination, int viewModelNavGraphId, @NonNull RegisterReason registerReason, long smsRequestedTime) {
            this.arguments = new HashMap();
            this.arguments.put("popToDestination", popToDestination);
            this.arguments.put("viewModelNavGraphId", viewModelNavGraphId);
            if (registerReason == null) {
                throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("registerReason", registerReason);
                this.arguments.put("smsRequestedTime", smsRequestedTime);
            }
        }

		@Override
		public int getActionId() {
			return R.id.action_resetPasswordFragment_to_confirmNumberRegistrationFragment;
		}

    }

    /**
     * Carries only a parent id for the password-reset-email-confirmed action; equality, hashing
     * and the Bundle depend on parent and the constant action id.
     */
    public static class ResetPasswordToPasswordResetEmailConfirmedDirections implements NavDirections {
        /**
         * Holds exactly the parent key, which is put by the constructor and only overwritten by
         * setParent.
         */
        private final HashMap arguments;

        public int getParent() {
            return (Integer) this.arguments.get("parent");
        }

        @NonNull
        public ResetPasswordToPasswordResetEmailConfirmedDirections setParent(int request) {
            this.arguments.put("parent", request);
            return this;
        }

        @SuppressWarnings("unchecked")
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                ResetPasswordNavActions.ResetPasswordToPasswordResetEmailConfirmedDirections that = (ResetPasswordNavActions.ResetPasswordToPasswordResetEmailConfirmedDirections) object;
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
        @Override
        public Bundle getArguments() {
            // Returns a new Bundle on each call, with parent written as an int.
            Bundle result = new Bundle();
            if (this.arguments.containsKey("parent")) {
                int parent = (Integer) this.arguments.get("parent");
                result.putInt("parent", parent);
            }

            return result;
        }

        @Override
        public int hashCode() {
            // Example: parent 5 and action id 7 give 31 * (31 * 1 + 5) + 7 = 1123.
            int result = 1;
            result = 31 * result + this.getParent();
            result = 31 * result + this.getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Labels the output with the action name, then the action id and parent.
            return "ActionResetPasswordFragmentToPasswordResetEmailConfirmedFragment(actionId=" + this.getActionId() + "){parent=" + this.getParent() + "}";
        }

        private ResetPasswordToPasswordResetEmailConfirmedDirections(int parent) {
            this.arguments = new HashMap();
            this.arguments.put("parent", parent);
        }

		@Override
		public int getActionId() {
			return R.id.action_resetPasswordFragment_to_PasswordResetEmailConfirmedFragment;
		}

    }

	/**
	 * Same single-argument structure as the email-confirmed action, pointing at the enter-SMS-code
	 * action id.
	 */
	public static class ResetPasswordToEnterSmsCodeDirections implements NavDirections {
		private final HashMap arguments;

		public int getParent() {
			return (Integer) this.arguments.get("parent");
		}

		@NonNull
		public ResetPasswordToEnterSmsCodeDirections setParent(int request) {
			this.arguments.put("parent", request);
			return this;
		}

		@SuppressWarnings("unchecked")
		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			} else if (object != null && this.getClass() == object.getClass()) {
				ResetPasswordNavActions.ResetPasswordToEnterSmsCodeDirections that = (ResetPasswordNavActions.ResetPasswordToEnterSmsCodeDirections) object;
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
		@Override
		public Bundle getArguments() {
			// Holds only parent, written with putInt into a fresh Bundle.
			Bundle result = new Bundle();
			if (this.arguments.containsKey("parent")) {
				int parent = (Integer) this.arguments.get("parent");
				result.putInt("parent", parent);
			}

			return result;
		}

		@Override
		public int hashCode() {
			// Combines parent and then the action id, in the same order as equals compares them.
			int result = 1;
			result = 31 * result + this.getParent();
			result = 31 * result + this.getActionId();
			return result;
		}

		@Override
		public String toString() {
			// Prints the action label, the action id and parent, for example actionId=7 and
			// parent=5.
			return "ActionResetPasswordFragmentToResetPasswordEnterSmsCodeFragment(actionId=" + this.getActionId() + "){parent=" + this.getParent() + "}";
		}

		private ResetPasswordToEnterSmsCodeDirections(int parent) {
			this.arguments = new HashMap();
			this.arguments.put("parent", parent);
		}

		@Override
		public int getActionId() {
			return R.id.action_resetPasswordFragment_to_resetPasswordEnterSmsCodeFragment;
		}

	}

}
