/*
 * Binds the fragment_onboarding layout: a ViewPager2, a LinearLayout of page indicators, three
 * buttons, a constraint Group and an optional button layout. inflate builds the tree and passes it
 * to bind, which looks up each child. Six children are required, and the first one missing raises
 * a NullPointerException naming its id. buttonLayout may be absent, in which case it is stored as
 * null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;

import se.tormevik.washington.R;

public final class OnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nullable because its lookup is never checked; callers must test it for null before use.
   */
  @Nullable
  public final ConstraintLayout buttonLayout;

  /**
   * A ConstraintLayout Group, which refers to other views by id rather than containing them.
   */
  @NonNull
  public final Group defaultButtons;

  @NonNull
  public final MaterialButton finishButton;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final LinearLayout pageIndicators;

  @NonNull
  public final MaterialButton skipButton;

  @NonNull
  public final ViewPager2 viewPager;

  private OnboardingBinding(@NonNull ConstraintLayout rootView,
      @Nullable ConstraintLayout buttonLayout,
      @NonNull Group defaultButtons, @NonNull MaterialButton finishButton,
      @NonNull MaterialButton nextButton, @NonNull LinearLayout pageIndicators,
      @NonNull MaterialButton skipButton, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.defaultButtons = defaultButtons;
    this.finishButton = finishButton;
    this.nextButton = nextButton;
    this.pageIndicators = pageIndicators;
    this.skipButton = skipButton;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives this layout's root. The parent only provides
    // layout params until the addView below, which requires a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Optional view; may be null.
      ConstraintLayout buttonLayout = ViewBindings.findChildViewById(rootView, R.id.buttonLayout);

      // id is first assigned here, after the optional lookup, so a missing buttonLayout can never
      // be the id reported in the error message; every lookup from here on is required.
      id = R.id.defaultButtons;
      Group defaultButtons = ViewBindings.findChildViewById(rootView, id);
      if (defaultButtons == null) {
        break missingId;
      }

      id = R.id.finishButton;
      MaterialButton finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.nextButton;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.pageIndicators;
      LinearLayout pageIndicators = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicators == null) {
        break missingId;
      }

      id = R.id.skipButton;
      MaterialButton skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // buttonLayout is passed through as found, possibly null; the cast requires a
      // ConstraintLayout root.
      return new OnboardingBinding((ConstraintLayout) rootView, buttonLayout, defaultButtons,
          finishButton, nextButton, pageIndicators, skipButton, viewPager);
    }
    // Example: if viewPager is the only missing view, id holds R.id.viewPager, and the message
    // ends with a name of the form package:id/viewPager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
