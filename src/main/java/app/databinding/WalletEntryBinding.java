/*
 * Wraps one wallet entry: a LinearLayout root holding a MaterialCardView button, header, title and
 * badge TextViews, arrow and indicator ImageViews, and two Space views above and below the card.
 * inflate builds the tree, and bind looks up all eight children in alphabetical field order,
 * stopping at the first missing id. A binding is constructed only once every child is found, so
 * all public fields are non-null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.tormevik.washington.R;

/**
 * Holds one wallet entry card: header, title, indicator, badge, arrow and the spaces above and below.
 */
public final class WalletEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView walletAdapterArrow;

  @NonNull
  public final MaterialCardView walletAdapterButton;

  /**
   * Space views take room but draw nothing, so this field only affects the spacing below the card.
   */
  @NonNull
  public final Space walletAdapterCardSpaceBottom;

  /**
   * Same as the bottom spacer, for the gap above the card.
   */
  @NonNull
  public final Space walletAdapterCardSpaceTop;

  @NonNull
  public final TextView walletAdapterHeader;

  @NonNull
  public final ImageView walletAdapterIndicator;

  /**
   * Text badge paired with walletAdapterIndicator. Each is resolved on its own, and either one
   * missing makes bind fail.
   */
  @NonNull
  public final TextView walletAdapterIndicatorBadge;

  @NonNull
  public final TextView walletAdapterTitle;

  private WalletEntryBinding(@NonNull LinearLayout rootView, @NonNull ImageView walletAdapterArrow, @NonNull MaterialCardView walletAdapterButton, @NonNull Space walletAdapterCardSpaceBottom, @NonNull Space walletAdapterCardSpaceTop, @NonNull TextView walletAdapterHeader, @NonNull ImageView walletAdapterIndicator, @NonNull TextView walletAdapterIndicatorBadge, @NonNull TextView walletAdapterTitle) {
    this.rootView = rootView;
    this.walletAdapterArrow = walletAdapterArrow;
    this.walletAdapterButton = walletAdapterButton;
    this.walletAdapterCardSpaceBottom = walletAdapterCardSpaceBottom;
    this.walletAdapterCardSpaceTop = walletAdapterCardSpaceTop;
    this.walletAdapterHeader = walletAdapterHeader;
    this.walletAdapterIndicator = walletAdapterIndicator;
    this.walletAdapterIndicatorBadge = walletAdapterIndicatorBadge;
    this.walletAdapterTitle = walletAdapterTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalletEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // R.layout.wallet_entry is inflated against parent for layout params only. Attaching is done
    // by addView below when attachToParent is true, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.wallet_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletEntryBinding bind(@NonNull View rootView) {
    int id;
    // The eight lookups share one exit. id always holds the id being searched, so a break carries
    // the failing id to the resource-name lookup after the block.
    missingId: {
      id = R.id.walletAdapterArrow;
      ImageView walletAdapterArrow = ViewBindings.findChildViewById(rootView, id);
      if (walletAdapterArrow == null) {
        break missingId;
      }

      id = R.id.walletAdapterButton;
      MaterialCardView walletAdapterButton = ViewBindings.findChildViewById(rootView, id);
      if (walletAdapterButton == null) {
        break missingId;
      }

      id = R.id.walletAdapterCardSpaceBottom;
      Space walletAdapterCardSpaceBottom = ViewBindings.findChildViewById(rootView, id);
      if (walletAdapterCardSpaceBottom == null) {
        break missingId;
      }

      id = R.id.walletAdapterCardSpaceTop;
      Space walletAdapterCardSpaceTop = ViewBindings.findChildViewById(rootView, id);
      if (walletAdapterCardSpaceTop == null) {
        break missingId;
      }

      id = R.id.walletAdapterHeader;
      TextView walletAdapterHeader = ViewBindings.findChildViewById(rootView, id);
      if (walletAdapterHeader == null) {
        break missingId;
      }

      id = R.id.walletAdapterIndicator;
      ImageView walletAdapterIndicator = ViewBindings.findChildViewById(rootView, id);
      if (walletAdapterIndicator == null) {
        break missingId;
      }

      id = R.id.walletAdapterIndicatorBadge;
      TextView walletAdapterIndicatorBadge = ViewBindings.findChildViewById(rootView, id);
      if (walletAdapterIndicatorBadge == null) {
        break missingId;
      }

      id = R.id.walletAdapterTitle;
      TextView walletAdapterTitle = ViewBindings.findChildViewById(rootView, id);
      if (walletAdapterTitle == null) {
        break missingId;
      }

      // Argument order must match the constructor parameter order. Several arguments share a type
      // (two Spaces, two ImageViews, three TextViews), so a swap of same-typed arguments would
      // still compile.
      return new WalletEntryBinding((LinearLayout) rootView, walletAdapterArrow, walletAdapterButton, walletAdapterCardSpaceBottom, walletAdapterCardSpaceTop, walletAdapterHeader, walletAdapterIndicator, walletAdapterIndicatorBadge, walletAdapterTitle);
    }
    // Reached only through a break. getResourceName gives the full resource name of the missing
    // view for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
