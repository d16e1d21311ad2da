/*
 * Binds fragment_select_vouchers through the data binding library. The static inflate and bind
 * methods go through DataBindingUtil, which constructs this class with the inflated root. The
 * constructor then picks up the voucher list and the purchase button by id. One layout variable,
 * lifecycleViewModel, is accepted through setVariable and stored in mViewModel; setting it marks
 * the whole binding as changed.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import se.tormevik.washington.BR;
import se.tormevik.washington.R;

/**
 * Binding of fragment_select_vouchers: the voucher list and the purchase button.
 */
public class FragmentSelectVouchersBinding extends PlainDataBinding {
  @NonNull
  public final RecyclerView voucherList;

  @NonNull
  public final MaterialButton purchaseButton;

  /**
   * Set only through setViewModel, directly or via setVariable, and null until then.
   */
  @Nullable
  protected ViewModel mViewModel;


  /**
   * Called by DataBinderMapperImpl with the inflated root of fragment_select_vouchers, whose tag it has already
   * checked. The views are found by id; the layout has no binding expressions.
   */
  public FragmentSelectVouchersBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.voucherList = root.findViewById(R.id.voucherList);
    this.purchaseButton = root.findViewById(R.id.purchaseButton);
    // The root's tag is cleared once the caller's tag check is done, and setRootTag then ties this
    // binding to the root view.
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Replacing the view model invalidates every binding, not only what reads the view model.
   */
  public void setViewModel(@Nullable ViewModel viewModel) {
    this.mViewModel = viewModel;
    invalidateAll();
  }

  @Nullable
  public ViewModel getViewModel() {
    return mViewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only lifecycleViewModel is accepted, and its value is cast to ViewModel, so another type
    // throws ClassCastException. Any other id returns false to report the variable as unknown.
    if (BR.lifecycleViewModel == variableId) {
      setViewModel((ViewModel) variable);
      return true;
    }
    return false;
  }


  @NonNull
  public static FragmentSelectVouchersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Goes through DataBindingUtil so the library's mapper picks this class for the layout and
    // runs the constructor above.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_select_vouchers, root, attachToRoot);
  }

  @NonNull
  public static FragmentSelectVouchersBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_select_vouchers, null, false);
  }

  @NonNull
  public static FragmentSelectVouchersBinding bind(@NonNull View view) {
    // DataBindingUtil.bind returns the binding already tied to this root if there is one,
    // otherwise it builds one for a view inflated from this layout.
    return DataBindingUtil.bind(view);
  }
}
