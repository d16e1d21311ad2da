/*
 * Wraps the container layout, a ConstraintLayout holding an arrow image, a text and a title. Both
 * inflate overloads end in bind, which finds the three children by id and only then calls the
 * private constructor. Every field of a binding therefore refers to a view that existed at bind
 * time.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.tormevik.washington.R;

/**
 * Holds a titled card row with a text and an arrow.
 */
public final class ContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cardArrow;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private ContainerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView cardArrow, @NonNull TextView text, @NonNull TextView title) {
    this.rootView = rootView;
    this.cardArrow = cardArrow;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent informs layout params only. Attaching happens below when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContainerBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so a break leaves it on the missing view. Lookups run in the
    // order arrow, text, title.
    int id;
    missingId: {
      id = R.id.cardArrow;
      ImageView cardArrow = ViewBindings.findChildViewById(rootView, id);
      if (cardArrow == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException at this cast.
      return new ContainerBinding((ConstraintLayout) rootView, cardArrow, text, title);
    }
    // The resource name in the message identifies which of the three views is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
