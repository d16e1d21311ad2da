/*
 * Binds the add-voucher dialog's layout to typed view fields. inflate builds the view tree from
 * add_voucher_dialog and hands its root to bind. bind looks up the header, the code field with its
 * input layout, and the progress bar by id, then wraps them together with the root. The lookups
 * run in a fixed order and stop at the first absent view, so an instance exists only when every
 * view was found. Callers place the dialog through getRoot and use the public fields to read or
 * change its views.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.tormevik.washington.R;

/**
 * Holds the add-voucher dialog: a header, the code field and a progress bar.
 */
public final class AddVoucherDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextInputLayout codeInputLayout;

  @NonNull
  public final TextInputEditText codeInput;

  @NonNull
  public final ProgressBar progressBar;

  private AddVoucherDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView header, @NonNull TextInputLayout codeInputLayout, @NonNull TextInputEditText codeInput, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.header = header;
    this.codeInputLayout = codeInputLayout;
    this.codeInput = codeInput;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddVoucherDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddVoucherDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToRoot false, so parent only supplies layout params.
    // Attaching is done explicitly below, which means attachToParent true with a null parent
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.add_voucher_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddVoucherDialogBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump to one shared error path, with id still
    // holding the lookup that failed; reaching the return means all four views were found.
    missingId: {
      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.codeInputLayout;
      TextInputLayout codeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (codeInputLayout == null) {
        break missingId;
      }

      id = R.id.codeInput;
      TextInputEditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type throws ClassCastException, and
      // only after all children were found.
      return new AddVoucherDialogBinding((LinearLayout) rootView, header, codeInputLayout, codeInput, progressBar);
    }
    // The failed id is turned into its resource name, in package:type/name form, so the exception
    // says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
