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
 * Binding of fragment_vouchers.
 */
public class FragmentVouchersBinding extends PlainDataBinding {

  /**
   * Called by DataBinderMapperImpl with the inflated root of fragment_vouchers, whose tag it has already
   * checked. The views are found by id; the layout has no binding expressions.
   */
  public FragmentVouchersBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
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
  public static FragmentVouchersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_vouchers, root, attachToRoot);
  }

  @NonNull
  public static FragmentVouchersBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_vouchers, null, false);
  }

  @NonNull
  public static FragmentVouchersBinding bind(@NonNull View view) {
    return DataBindingUtil.bind(view);
  }
}
