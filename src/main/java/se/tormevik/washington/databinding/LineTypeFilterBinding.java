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
 * Binding of line_type_filter.
 */
public class LineTypeFilterBinding extends PlainDataBinding {

  /**
   * Called by DataBinderMapperImpl with the inflated root of line_type_filter, whose tag it has already
   * checked. The views are found by id; the layout has no binding expressions.
   */
  public LineTypeFilterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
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
  public static LineTypeFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.line_type_filter, root, attachToRoot);
  }

  @NonNull
  public static LineTypeFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.line_type_filter, null, false);
  }

  @NonNull
  public static LineTypeFilterBinding bind(@NonNull View view) {
    return DataBindingUtil.bind(view);
  }
}
