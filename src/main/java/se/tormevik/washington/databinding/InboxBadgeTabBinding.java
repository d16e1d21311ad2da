package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.tormevik.washington.R;

/**
 * Binding of inbox_badge_tab.
 */
public class InboxBadgeTabBinding extends PlainDataBinding {

  /**
   * Called by DataBinderMapperImpl with the inflated root of inbox_badge_tab, whose tag it has already
   * checked. The views are found by id; the layout has no binding expressions.
   */
  public InboxBadgeTabBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }


  @NonNull
  public static InboxBadgeTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.inbox_badge_tab, root, attachToRoot);
  }

  @NonNull
  public static InboxBadgeTabBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.inbox_badge_tab, null, false);
  }

  @NonNull
  public static InboxBadgeTabBinding bind(@NonNull View view) {
    return DataBindingUtil.bind(view);
  }
}
