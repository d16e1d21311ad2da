/*
 * Binds a purchase_summary_sub_sum layout: a ConstraintLayout holding two TextViews. inflate loads
 * the layout and passes it to bind. bind finds both children by id and throws a
 * NullPointerException naming the first one it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.tormevik.washington.R;

public final class PurchaseSummarySubSumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView sum;

  @NonNull
  public final TextView title;

  private PurchaseSummarySubSumBinding(@NonNull ConstraintLayout rootView, @NonNull TextView sum,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.sum = sum;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseSummarySubSumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseSummarySubSumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is this layout's root even when a parent is
    // given.
    View root = inflater.inflate(R.layout.purchase_summary_sub_sum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseSummarySubSumBinding bind(@NonNull View rootView) {
    // Holds the id being checked, so the exception reports sum if both children are missing.
    int id;
    missingId: {
      id = R.id.sum;
      TextView sum = ViewBindings.findChildViewById(rootView, id);
      if (sum == null) {
        break missingId;
      }

      // This id comes from the androidx.loader R class, not the app's R, so the child must carry
      // that resource id to be found.
      id = androidx.loader.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other type throws ClassCastException.
      return new PurchaseSummarySubSumBinding((ConstraintLayout) rootView, sum, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
