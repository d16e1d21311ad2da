/*
 * Gives typed access to the views of the fragment_ticket_configuration_addon layout under a
 * ConstraintLayout root. inflate creates the view tree and passes it to bind. bind looks up
 * thirteen required children by ID and wraps the four included sub-layouts in their own binding
 * classes. The first lookup that returns null ends the search and bind throws with that view's
 * resource name, so a returned binding has every field set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import o1.ToolbarBinding;
import se.tormevik.washington.R;

public final class TicketConfigurationAddonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Binding wrapping the child with this ID, like groupDiscountContainer, nimToolbar and
   * totalSumContainer; the raw views of these four are not kept as fields.
   */
  @NonNull
  public final AccountConditionsButtonBinding addonInfoButton;

  @NonNull
  public final RecyclerView addonSumList;

  @NonNull
  public final TextView addonTicketType;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final MaterialButton doneButton;

  @NonNull
  public final PurchaseSummarySubSumBinding groupDiscountContainer;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ToolbarBinding nimToolbar;

  @NonNull
  public final MaterialTextView numberOfTicketsLabel;

  @NonNull
  public final ConstraintLayout purchaseSummarySection;

  /**
   * A constraint helper from the layout, exposed like any other view; bind requires it to be
   * present.
   */
  @NonNull
  public final Barrier subSumBarrier;

  @NonNull
  public final TotalSumBinding totalSumContainer;

  @NonNull
  public final RecyclerView validAddonTypes;

  /**
   * Only bind calls this, after each of the thirteen lookups has returned a view.
   */
  private TicketConfigurationAddonBinding(@NonNull ConstraintLayout rootView,
      @NonNull AccountConditionsButtonBinding addonInfoButton,
      @NonNull RecyclerView addonSumList, @NonNull TextView addonTicketType,
      @NonNull ConstraintLayout contentContainer, @NonNull MaterialButton doneButton,
      @NonNull PurchaseSummarySubSumBinding groupDiscountContainer,
      @NonNull NestedScrollView nestedScrollView, @NonNull ToolbarBinding nimToolbar,
      @NonNull MaterialTextView numberOfTicketsLabel,
      @NonNull ConstraintLayout purchaseSummarySection, @NonNull Barrier subSumBarrier,
      @NonNull TotalSumBinding totalSumContainer, @NonNull RecyclerView validAddonTypes) {
    this.rootView = rootView;
    this.addonInfoButton = addonInfoButton;
    this.addonSumList = addonSumList;
    this.addonTicketType = addonTicketType;
    this.contentContainer = contentContainer;
    this.doneButton = doneButton;
    this.groupDiscountContainer = groupDiscountContainer;
    this.nestedScrollView = nestedScrollView;
    this.nimToolbar = nimToolbar;
    this.numberOfTicketsLabel = numberOfTicketsLabel;
    this.purchaseSummarySection = purchaseSummarySection;
    this.subSumBarrier = subSumBarrier;
    this.totalSumContainer = totalSumContainer;
    this.validAddonTypes = validAddonTypes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketConfigurationAddonBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: without a parent, the root gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketConfigurationAddonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false even when a parent is given, so the parent only provides layout
    // params. The explicit addView below does the attaching and needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_ticket_configuration_addon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketConfigurationAddonBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    // Each lookup below is followed by a null check that breaks out of this labeled block. The
    // return at its end is the only way out without reaching the throw.
    missingId: {
      id = R.id.addonInfoButton;
      // Looked up as a plain View because only the binding built from it is stored; that bind call
      // runs only after the null check passes.
      View addonInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (addonInfoButton == null) {
        break missingId;
      }
      AccountConditionsButtonBinding binding_addonInfoButton = AccountConditionsButtonBinding.bind(addonInfoButton);

      id = R.id.addonSumList;
      RecyclerView addonSumList = ViewBindings.findChildViewById(rootView, id);
      if (addonSumList == null) {
        break missingId;
      }

      id = R.id.addonTicketType;
      TextView addonTicketType = ViewBindings.findChildViewById(rootView, id);
      if (addonTicketType == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.doneButton;
      MaterialButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.groupDiscountContainer;
      View groupDiscountContainer = ViewBindings.findChildViewById(rootView, id);
      if (groupDiscountContainer == null) {
        break missingId;
      }
      PurchaseSummarySubSumBinding binding_groupDiscountContainer = PurchaseSummarySubSumBinding.bind(groupDiscountContainer);

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.numberOfTicketsLabel;
      // Typed as MaterialTextView while addonTicketType is a plain TextView. The assignment casts
      // the found view, so the layout must declare this exact type or a subclass.
      MaterialTextView numberOfTicketsLabel = ViewBindings.findChildViewById(rootView, id);
      if (numberOfTicketsLabel == null) {
        break missingId;
      }

      id = R.id.purchaseSummarySection;
      ConstraintLayout purchaseSummarySection = ViewBindings.findChildViewById(rootView, id);
      if (purchaseSummarySection == null) {
        break missingId;
      }

      id = R.id.subSumBarrier;
      Barrier subSumBarrier = ViewBindings.findChildViewById(rootView, id);
      if (subSumBarrier == null) {
        break missingId;
      }

      id = R.id.totalSumContainer;
      View totalSumContainer = ViewBindings.findChildViewById(rootView, id);
      if (totalSumContainer == null) {
        break missingId;
      }
      TotalSumBinding binding_totalSumContainer = TotalSumBinding.bind(totalSumContainer);

      id = R.id.validAddonTypes;
      RecyclerView validAddonTypes = ViewBindings.findChildViewById(rootView, id);
      if (validAddonTypes == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout ties bind to layouts whose root is that class.
      return new TicketConfigurationAddonBinding((ConstraintLayout) rootView,
          binding_addonInfoButton, addonSumList, addonTicketType, contentContainer, doneButton,
          binding_groupDiscountContainer, nestedScrollView, binding_nimToolbar, numberOfTicketsLabel,
          purchaseSummarySection, subSumBarrier, binding_totalSumContainer, validAddonTypes);
    }
    // Example: if totalSumContainer is missing, the eleven lookups before it succeed and id is
    // R.id.totalSumContainer at the break. validAddonTypes is never searched, and the message
    // names totalSumContainer's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
