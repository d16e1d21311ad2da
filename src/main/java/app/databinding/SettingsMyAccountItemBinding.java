/*
 * Binds the settings_my_account_item layout, a MaterialCardView containing an avatar divider and
 * image, an inner ConstraintLayout, a barrier, an icon, a Space, and summary and title texts.
 * inflate inflates the layout and hands the root to bind. bind resolves all eight children by id
 * in field order and throws naming the first missing one. Not every id is read from the app's R:
 * container comes from the Material library's R, and icon and title come from androidx.loader.R.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.tormevik.washington.R;

public final class SettingsMyAccountItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Typed as plain View, so any view type with id avatar_divider satisfies bind.
   */
  @NonNull
  public final View avatarDivider;

  @NonNull
  public final ImageView avatarImg;

  /**
   * Inner layout looked up by id under the card root; it is a separate view from rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Barrier contentBarrier;

  @NonNull
  public final ImageView icon;

  /**
   * A Space draws nothing, but bind still requires it to be present.
   */
  @NonNull
  public final Space space;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView title;

  private SettingsMyAccountItemBinding(@NonNull MaterialCardView rootView,
      @NonNull View avatarDivider, @NonNull ImageView avatarImg,
      @NonNull ConstraintLayout container, @NonNull Barrier contentBarrier,
      @NonNull ImageView icon, @NonNull Space space, @NonNull TextView summary,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.avatarDivider = avatarDivider;
    this.avatarImg = avatarImg;
    this.container = container;
    this.contentBarrier = contentBarrier;
    this.icon = icon;
    this.space = space;
    this.summary = summary;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsMyAccountItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsMyAccountItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with the parent used only for layout params. addView below
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.settings_my_account_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsMyAccountItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Eight lookups share one id variable. For example, if avatar_img is missing, id is
    // R.id.avatar_img and the six later lookups are skipped.
    missingId: {
      id = R.id.avatar_divider;
      View avatarDivider = ViewBindings.findChildViewById(rootView, id);
      if (avatarDivider == null) {
        break missingId;
      }

      id = R.id.avatar_img;
      ImageView avatarImg = ViewBindings.findChildViewById(rootView, id);
      if (avatarImg == null) {
        break missingId;
      }

      // This id is read from the Material library's R class rather than the app's.
      id = com.google.android.material.R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.contentBarrier;
      Barrier contentBarrier = ViewBindings.findChildViewById(rootView, id);
      if (contentBarrier == null) {
        break missingId;
      }

      // The icon and title ids are read from androidx.loader.R.
      id = androidx.loader.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = androidx.loader.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a MaterialCardView for this cast; otherwise it throws ClassCastException.
      return new SettingsMyAccountItemBinding((MaterialCardView) rootView, avatarDivider, avatarImg,
          container, contentBarrier, icon, space, summary, title);
    }
    // Reached only after a break, with id naming the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
