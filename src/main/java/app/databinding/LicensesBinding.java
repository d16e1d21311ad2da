/*
 * Binds the fragment_licenses layout: a ConstraintLayout root holding a toolbar include, kept as a
 * ToolbarBinding, and a WebView. inflate creates the tree and bind looks up the two children by
 * ID, toolbar first. It throws with the missing view's resource name if either is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import o1.ToolbarBinding;
import se.tormevik.washington.R;

public final class LicensesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Binding for the included toolbar rather than its view; bind obtains it only after the toolbar
   * view is found.
   */
  @NonNull
  public final ToolbarBinding nimToolbar;

  @NonNull
  public final WebView webView;

  private LicensesBinding(@NonNull ConstraintLayout rootView, @NonNull ToolbarBinding nimToolbar,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.nimToolbar = nimToolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LicensesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LicensesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_licenses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LicensesBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    // A failed lookup breaks here to the throw below. If nimToolbar is missing, the WebView is
    // never looked up and the error names nimToolbar.
    missingId: {
      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new LicensesBinding((ConstraintLayout) rootView, binding_nimToolbar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
