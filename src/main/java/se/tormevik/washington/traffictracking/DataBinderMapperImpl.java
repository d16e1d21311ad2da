/*
 * Maps a layout id and its root view's tag to the generated binding for fragment_my_journey, and
 * maps a tag back to that layout id. Every other layout, tag or multi-view root gets null or 0.
 */
package se.tormevik.washington.traffictracking;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.tormevik.washington.R;
import se.tormevik.washington.traffictracking.databinding.FragmentMyJourneyBinding;

/**
 * Data-binding mapper of the traffic-tracking module: its one layout, fragment_my_journey.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final String TAG_MY_JOURNEY = "layout/fragment_my_journey_0";

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId != R.layout.fragment_my_journey) {
      return null;
    }
    final Object tag = view.getTag();
    // The root's tag must be exactly TAG_MY_JOURNEY; both a missing tag and any other tag throw
    // rather than return null.
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    if (TAG_MY_JOURNEY.equals(tag)) {
      return new FragmentMyJourneyBinding(component, view);
    }
    throw new IllegalArgumentException("The tag for fragment_my_journey is invalid. Received: " + tag);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return TAG_MY_JOURNEY.equals(tag) ? R.layout.fragment_my_journey : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // No binding variables are mapped, so every local id gives null.
    return null;
  }
}
