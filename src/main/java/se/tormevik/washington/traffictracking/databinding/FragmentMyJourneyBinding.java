package se.tormevik.washington.traffictracking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import se.tormevik.washington.databinding.PlainDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.RecyclerView;

import se.tormevik.washington.R;

/**
 * Binding of fragment_my_journey: the journey list, the image shown when it is empty, and the view model.
 */
public class FragmentMyJourneyBinding extends PlainDataBinding {
  @NonNull
  public final RecyclerView content;

  @NonNull
  public final ImageView emptyImage;

  @Nullable
  protected ViewModel mViewModel;


  /**
   * Called by DataBinderMapperImpl with the inflated root of fragment_my_journey, whose tag it has already
   * checked. The views are found by id; the layout has no binding expressions.
   */
  public FragmentMyJourneyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.content = root.findViewById(R.id.content);
    this.emptyImage = root.findViewById(R.id.emptyImage);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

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
    return false;
  }


  @NonNull
  public static FragmentMyJourneyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_my_journey, root, attachToRoot);
  }

  @NonNull
  public static FragmentMyJourneyBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_my_journey, null, false);
  }

  @NonNull
  public static FragmentMyJourneyBinding bind(@NonNull View view) {
    return DataBindingUtil.bind(view);
  }
}
