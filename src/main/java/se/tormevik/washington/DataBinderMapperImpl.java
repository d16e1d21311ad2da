/*
 * Maps ten layout resources to the binding classes that wrap them, and checks each root view's tag
 * before it builds a binding. layoutCodes turns a resource id into a local code from 1 to 10 for
 * the switch in getDataBinder. InnerLayoutIdLookup turns a tag back into a resource id, and
 * InnerBrLookup turns a numeric binding id into its name. Layouts outside these tables give null
 * or 0 here, and collectDependencies supplies seven further mappers.
 */
package se.tormevik.washington;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import se.tormevik.washington.databinding.FragmentSelectVouchersBinding;
import se.tormevik.washington.databinding.FragmentVouchersBinding;
import se.tormevik.washington.databinding.InboxBadgeTabBinding;
import se.tormevik.washington.databinding.LineTypeCategoryFilterBinding;
import se.tormevik.washington.databinding.LineTypeFilterBinding;
import se.tormevik.washington.databinding.PaymentAddOptionBinding;
import se.tormevik.washington.databinding.PaymentAddOptionBorderedBinding;
import se.tormevik.washington.databinding.PaymentOptionBinding;
import se.tormevik.washington.databinding.PaymentOptionBorderedBinding;
import se.tormevik.washington.databinding.VoucherItemBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats 0 as a layout outside this table.
   */
  private static final int LAYOUT_FRAGMENTSELECTVOUCHERS = 1;

  private static final int LAYOUT_FRAGMENTVOUCHERS = 2;

  private static final int LAYOUT_INBOXBADGETAB = 3;

  private static final int LAYOUT_LINETYPECATEGORYFILTER = 4;

  private static final int LAYOUT_LINETYPEFILTER = 5;

  private static final int LAYOUT_PAYMENTADDOPTION = 6;

  private static final int LAYOUT_PAYMENTADDOPTIONBORDERED = 7;

  private static final int LAYOUT_PAYMENTOPTION = 8;

  private static final int LAYOUT_PAYMENTOPTIONBORDERED = 9;

  private static final int LAYOUT_VOUCHERITEM = 10;

  private static final SparseIntArray layoutCodes = new SparseIntArray(10);

  static {
    layoutCodes.put(R.layout.fragment_select_vouchers, LAYOUT_FRAGMENTSELECTVOUCHERS);
    layoutCodes.put(R.layout.fragment_vouchers, LAYOUT_FRAGMENTVOUCHERS);
    layoutCodes.put(R.layout.inbox_badge_tab, LAYOUT_INBOXBADGETAB);
    layoutCodes.put(R.layout.line_type_category_filter, LAYOUT_LINETYPECATEGORYFILTER);
    layoutCodes.put(R.layout.line_type_filter, LAYOUT_LINETYPEFILTER);
    layoutCodes.put(R.layout.payment_add_option, LAYOUT_PAYMENTADDOPTION);
    layoutCodes.put(R.layout.payment_add_option_bordered, LAYOUT_PAYMENTADDOPTIONBORDERED);
    layoutCodes.put(R.layout.payment_option, LAYOUT_PAYMENTOPTION);
    layoutCodes.put(R.layout.payment_option_bordered, LAYOUT_PAYMENTOPTIONBORDERED);
    layoutCodes.put(R.layout.voucher_item, LAYOUT_VOUCHERITEM);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Seven mappers are returned, as new instances in a new list on each call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new se.tormevik.washington.base.DataBinderMapperImpl());
    result.add(new se.tormevik.washington.lingver.DataBinderMapperImpl());
    result.add(new se.tormevik.washington.organizationpayment.DataBinderMapperImpl());
    result.add(new se.tormevik.washington.payex.DataBinderMapperImpl());
    result.add(new se.tormevik.washington.traffictracking.DataBinderMapperImpl());
    result.add(new se.tormevik.washington.vehicleonmap.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.voucher_item gives 10 and reaches the voucher case; an id that is not in
    // the table gives 0 and falls through to return null.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout whose root has no tag throws, while an unknown layout id returns null
      // without reading the tag.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTSELECTVOUCHERS: {
          // Each case accepts only the tag ending in _0; any other tag on a known layout throws
          // IllegalArgumentException that names the tag it received.
          if ("layout/fragment_select_vouchers_0".equals(tag)) {
            return new FragmentSelectVouchersBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_select_vouchers is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVOUCHERS: {
          if ("layout/fragment_vouchers_0".equals(tag)) {
            return new FragmentVouchersBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_vouchers is invalid. Received: " + tag);
        }
        case  LAYOUT_INBOXBADGETAB: {
          if ("layout/inbox_badge_tab_0".equals(tag)) {
            return new InboxBadgeTabBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for inbox_badge_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_LINETYPECATEGORYFILTER: {
          if ("layout/line_type_category_filter_0".equals(tag)) {
            return new LineTypeCategoryFilterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for line_type_category_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_LINETYPEFILTER: {
          if ("layout/line_type_filter_0".equals(tag)) {
            return new LineTypeFilterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for line_type_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYMENTADDOPTION: {
          if ("layout/payment_add_option_0".equals(tag)) {
            return new PaymentAddOptionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for payment_add_option is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYMENTADDOPTIONBORDERED: {
          if ("layout/payment_add_option_bordered_0".equals(tag)) {
            return new PaymentAddOptionBorderedBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for payment_add_option_bordered is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYMENTOPTION: {
          if ("layout/payment_option_0".equals(tag)) {
            return new PaymentOptionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for payment_option is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYMENTOPTIONBORDERED: {
          if ("layout/payment_option_bordered_0".equals(tag)) {
            return new PaymentOptionBorderedBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for payment_option_bordered is invalid. Received: " + tag);
        }
        case  LAYOUT_VOUCHERITEM: {
          if ("layout/voucher_item_0".equals(tag)) {
            return new VoucherItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for voucher_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids outside layoutCodes.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // 0 means no layout, both for a null tag and for a tag that is not in the table.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/payment_option_0" gives R.layout.payment_option, and
    // "layout/payment_option_1" gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id outside 0 to 18.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * The tag table lives in its own nested class, so it is built the first time getLayoutId touches
   * it.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/fragment_select_vouchers_0", R.layout.fragment_select_vouchers);
      sKeys.put("layout/fragment_vouchers_0", R.layout.fragment_vouchers);
      sKeys.put("layout/inbox_badge_tab_0", R.layout.inbox_badge_tab);
      sKeys.put("layout/line_type_category_filter_0", R.layout.line_type_category_filter);
      sKeys.put("layout/line_type_filter_0", R.layout.line_type_filter);
      sKeys.put("layout/payment_add_option_0", R.layout.payment_add_option);
      sKeys.put("layout/payment_add_option_bordered_0", R.layout.payment_add_option_bordered);
      sKeys.put("layout/payment_option_0", R.layout.payment_option);
      sKeys.put("layout/payment_option_bordered_0", R.layout.payment_option_bordered);
      sKeys.put("layout/voucher_item_0", R.layout.voucher_item);
    }
  }

  /**
   * Names indexed by binding id from 0 to 18, with 0 standing for "_all".
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(19);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "day");
      sKeys.put(2, "filter");
      sKeys.put(3, "filtersViewModel");
      sKeys.put(4, "formElement");
      sKeys.put(5, "iconResId");
      sKeys.put(6, "lifecycleViewModel");
      sKeys.put(7, "link");
      sKeys.put(8, "mode");
      sKeys.put(9, "myJourney");
      sKeys.put(10, "paymentOption");
      sKeys.put(11, "prognosis");
      sKeys.put(12, "route");
      sKeys.put(13, "select");
      sKeys.put(14, "subscription");
      sKeys.put(15, "tab");
      sKeys.put(16, "version");
      sKeys.put(17, "voucher");
      sKeys.put(18, "vouchers");
    }
  }
}
