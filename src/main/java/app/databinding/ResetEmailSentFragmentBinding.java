/*
 * Binds the fragment_reset_email_sent layout, a ConstraintLayout holding an ImageView and a
 * toolbar. bind looks up the image and then the toolbar by id, wraps the toolbar view with
 * ToolbarBinding.bind, and throws naming the first missing id. inflate inflates the layout and
 * calls bind. The imported R is the Material library's, so ids from the app's own R are written
 * with the full package name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.R;

import o1.ToolbarBinding;

public final class ResetEmailSentFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ToolbarBinding nimToolbar;

  private ResetEmailSentFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView image, @NonNull ToolbarBinding nimToolbar) {
    this.rootView = rootView;
    this.image = image;
    this.nimToolbar = nimToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResetEmailSentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResetEmailSentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is taken from the app's R by its full name, because the short R in this file
    // refers to com.google.android.material.R.
    View root = inflater.inflate(se.tormevik.washington.R.layout.fragment_reset_email_sent,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetEmailSentFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This id is read from the Material library's R class, the one imported as R.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The toolbar id comes from the app's R, written out in full.
      id = se.tormevik.washington.R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ResetEmailSentFragmentBinding((ConstraintLayout) rootView, image,
          binding_nimToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
