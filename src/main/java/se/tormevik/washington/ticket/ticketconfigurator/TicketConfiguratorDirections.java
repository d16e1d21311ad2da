/*
 * Builds the navigation actions the ticket configurator screen can take with the AndroidX
 * Navigation component. Most factory methods pass their arguments unchanged to the shared
 * GlobalNavDirections, so the destination and the argument set are decided there rather than by
 * the method name. Three methods wrap a bare action id in ActionOnlyNavDirections, which carries
 * no arguments. The two nested action classes keep their arguments in a private map, filled by the
 * constructor and by chained setters. They turn that map into a Bundle only when the navigation
 * component calls getArguments, and their equals also checks which keys were set.
 */
package se.tormevik.washington.ticket.ticketconfigurator;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

import se.tormevik.washington.GlobalNavDirections;
import se.tormevik.washington.R;
import se.tormevik.washington.data.model.BoBManifestResponse;
import se.tormevik.washington.numberregistration.RegisterReason;
import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.view.HtmlInfoFragment.InfoType;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;

public class TicketConfiguratorDirections {
  /**
   * Static factory holder; the private constructor prevents instances.
   */
  private TicketConfiguratorDirections() {
  }

  @NonNull
  public static GlobalNavDirections.ConfirmDialogDirections navigateWithArguments(
      @Nullable String title, @Nullable String message, @NonNull String negativeAction,
      int showCloseButton, @Nullable String resultKey, @Nullable Bundle positiveAction,
      int customLayout) {
    // Passes all seven arguments through in the same order; title, message, resultKey and
    // positiveAction may be null, negativeAction may not.
    return GlobalNavDirections.confirmDialog(title, message, negativeAction, showCloseButton,
        resultKey, positiveAction, customLayout);
  }

  @NonNull
  public static GlobalNavDirections.DeviationHistoryDirections toDeviationDetails(
      @NonNull Deviation deviation) {
    return GlobalNavDirections.deviationHistory(deviation);
  }

  @NonNull
  public static NavDirections toTicketOverview() {
    // Resolves to the global download-progress-dialog action with no arguments, so check
    // GlobalNavDirections rather than this method's name when changing the target.
    return GlobalNavDirections.downloadProgressDialog();
  }

  @NonNull
  public static GlobalNavDirections.MainAccountDirections toTicketTypeDetails(int index) {
    // The index goes to the global main-account action as is; no range check happens here.
    return GlobalNavDirections.mainAccount(index);
  }

  @NonNull
  public static GlobalNavDirections.NumberRegistrationDirections toRegisterNumber(int index,
      int graphId, @NonNull RegisterReason reason) {
    // Forwards index, graph id and reason in that order to the global number-registration action.
    return GlobalNavDirections.numberRegistration(index, graphId, reason);
  }

  @NonNull
  public static GlobalNavDirections.OrganizationPaymentAccountFormDirections toPaymentAccount(
      @NonNull OrganizationPaymentAccountViewModel model, @NonNull PurchaseType purchaseType,
      @Nullable BoBManifestResponse bobData, @Nullable String bobTitle,
      @Nullable String bobDescription) {
    // The three bob values may all be null and are passed on unchanged after the model and
    // purchase type.
    return GlobalNavDirections.organizationPaymentAccountForm(model, purchaseType, bobData,
        bobTitle, bobDescription);
  }

  @NonNull
  public static NavDirections toAddonSelection() {
    // Resolves to the global payment-navigation action, which takes no arguments.
    return GlobalNavDirections.paymentNavigation();
  }

