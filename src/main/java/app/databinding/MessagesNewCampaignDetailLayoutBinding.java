/*
 * Wraps the messages_new_campaign_detail_layout layout, a LinearLayout root with no child fields.
 * Both inflate overloads end in bind, which only checks the view for null and casts it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import se.tormevik.washington.R;

/**
 * Holds the campaign detail part of a news and campaigns item.
 */
public final class MessagesNewCampaignDetailLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private MessagesNewCampaignDetailLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessagesNewCampaignDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessagesNewCampaignDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.messages_new_campaign_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagesNewCampaignDetailLayoutBinding bind(@NonNull View rootView) {
    // There are no child lookups, so this null check is the only validation bind does.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }


    // A root of another type throws ClassCastException.
    return new MessagesNewCampaignDetailLayoutBinding((LinearLayout) rootView);
  }
}
