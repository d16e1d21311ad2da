/*
 * Binds a messages_news_and_campaigns_item layout, whose root is a MaterialCardView rather than a
 * plain layout. The root contains a header row, a date TextView, two ImageViews and an included
 * detail section. inflate loads the layout and passes it to bind. bind resolves six children by id
 * in field order and wraps the included section in MessagesNewCampaignDetailLayoutBinding. When
 * all are present it builds the holder, and otherwise it throws a NullPointerException naming the
 * first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.tormevik.washington.R;

public final class MessagesNewsAndCampaignsItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView dateValue;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final MessagesNewCampaignDetailLayoutBinding messagesNewCampaignDetailLayout;

  @NonNull
  public final ImageView unreadIndicator;

  private MessagesNewsAndCampaignsItemBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView dateValue, @NonNull LinearLayout headerContainer,
      @NonNull TextView headerText, @NonNull ImageView imageView,
      @NonNull MessagesNewCampaignDetailLayoutBinding messagesNewCampaignDetailLayout,
      @NonNull ImageView unreadIndicator) {
    this.rootView = rootView;
    this.dateValue = dateValue;
    this.headerContainer = headerContainer;
    this.headerText = headerText;
    this.imageView = imageView;
    this.messagesNewCampaignDetailLayout = messagesNewCampaignDetailLayout;
    this.unreadIndicator = unreadIndicator;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MessagesNewsAndCampaignsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessagesNewsAndCampaignsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so root is the card itself and can be given to bind directly.
    View root = inflater.inflate(R.layout.messages_news_and_campaigns_item, parent, false);
    // Needs a non-null parent when true, since addView is called on it with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagesNewsAndCampaignsItemBinding bind(@NonNull View rootView) {
    // Tracks the current lookup, so a break leaves the failed child's id here for the exception
    // message.
    int id;
    missingId: {
      id = R.id.dateValue;
      TextView dateValue = ViewBindings.findChildViewById(rootView, id);
      if (dateValue == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.headerText;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.messagesNewCampaignDetailLayout;
      // Found as a plain View because only its wrapping binding is kept.
      View messagesNewCampaignDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (messagesNewCampaignDetailLayout == null) {
        break missingId;
      }
      // Anything thrown by the nested bind leaves this method directly, without reaching the
      // missing-id message below.
      MessagesNewCampaignDetailLayoutBinding messagesNewCampaignDetailLayoutBinding = MessagesNewCampaignDetailLayoutBinding.bind(messagesNewCampaignDetailLayout);

      id = R.id.unreadIndicator;
      ImageView unreadIndicator = ViewBindings.findChildViewById(rootView, id);
      if (unreadIndicator == null) {
        break missingId;
      }

      // Casts to MaterialCardView; a root of any other type throws ClassCastException.
      return new MessagesNewsAndCampaignsItemBinding((MaterialCardView) rootView, dateValue,
          headerContainer, headerText, imageView, messagesNewCampaignDetailLayoutBinding,
          unreadIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
