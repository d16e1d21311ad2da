/*
 * Wraps the buy_button_container layout: a ConstraintLayout holding a MaterialCardView that acts
 * as the button, a progress bar, the button text and an info text. inflate builds the root, and
 * bind looks up the four children by id in a fixed order. bind throws on the first child that is
 * missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.tormevik.washington.R;

/**
 * Holds the buy button of the purchase screens: the card, its text, the info line under it and its progress bar.
 */
public final class BuyButtonBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView buyButton;

  @NonNull
  public final ProgressBar buyButtonProgressBar;

  @NonNull
  public final TextView buyButtonText;

  @NonNull
  public final TextView buyInfo;

  private BuyButtonBinding2(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView buyButton, @NonNull ProgressBar buyButtonProgressBar, @NonNull TextView buyButtonText, @NonNull TextView buyInfo) {
    this.rootView = rootView;
    this.buyButton = buyButton;
    this.buyButtonProgressBar = buyButtonProgressBar;
    this.buyButtonText = buyButtonText;
    this.buyInfo = buyInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BuyButtonBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuyButtonBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching so bind receives it and not the parent. With
    // attachToParent true the caller must supply a parent.
    View root = inflater.inflate(R.layout.buy_button_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuyButtonBinding2 bind(@NonNull View rootView) {
    // id tracks the lookup in progress. The exception below therefore reports the first absent
    // view among the card, progress bar, text and info, which are checked in that order.
    int id;
    missingId: {
      id = R.id.buyButton;
      MaterialCardView buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.buyButtonProgressBar;
      ProgressBar buyButtonProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (buyButtonProgressBar == null) {
        break missingId;
      }

      id = R.id.buyButtonText;
      TextView buyButtonText = ViewBindings.findChildViewById(rootView, id);
      if (buyButtonText == null) {
        break missingId;
      }

      id = R.id.buyInfo;
      TextView buyInfo = ViewBindings.findChildViewById(rootView, id);
      if (buyInfo == null) {
        break missingId;
      }

      // All four views are non-null here. The root must be a ConstraintLayout or the cast throws.
      return new BuyButtonBinding2((ConstraintLayout) rootView, buyButton, buyButtonProgressBar, buyButtonText, buyInfo);
    }
    // getResourceName gives the id's full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
