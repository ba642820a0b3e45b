/*
 * Maps layout resource ids and root-view tags to the binding classes of eighteen layouts.
 * getDataBinder turns an R.layout id into a private code from 1 to 18 through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the root view's tag equals the expected
 * "layout/<name>_0" string and builds the matching binding, returning null for layouts it does not
 * know. getLayoutId goes the other way, from tag to R.layout id, and convertBrIdToString turns a
 * BR id back into its variable name. collectDependencies supplies one further mapper from the
 * library's baseAdapters package.
 */
package com.veldevan.work360;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.veldevan.work360.databinding.ActivityChangePasswordBindingImpl;
import com.veldevan.work360.databinding.ActivityMyDutyImformationBindingImpl;
import com.veldevan.work360.databinding.ActivityMyLeadsBindingImpl;
import com.veldevan.work360.databinding.ActivityMyLeadsImformationBindingImpl;
import com.veldevan.work360.databinding.ActivityProfileBindingImpl;
import com.veldevan.work360.databinding.ActivityProfileEditBindingImpl;
import com.veldevan.work360.databinding.ActivitySaleEditBindingImpl;
import com.veldevan.work360.databinding.ActivitySalesLeadBoardBindingImpl;
import com.veldevan.work360.databinding.AppCommonButtonBindingImpl;
import com.veldevan.work360.databinding.FragmentApplyLeaveBindingImpl;
import com.veldevan.work360.databinding.FragmentLeaveApplyBindingImpl;
import com.veldevan.work360.databinding.FragmentNotificationBindingImpl;
import com.veldevan.work360.databinding.FragmentPollsBindingImpl;
import com.veldevan.work360.databinding.FragmentPrevLeavesBindingImpl;
import com.veldevan.work360.databinding.FragmentSwapeNotificationBindingImpl;
import com.veldevan.work360.databinding.FutDutyItemBindingImpl;
import com.veldevan.work360.databinding.MyLeadItemBindingImpl;
import com.veldevan.work360.databinding.SaleDutyItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Codes start at 1, not 0, because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean a layout this mapper does not handle; the > 0 tests in both getDataBinder overloads
   * depend on that.
   */
  private static final int LAYOUT_ACTIVITYCHANGEPASSWORD = 1;

  private static final int LAYOUT_ACTIVITYMYDUTYIMFORMATION = 2;

  private static final int LAYOUT_ACTIVITYMYLEADS = 3;

  private static final int LAYOUT_ACTIVITYMYLEADSIMFORMATION = 4;

  private static final int LAYOUT_ACTIVITYPROFILE = 5;

  private static final int LAYOUT_ACTIVITYPROFILEEDIT = 6;

  private static final int LAYOUT_ACTIVITYSALEEDIT = 7;

  private static final int LAYOUT_ACTIVITYSALESLEADBOARD = 8;

  private static final int LAYOUT_APPCOMMONBUTTON = 9;

  private static final int LAYOUT_FRAGMENTAPPLYLEAVE = 10;

  private static final int LAYOUT_FRAGMENTLEAVEAPPLY = 11;

  private static final int LAYOUT_FRAGMENTNOTIFICATION = 12;

  private static final int LAYOUT_FRAGMENTPOLLS = 13;

  private static final int LAYOUT_FRAGMENTPREVLEAVES = 14;

  private static final int LAYOUT_FRAGMENTSWAPENOTIFICATION = 15;

  private static final int LAYOUT_FUTDUTYITEM = 16;

  private static final int LAYOUT_MYLEADITEM = 17;

  private static final int LAYOUT_SALEDUTYITEM = 18;

  /**
   * Keys are R.layout ids and values the private codes; the capacity of 18 matches the eighteen
   * put calls in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);

  static {
    // Codes follow the alphabetical order of the layout names, from activity_change_password at 1
    // to sale_duty_item at 18.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_change_password, LAYOUT_ACTIVITYCHANGEPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_duty_imformation, LAYOUT_ACTIVITYMYDUTYIMFORMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_leads, LAYOUT_ACTIVITYMYLEADS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_leads_imformation, LAYOUT_ACTIVITYMYLEADSIMFORMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_profile, LAYOUT_ACTIVITYPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_profile_edit, LAYOUT_ACTIVITYPROFILEEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sale_edit, LAYOUT_ACTIVITYSALEEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sales_lead_board, LAYOUT_ACTIVITYSALESLEADBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_common_button, LAYOUT_APPCOMMONBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_apply_leave, LAYOUT_FRAGMENTAPPLYLEAVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_leave_apply, LAYOUT_FRAGMENTLEAVEAPPLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_notification, LAYOUT_FRAGMENTNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_polls, LAYOUT_FRAGMENTPOLLS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_prev_leaves, LAYOUT_FRAGMENTPREVLEAVES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_swape_notification, LAYOUT_FRAGMENTSWAPENOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fut_duty_item, LAYOUT_FUTDUTYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_lead_item, LAYOUT_MYLEADITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sale_duty_item, LAYOUT_SALEDUTYITEM);
  }

  /**
   * Single-root overload: every known layout either yields a new binding or throws, and null comes
   * back only for an unknown layout id.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An R.layout id missing from the table comes back as 0, which skips the whole block and falls
    // through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only once the layout is known to belong to this mapper, so a known layout
      // whose root view has no tag fails with RuntimeException instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its one exact tag string. For example, layout activity_profile with
      // tag "layout/activity_profile_0" builds ActivityProfileBindingImpl, while the same layout
      // tagged "layout/activity_profile_1" throws IllegalArgumentException naming the layout and
      // the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCHANGEPASSWORD: {
          if ("layout/activity_change_password_0".equals(tag)) {
            return new ActivityChangePasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_change_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYDUTYIMFORMATION: {
          if ("layout/activity_my_duty_imformation_0".equals(tag)) {
            return new ActivityMyDutyImformationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_duty_imformation is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYLEADS: {
          if ("layout/activity_my_leads_0".equals(tag)) {
            return new ActivityMyLeadsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_leads is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYLEADSIMFORMATION: {
          if ("layout/activity_my_leads_imformation_0".equals(tag)) {
            return new ActivityMyLeadsImformationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_leads_imformation is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPROFILE: {
          if ("layout/activity_profile_0".equals(tag)) {
            return new ActivityProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPROFILEEDIT: {
          if ("layout/activity_profile_edit_0".equals(tag)) {
            return new ActivityProfileEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_profile_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSALEEDIT: {
          if ("layout/activity_sale_edit_0".equals(tag)) {
            return new ActivitySaleEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sale_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSALESLEADBOARD: {
          if ("layout/activity_sales_lead_board_0".equals(tag)) {
            return new ActivitySalesLeadBoardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sales_lead_board is invalid. Received: " + tag);
        }
        case  LAYOUT_APPCOMMONBUTTON: {
          if ("layout/app_common_button_0".equals(tag)) {
            return new AppCommonButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_common_button is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAPPLYLEAVE: {
          if ("layout/fragment_apply_leave_0".equals(tag)) {
            return new FragmentApplyLeaveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_apply_leave is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLEAVEAPPLY: {
          if ("layout/fragment_leave_apply_0".equals(tag)) {
            return new FragmentLeaveApplyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_leave_apply is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNOTIFICATION: {
          if ("layout/fragment_notification_0".equals(tag)) {
            return new FragmentNotificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notification is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPOLLS: {
          if ("layout/fragment_polls_0".equals(tag)) {
            return new FragmentPollsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_polls is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPREVLEAVES: {
          if ("layout/fragment_prev_leaves_0".equals(tag)) {
            return new FragmentPrevLeavesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_prev_leaves is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSWAPENOTIFICATION: {
          if ("layout/fragment_swape_notification_0".equals(tag)) {
            return new FragmentSwapeNotificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_swape_notification is invalid. Received: " + tag);
        }
        case  LAYOUT_FUTDUTYITEM: {
          if ("layout/fut_duty_item_0".equals(tag)) {
            return new FutDutyItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fut_duty_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MYLEADITEM: {
          if ("layout/my_lead_item_0".equals(tag)) {
            return new MyLeadItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for my_lead_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SALEDUTYITEM: {
          if ("layout/sale_duty_item_0".equals(tag)) {
            return new SaleDutyItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sale_duty_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id had no private code, since every code from 1 to 18 has a
    // case and each case either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, which also keeps views[0] below from
    // failing.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only views[0] is examined. A known layout with an untagged first view throws, and every
    // other path through this overload returns null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // A missing key gives null, which is turned into 0 rather than auto-unboxed. For example,
    // "layout/fragment_polls_0" yields R.layout.fragment_polls, while "layout/fragment_polls_1"
    // yields 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id outside 0 to 23, and that null is returned unchanged;
    // for instance 23 gives "viewmodel" while 24 gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name is needed because that mapper shares the simple name
    // DataBinderMapperImpl with this class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the inverse of the BR constants: each key equals the value of the BR field with the same
   * name. A variable added to one table therefore has to be added to the other with the same
   * number.
   */
  private static class InnerBrLookup {
    /**
     * A capacity of 24 covers ids 0 through 23.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(24);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "comments");
      sKeys.put(2, "confirmNewPassword");
      sKeys.put(3, "dutyResponse");
      sKeys.put(4, "folloupObj");
      sKeys.put(5, "fromDateStr");
      sKeys.put(6, "id");
      sKeys.put(7, "leaveObect");
      sKeys.put(8, "leaveObject");
      sKeys.put(9, "myLeadObj");
      sKeys.put(10, "myLeadResponse");
      sKeys.put(11, "newPassword");
      sKeys.put(12, "oldPassword");
      sKeys.put(13, "pass");
      sKeys.put(14, "presenter");
      sKeys.put(15, "prevFutData");
      sKeys.put(16, "profileData");
      sKeys.put(17, "responseData");
      sKeys.put(18, "serverTime");
      sKeys.put(19, "status");
      sKeys.put(20, "toDateStr");
      sKeys.put(21, "type");
      sKeys.put(22, "viewModel");
      sKeys.put(23, "viewmodel");
    }
  }

  /**
   * As a nested class, this table and its static block are initialised by the JVM only on first
   * use of sKeys, that is, on the first getLayoutId call with a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The tag strings must match those tested in getDataBinder's cases, and the values are the
     * R.layout ids that INTERNAL_LAYOUT_ID_LOOKUP is keyed on. A tag resolved here can therefore
     * be passed straight back into getDataBinder.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);

    static {
      sKeys.put("layout/activity_change_password_0", com.veldevan.work360.R.layout.activity_change_password);
      sKeys.put("layout/activity_my_duty_imformation_0", com.veldevan.work360.R.layout.activity_my_duty_imformation);
      sKeys.put("layout/activity_my_leads_0", com.veldevan.work360.R.layout.activity_my_leads);
      sKeys.put("layout/activity_my_leads_imformation_0", com.veldevan.work360.R.layout.activity_my_leads_imformation);
      sKeys.put("layout/activity_profile_0", com.veldevan.work360.R.layout.activity_profile);
      sKeys.put("layout/activity_profile_edit_0", com.veldevan.work360.R.layout.activity_profile_edit);
      sKeys.put("layout/activity_sale_edit_0", com.veldevan.work360.R.layout.activity_sale_edit);
      sKeys.put("layout/activity_sales_lead_board_0", com.veldevan.work360.R.layout.activity_sales_lead_board);
      sKeys.put("layout/app_common_button_0", com.veldevan.work360.R.layout.app_common_button);
      sKeys.put("layout/fragment_apply_leave_0", com.veldevan.work360.R.layout.fragment_apply_leave);
      sKeys.put("layout/fragment_leave_apply_0", com.veldevan.work360.R.layout.fragment_leave_apply);
      sKeys.put("layout/fragment_notification_0", com.veldevan.work360.R.layout.fragment_notification);
      sKeys.put("layout/fragment_polls_0", com.veldevan.work360.R.layout.fragment_polls);
      sKeys.put("layout/fragment_prev_leaves_0", com.veldevan.work360.R.layout.fragment_prev_leaves);
      sKeys.put("layout/fragment_swape_notification_0", com.veldevan.work360.R.layout.fragment_swape_notification);
      sKeys.put("layout/fut_duty_item_0", com.veldevan.work360.R.layout.fut_duty_item);
      sKeys.put("layout/my_lead_item_0", com.veldevan.work360.R.layout.my_lead_item);
      sKeys.put("layout/sale_duty_item_0", com.veldevan.work360.R.layout.sale_duty_item);
    }
  }
}
