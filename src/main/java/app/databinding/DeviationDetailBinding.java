/*
 * Binds the deviation_detail layout, whose root is itself the one TextView, so getRoot and
 * deviationText return the same view. inflate builds the view and hands it to bind, which only
 * checks it for null and casts it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import se.tormevik.washington.R;

public final class DeviationDetailBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView deviationText;

  private DeviationDetailBinding(@NonNull TextView rootView, @NonNull TextView deviationText) {
    this.rootView = rootView;
    this.deviationText = deviationText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.deviation_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviationDetailBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the text view itself, so no child lookup is needed and deviationText becomes the
    // same object as the root. Any other root type throws ClassCastException here.
    TextView textView = (TextView) rootView;

    return new DeviationDetailBinding((TextView) rootView, textView);
  }
}
