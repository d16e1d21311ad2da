/*
 * Wraps the connect_tickets layout: a FrameLayout root whose content child is bound by
 * ConnectTicketsContentBinding and exposed as the content field. Both inflate overloads end in
 * bind, which is also the entry for an already inflated root; bind looks up the child by id and
 * throws when it is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.tormevik.washington.R;

/**
 * Holds the connect-tickets card of the wallet.
 */
public final class ConnectTicketsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConnectTicketsContentBinding content;

  private ConnectTicketsBinding(@NonNull FrameLayout rootView, @NonNull ConnectTicketsContentBinding content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectTicketsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectTicketsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so parent only supplies layout parameters; the root is
    // added by hand below when asked, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.connect_tickets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectTicketsBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a failed lookup break out to the throw below with id still naming
    // the view that was not found.
    missingId: {
      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // Views inside content are checked by the nested bind, which can throw with its own id
      // before this binding is built.
      ConnectTicketsContentBinding binding_content = ConnectTicketsContentBinding.bind(content);

      return new ConnectTicketsBinding((FrameLayout) rootView, binding_content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
