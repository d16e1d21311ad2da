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
 * Binding of voucher_item.
 */
public class VoucherItemBinding extends PlainDataBinding {

  /**
   * Called by DataBinderMapperImpl with the inflated root of voucher_item, whose tag it has already
   * checked. The views are found by id; the layout has no binding expressions.
   */
  public VoucherItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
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
  public static VoucherItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.voucher_item, root, attachToRoot);
  }

  @NonNull
  public static VoucherItemBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.voucher_item, null, false);
  }

  @NonNull
  public static VoucherItemBinding bind(@NonNull View view) {
    return DataBindingUtil.bind(view);
  }
}
