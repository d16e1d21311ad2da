/*
 * Gives typed access to the download_progress layout: a FrameLayout root holding one
 * CircularProgressIndicator. The inflate overloads inflate the layout, optionally add it to a
 * parent, then hand it to bind. bind looks the indicator up by id and either builds the binding or
 * throws with that id's resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import se.tormevik.washington.R;

public final class DownloadProgressBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircularProgressIndicator downloadProgressIndicator;

  private DownloadProgressBinding(@NonNull FrameLayout rootView,
      @NonNull CircularProgressIndicator downloadProgressIndicator) {
    this.rootView = rootView;
    this.downloadProgressIndicator = downloadProgressIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach false yields a detached view with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.download_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadProgressBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.downloadProgressIndicator;
      // A layout without this id, or a view passed in from another layout, leaves this null and
      // ends in the exception below. A view of another class under this id fails the typed
      // assignment with ClassCastException instead.
      CircularProgressIndicator downloadProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressIndicator == null) {
        break missingId;
      }

      // The root itself must be a FrameLayout, or this cast throws ClassCastException.
      return new DownloadProgressBinding((FrameLayout) rootView, downloadProgressIndicator);
    }
    // Only a break reaches here; getResourceName turns the int id into its full resource name so
    // the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
