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
 * Binding of payment_option (the same layout that app.databinding.PaymentOptionBinding binds).
 */
public class PaymentOptionBinding extends PlainDataBinding {

  /**
   * Called by DataBinderMapperImpl with the inflated root of payment_option, whose tag it has already
   * checked. The views are found by id; the layout has no binding expressions.
   */
  public PaymentOptionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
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
  public static PaymentOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.payment_option, root, attachToRoot);
  }

  @NonNull
  public static PaymentOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.payment_option, null, false);
  }

  @NonNull
  public static PaymentOptionBinding bind(@NonNull View view) {
    return DataBindingUtil.bind(view);
  }
}