  @NonNull
  public static GlobalNavDirections.ProgressDialogDirections toPurchaseConfirmation(boolean success,
      @Nullable String message, @Nullable String accountId) {
    // The success flag, message and account id become the arguments of the global progress dialog;
    // message and accountId may be null.
    return GlobalNavDirections.progressDialog(success, message, accountId);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections toRegisterReason(
      @NonNull String email, @NonNull RegisterReason reason) {
    return GlobalNavDirections.receiptEmailRegistrationSuccess(email, reason);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptRegEmailDirections toRegisterReasonByCode(int index,
      @NonNull RegisterReason reason) {
    // Forwards the index and reason to the global receipt-email registration action.
    return GlobalNavDirections.receiptRegEmail(index, reason);
  }

  @NonNull
  public static GlobalNavDirections.StopDetailsDirections toStopDetails(
      @NonNull StopDetailsInitialDataViewModel data) {
    return GlobalNavDirections.stopDetails(data);
  }

  @NonNull
  public static GlobalNavDirections.TicketDirections toPaymentDetails(@NonNull String offerId) {
    // The offer id is the only argument of the global ticket action.
    return GlobalNavDirections.ticket(offerId);
  }

  @NonNull
  public static NavDirections toTicketAmountSheet() {
    // Resolves to the global vehicle-on-map action with no arguments.
    return GlobalNavDirections.vehicleOnMap();
  }

  @NonNull
  public static NavDirections toTicketTypeSheet() {
    // Resolves to the global edit-card navigation action with no arguments.
    return GlobalNavDirections.editCardNavigation();
  }

  @NonNull
  public static ToZonePickerComposeFragmentAction toZonePickerComposeFragment() {
    // Both boolean arguments start unset, and getArguments writes false for each unless a setter
    // is called first.
    return new ToZonePickerComposeFragmentAction();
  }

  @NonNull
  public static ToHtmlInfoFragmentAction toHtmlInfoFragment(@NonNull InfoType htmlInfoType) {
    // A null type makes the action's constructor throw IllegalArgumentException, because the
    // NonNull annotation is not checked at runtime.
    return new ToHtmlInfoFragmentAction(htmlInfoType);
  }

  @NonNull
  public static NavDirections toTicketAmountBottomSheet() {
    // ActionOnlyNavDirections carries only the action id and an empty argument bundle, so the
    // bottom sheet gets no arguments from here.
    return new ActionOnlyNavDirections(R.id.action_ticketConfiguratorFragment_to_ticketAmountBottomSheet);
  }

  @NonNull
  public static NavDirections toAddonFragment() {
    // Like the bottom-sheet action above, this navigates by action id alone with no arguments.
    return new ActionOnlyNavDirections(R.id.action_ticketConfiguratorFragment_to_ticketConfiguratorAddonFragment);
  }

  @NonNull
  public static NavDirections toTicketTypeBottomSheet() {
    return new ActionOnlyNavDirections(R.id.action_ticketConfiguratorFragment_to_ticketTypeBottomSheet);
  }

  /**
   * Zone-picker action with two optional boolean flags, built only through
   * toZonePickerComposeFragment.
   */
  public static class ToZonePickerComposeFragmentAction implements NavDirections {
    /**
     * Raw map from argument name to value; a key is present only after its setter runs, and equals
     * relies on that presence.
     */
    private final HashMap arguments = new HashMap();

    private ToZonePickerComposeFragmentAction() {
    }

    @NonNull
    public ToZonePickerComposeFragmentAction setPopTicketConfigurator(boolean popTicketConfigurator) {
      // Returns this so setters can be chained before navigating.
      this.arguments.put("popTicketConfigurator", Boolean.valueOf(popTicketConfigurator));
      return this;
    }

    @NonNull
    public ToZonePickerComposeFragmentAction setIncludeOptionalCityZones(
        boolean includeOptionalCityZones) {
      this.arguments.put("includeOptionalCityZones", Boolean.valueOf(includeOptionalCityZones));
      return this;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      } else if (object != null && this.getClass() == object.getClass()) {
        TicketConfiguratorDirections.ToZonePickerComposeFragmentAction that = (TicketConfiguratorDirections.ToZonePickerComposeFragmentAction)object;
        // An unset key and a key explicitly set to false read the same through the getter, but
        // this presence check still makes the two actions unequal.
        if (this.arguments.containsKey("popTicketConfigurator") != that.arguments.containsKey("popTicketConfigurator")) {
          return false;
        } else if (this.getPopTicketConfigurator() != that.getPopTicketConfigurator()) {
          return false;
        } else if (this.arguments.containsKey("includeOptionalCityZones") != that.arguments.containsKey("includeOptionalCityZones")) {
          return false;
        } else if (this.getIncludeOptionalCityZones() != that.getIncludeOptionalCityZones()) {
          return false;
        } else {
          return this.getActionId() == that.getActionId();
        }
      } else {
        return false;
      }
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Both keys are always written, defaulting to false, so the receiving fragment finds them
      // even when no setter was called.
      if (this.arguments.containsKey("popTicketConfigurator")) {
        boolean popTicketConfigurator = ((Boolean)this.arguments.get("popTicketConfigurator")).booleanValue();
        __result.putBoolean("popTicketConfigurator", popTicketConfigurator);
      } else {
        __result.putBoolean("popTicketConfigurator", false);
      }

      if (this.arguments.containsKey("includeOptionalCityZones")) {
        boolean includeOptionalCityZones = ((Boolean)this.arguments.get("includeOptionalCityZones")).booleanValue();
        __result.putBoolean("includeOptionalCityZones", includeOptionalCityZones);
      } else {
        __result.putBoolean("includeOptionalCityZones", false);
      }

      return __result;
    }

    @Override
    public int hashCode() {
      int __result = 1;
      // With pop true and include false: 31*1+1 = 32, then 31*32+0 = 992, then 31*992 = 30752 plus
      // the action id; an unset flag hashes like false.
      __result = 31 * __result + (this.getPopTicketConfigurator() ? 1 : 0);
      __result = 31 * __result + (this.getIncludeOptionalCityZones() ? 1 : 0);
      __result = 31 * __result + this.getActionId();
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_ticketConfiguratorFragment_to_zonePickerComposeFragment;
    }

    public boolean getPopTicketConfigurator() {
      // Boolean.TRUE.equals returns false for both a missing key and an explicit false, so reading
      // an unset flag never throws.
      return Boolean.TRUE.equals(this.arguments.get("popTicketConfigurator"));
    }

    public boolean getIncludeOptionalCityZones() {
      return Boolean.TRUE.equals(this.arguments.get("includeOptionalCityZones"));
    }

    @Override
    public String toString() {
      return "ActionTicketConfiguratorFragmentToZonePickerComposeFragment(actionId=" + this.getActionId() + "){popTicketConfigurator=" + this.getPopTicketConfigurator() + ", includeOptionalCityZones=" + this.getIncludeOptionalCityZones() + "}";
    }
  }

  /**
   * HTML-info action whose single required argument is the info type.
   */
  public static class ToHtmlInfoFragmentAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ToHtmlInfoFragmentAction(@NonNull InfoType htmlInfoType) {
      // Rejecting null here means the map always holds a non-null type from construction on.
      if (htmlInfoType == null) {
        throw new IllegalArgumentException("Argument \"htmlInfoType\" is marked as non-null but was passed a null value.");
      } else {
        this.arguments.put("htmlInfoType", htmlInfoType);
      }
    }

    @NonNull
    public ToHtmlInfoFragmentAction setHtmlInfoType(@NonNull InfoType htmlInfoType) {
      if (htmlInfoType == null) {
        throw new IllegalArgumentException("Argument \"htmlInfoType\" is marked as non-null but was passed a null value.");
      } else {
        // Replaces the stored type and returns this for chaining; null is rejected the same way as
        // in the constructor.
        this.arguments.put("htmlInfoType", htmlInfoType);
        return this;
      }
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      } else if (object != null && this.getClass() == object.getClass()) {
        TicketConfiguratorDirections.ToHtmlInfoFragmentAction that = (TicketConfiguratorDirections.ToHtmlInfoFragmentAction)object;
        if (this.arguments.containsKey("htmlInfoType") != that.arguments.containsKey("htmlInfoType")) {
          return false;
        } else {
          // Null-safe comparison of the two info types before the action ids are compared.
          if (this.getHtmlInfoType() != null) {
            if (!this.getHtmlInfoType().equals(that.getHtmlInfoType())) {
              return false;
            }
          } else if (that.getHtmlInfoType() != null) {
            return false;
          }

          return this.getActionId() == that.getActionId();
        }
      } else {
        return false;
      }
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (this.arguments.containsKey("htmlInfoType")) {
        InfoType htmlInfoType = (InfoType)this.arguments.get("htmlInfoType");
        // The type check runs at runtime: if InfoType implements Parcelable, or the value is null,
        // it is stored as a Parcelable, and Parcelable.class.cast accepts null.
        if (Parcelable.class.isAssignableFrom(InfoType.class) || htmlInfoType == null) {
          __result.putParcelable("htmlInfoType", (Parcelable)Parcelable.class.cast(htmlInfoType));
        }
        else if (Serializable.class.isAssignableFrom(InfoType.class)) {
          __result.putSerializable("htmlInfoType", (Serializable)Serializable.class.cast(htmlInfoType));
        }
        else {
          // Reached only when InfoType is neither Parcelable nor Serializable.
          throw new UnsupportedOperationException(InfoType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }

      return __result;
    }

    @Override
    public int hashCode() {
      int __result = 1;
      // A null type adds 0; otherwise the result is 31*(31+typeHash) plus the action id.
      __result = 31 * __result + (this.getHtmlInfoType() != null ? this.getHtmlInfoType().hashCode() : 0);
      __result = 31 * __result + this.getActionId();
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_ticketConfiguratorFragment_to_htmlInfoFragment;
    }

    @NonNull
    public InfoType getHtmlInfoType() {
      // Unchecked cast of the stored value, which the constructor and setter keep non-null.
      return (InfoType)this.arguments.get("htmlInfoType");
    }

    @Override
    public String toString() {
      return "ActionTicketConfiguratorFragmentToHtmlInfoFragment(actionId=" + this.getActionId() + "){htmlInfoType=" + this.getHtmlInfoType() + "}";
    }
  }
}
