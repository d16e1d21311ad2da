/*
 * Binds the purchase progress layout: inflate builds the view tree, and bind looks up its title,
 * message and progress children under a LinearLayout root. Callers set text and progress through
 * the public final fields, which bind guarantees are non-null; a layout lacking any of them fails
 * at bind time rather than later.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.tormevik.washington.R;
import se.tormevik.washington.view.ProgressIndicator;

/**
 * Holds the purchase progress dialog: a title, a message and the progress view.
 */
public final class PurchaseProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final ProgressIndicator progressView;

  @NonNull
  public final TextView titleView;

  private PurchaseProgressBinding(@NonNull LinearLayout rootView, @NonNull TextView messageView, @NonNull ProgressIndicator progressView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.messageView = messageView;
    this.progressView = progressView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here with attach set to false lets the inflater use the parent's layout
    // params, while attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.purchase_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseProgressBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so breaking out of this labeled block leaves id naming
    // the first child not found; lookups run message, progress, title.
    missingId: {
      id = R.id.messageView;
      TextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressIndicator progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new PurchaseProgressBinding((LinearLayout) rootView, messageView, progressView, titleView);
    }
    // Turns the missing id into its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
