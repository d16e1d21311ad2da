/*
 * Exposes the same thirteen forwarding factory methods as the top-level ones in
 * TicketConfiguratorDirections, each returning a GlobalNavDirections action. Arguments pass by
 * position, so parameter names such as type, args and id here do not change what each destination
 * receives. Unlike TicketConfiguratorDirections, it has no zone-picker, HTML-info or bottom-sheet
 * actions.
 */
package se.tormevik.washington.ticket.ticketconfigurator;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import se.tormevik.washington.GlobalNavDirections;
import se.tormevik.washington.data.model.BoBManifestResponse;
import se.tormevik.washington.numberregistration.RegisterReason;
import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;

public class TicketConfiguratorNavigationKt {
  /**
   * Static holder; the private constructor prevents instances.
   */
  private TicketConfiguratorNavigationKt() {
  }

  @NonNull
  public static GlobalNavDirections.ConfirmDialogDirections navigateWithArguments(
      @Nullable String message, @Nullable String customView, @NonNull String negativeAction,
      int showCloseButton, @Nullable String resultKey, @Nullable Bundle positiveAction,
      int customLayout) {
    // The first string lands where TicketConfiguratorDirections passes its title, and the second
    // where it passes its message.
    return GlobalNavDirections.confirmDialog(message, customView, negativeAction, showCloseButton,
        resultKey, positiveAction, customLayout);
  }

  @NonNull
  public static GlobalNavDirections.DeviationHistoryDirections toDeviationDetails(
      @NonNull Deviation deviation) {
    return GlobalNavDirections.deviationHistory(deviation);
  }

  @NonNull
  public static NavDirections toTicketOverview() {
    return GlobalNavDirections.downloadProgressDialog();
  }

  @NonNull
  public static GlobalNavDirections.MainAccountDirections toTicketTypeDetails(int type) {
    // Forwards the int unchanged to the global main-account action.
    return GlobalNavDirections.mainAccount(type);
  }

  @NonNull
  public static GlobalNavDirections.NumberRegistrationDirections toRegisterNumber(int type,
      int args, @NonNull RegisterReason id) {
    // Order is int, int, reason, matching the global number-registration action's parameters.
    return GlobalNavDirections.numberRegistration(type, args, id);
  }

  @NonNull
  public static GlobalNavDirections.OrganizationPaymentAccountFormDirections toPaymentAccount(
      @NonNull OrganizationPaymentAccountViewModel type, @NonNull PurchaseType args,
      @Nullable BoBManifestResponse id, @Nullable String bobData, @Nullable String bobReferenceId) {
    // The last three values may be null and pass through unchanged after the model and purchase
    // type.
    return GlobalNavDirections.organizationPaymentAccountForm(type, args, id, bobData,
        bobReferenceId);
  }

  @NonNull
  public static NavDirections toAddonSelection() {
    return GlobalNavDirections.paymentNavigation();
  }

  @NonNull
  public static GlobalNavDirections.ProgressDialogDirections toPurchaseConfirmation(boolean type,
      @Nullable String args, @Nullable String id) {
    // The boolean, then the two nullable strings, become the progress dialog's arguments in that
    // order.
    return GlobalNavDirections.progressDialog(type, args, id);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections toRegisterReason(
      @NonNull String type, @NonNull RegisterReason args) {
    // The string goes first and the reason second, as in the global receipt-email success action.
    return GlobalNavDirections.receiptEmailRegistrationSuccess(type, args);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptRegEmailDirections toRegisterReasonByCode(int type,
      @NonNull RegisterReason args) {
    // The int and reason go to the global receipt-email registration action.
    return GlobalNavDirections.receiptRegEmail(type, args);
  }

  @NonNull
  public static GlobalNavDirections.StopDetailsDirections toStopDetails(@NonNull StopDetailsInitialDataViewModel type) {
    return GlobalNavDirections.stopDetails(type);
  }

  @NonNull
  public static GlobalNavDirections.TicketDirections toPaymentDetails(@NonNull String type) {
    // The string is the sole argument of the global ticket action.
    return GlobalNavDirections.ticket(type);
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
}
