/*
 * Binds the information_box_card_top_spacing layout, whose root is a MaterialCardView holding a
 * nested view wrapped through InfoBoxBinding. inflate creates the tree and hands it to bind. bind
 * requires the informationBox child and throws a NullPointerException naming its id if that child
 * is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import o1.InfoBoxBinding;
import se.tormevik.washington.R;

public final class InformationBoxCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Refers to the same object as rootView, since bind casts the root once and passes it for both.
   */
  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final InfoBoxBinding informationBox;

  private InformationBoxCardBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardView, @NonNull InfoBoxBinding informationBox) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.informationBox = informationBox;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static InformationBoxCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InformationBoxCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout params; attaching is done by the addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.information_box_card_top_spacing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InformationBoxCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.informationBox;
      View informationBox = ViewBindings.findChildViewById(rootView, id);
      if (informationBox == null) {
        break missingId;
      }
      InfoBoxBinding binding_informationBox = InfoBoxBinding.bind(informationBox);

      // The card is the root itself, so no lookup or id is involved; a root of another type fails
      // this cast with a ClassCastException.
      MaterialCardView cardView = (MaterialCardView) rootView;

      return new InformationBoxCardBinding((MaterialCardView) rootView, cardView,
          binding_informationBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
