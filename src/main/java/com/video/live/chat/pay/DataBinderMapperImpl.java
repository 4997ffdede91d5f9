/*
 * Routes layout resource ids and view tags to this package's binding classes for the data binding
 * runtime. A layout id is first turned into a small local number through layoutIds. That number
 * picks a switch case, and the case checks the root view's tag before building the matching
 * binding. getLayoutId works in the other direction, from a tag string back to a layout id,
 * through the table built in InnerLayoutIdLookup. The tag strings in the switch and in that table
 * must stay identical, or a layout accepted in one direction becomes unknown in the other.
 */
package com.video.live.chat.pay;

import android.util.SparseIntArray;
import android.view.View;

import com.zalbevan.camera.R;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.video.live.chat.pay.databinding.ActivityBillingVerifyBinding;
import com.video.live.chat.pay.databinding.ActivityPaymentHistoryBinding;
import com.video.live.chat.pay.databinding.PayBillingBinding;
import com.video.live.chat.pay.databinding.PayAmountBindingImpl;
import com.video.live.chat.pay.databinding.PayContainerBinding;
import com.video.live.chat.pay.databinding.PayDetailBinding2;
import com.video.live.chat.pay.databinding.PayDetailBindingImpl;
import com.video.live.chat.pay.databinding.PayDialogContentBinding;
import com.video.live.chat.pay.databinding.PayDialogLearnMoreBinding;
import com.video.live.chat.pay.databinding.PayDialogProgressBinding;
import com.video.live.chat.pay.databinding.PayFooterBinding2;
import com.video.live.chat.pay.databinding.PayFooterBindingImpl;
import com.video.live.chat.pay.databinding.PayFragmentBinding;
import com.video.live.chat.pay.databinding.PayHeaderBinding2;
import com.video.live.chat.pay.databinding.PayHeaderBindingImpl;
import com.video.live.chat.pay.databinding.PayItemBinding;
import com.video.live.chat.pay.databinding.PayItemCardBinding;
import com.video.live.chat.pay.databinding.PayMethodBindingImpl;
import com.video.live.chat.pay.databinding.PayMethodItemBinding;
import com.video.live.chat.pay.databinding.PayOrderBindingImpl;
import com.video.live.chat.pay.databinding.PayPanelItemBinding;
import com.video.live.chat.pay.databinding.PaySummaryBindingImpl;
import com.video.live.chat.pay.databinding.PayTipBindingImpl;
import com.video.live.chat.pay.databinding.PayWebBindingImpl;
import com.video.live.chat.pay.databinding.PayWebFragmentBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats 0 as "not a layout of this module". No constant may therefore be 0, and
   * no two layouts may share a number.
   */
  private static final int LAYOUT_ACTIVITYBILLINGVERIFY = 1;

  private static final int LAYOUT_ACTIVITYPAYMENTHISTORY = 2;

  private static final int LAYOUT_DIALOGCHOOSEPAYMENTRESULT = 3;

  private static final int LAYOUT_DIALOGPAYMENTPENDING = 4;

  private static final int LAYOUT_DIALOGPAYMENTSUCCESS = 5;

  private static final int LAYOUT_DIALOGPAYMENTSUCCESS2 = 6;

  private static final int LAYOUT_EXITFILLUSERDIALOG = 7;

  private static final int LAYOUT_INVOKEITEMLAYOUT = 8;

  private static final int LAYOUT_LAYOUTBILLINGPROGRESS = 9;

  private static final int LAYOUT_LAYOUTCREATEORDERFAILED = 10;

  private static final int LAYOUT_PAYACTIVITYCONTAINER = 11;

  private static final int LAYOUT_PAYDIALOGBASE = 12;

  private static final int LAYOUT_PAYDIALOGBILLINGPROGRESS = 13;

  private static final int LAYOUT_PAYDIALOGLEARNMORE = 14;

  private static final int LAYOUT_PAYDIALOGPROGRESS = 15;

  private static final int LAYOUT_PAYFRAGMENT = 16;

  private static final int LAYOUT_PAYITEMPHONEBINDING = 17;

  private static final int LAYOUT_PAYLEARNMORECONTENT = 18;

  private static final int LAYOUT_PAYTOOLBAR = 19;

  private static final int LAYOUT_PAYWEBVIEWLAYOUT = 20;

  private static final int LAYOUT_PMENTINVOKELAYOUT = 21;

  private static final int LAYOUT_SELECTPFRAGMENT = 22;

  private static final int LAYOUT_UITEMSELECTLAYOUT = 23;

  private static final int LAYOUT_USERINFOWEBVIEWLAYOUT = 24;

  private static final int LAYOUT_WEBPAYMENTLAYOUT = 25;

  /**
   * Translates each R.layout id to its local number so getDataBinder can switch over the constants
   * above instead of the resource ids. SparseIntArray keeps keys sorted, so each get is a binary
   * search over the 25 keys, and the initial capacity matches those 25 entries.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(25);

  static {
    // Each layout appears exactly once here. Adding a layout means adding a constant, a put here,
    // a case in getDataBinder and a key in InnerLayoutIdLookup.
    layoutIds.put(R.layout.activity_billing_verify_layout, LAYOUT_ACTIVITYBILLINGVERIFY);
    layoutIds.put(R.layout.activity_payment_history, LAYOUT_ACTIVITYPAYMENTHISTORY);
    layoutIds.put(R.layout.dialog_choose_payment_result, LAYOUT_DIALOGCHOOSEPAYMENTRESULT);
    layoutIds.put(R.layout.dialog_payment_pending, LAYOUT_DIALOGPAYMENTPENDING);
    layoutIds.put(R.layout.dialog_payment_success, LAYOUT_DIALOGPAYMENTSUCCESS);
    layoutIds.put(R.layout.dialog_payment_success2, LAYOUT_DIALOGPAYMENTSUCCESS2);
    layoutIds.put(R.layout.exit_fill_user_dialog, LAYOUT_EXITFILLUSERDIALOG);
    layoutIds.put(R.layout.invoke_item_layout, LAYOUT_INVOKEITEMLAYOUT);
    layoutIds.put(R.layout.layout_billing_progress, LAYOUT_LAYOUTBILLINGPROGRESS);
    layoutIds.put(R.layout.layout_create_order_failed, LAYOUT_LAYOUTCREATEORDERFAILED);
    layoutIds.put(R.layout.pay_activity_container, LAYOUT_PAYACTIVITYCONTAINER);
    layoutIds.put(R.layout.pay_dialog_base, LAYOUT_PAYDIALOGBASE);
    layoutIds.put(R.layout.pay_dialog_billing_progress, LAYOUT_PAYDIALOGBILLINGPROGRESS);
    layoutIds.put(R.layout.pay_dialog_learn_more, LAYOUT_PAYDIALOGLEARNMORE);
    layoutIds.put(R.layout.pay_dialog_progress, LAYOUT_PAYDIALOGPROGRESS);
    layoutIds.put(R.layout.pay_fragment, LAYOUT_PAYFRAGMENT);
    layoutIds.put(R.layout.pay_item_phone_binding, LAYOUT_PAYITEMPHONEBINDING);
    layoutIds.put(R.layout.pay_learn_more_content, LAYOUT_PAYLEARNMORECONTENT);
    layoutIds.put(R.layout.pay_toolbar, LAYOUT_PAYTOOLBAR);
    layoutIds.put(R.layout.pay_webview_layout, LAYOUT_PAYWEBVIEWLAYOUT);
    layoutIds.put(R.layout.pment_invoke_layout, LAYOUT_PMENTINVOKELAYOUT);
    layoutIds.put(R.layout.select_p_fragment, LAYOUT_SELECTPFRAGMENT);
    layoutIds.put(R.layout.u_item_select_layout, LAYOUT_UITEMSELECTLAYOUT);
    layoutIds.put(R.layout.user_info_webview_layout, LAYOUT_USERINFOWEBVIEWLAYOUT);
    layoutIds.put(R.layout.web_payment_layout, LAYOUT_WEBPAYMENTLAYOUT);
  }

  /**
   * Lists one further mapper, the base-adapters mapper from the data binding library, for the
   * runtime to consult besides this one.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for one inflated root view. It returns null when layoutId is not registered
   * here and throws when the view has no tag or an unexpected tag; otherwise it constructs the
   * class chosen by the case. For example, R.layout.pay_fragment gives local number 16, and case
   * LAYOUT_PAYFRAGMENT accepts only the tag "layout/pay_fragment_0", building a PayFragmentBinding
   * on that view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // A layoutId missing from the table reads back as 0 and skips straight to the null return.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The layout's name is read from the root view's tag, so a missing tag is treated as an
      // error before any case is tried.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case has the same shape: an exact string match on the tag, construction on a match,
      // and otherwise an IllegalArgumentException naming the layout and the received tag. No case
      // falls through to the next.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBILLINGVERIFY: {
          if ("layout/activity_billing_verify_layout_0".equals(tag)) {
            return new ActivityBillingVerifyBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_billing_verify_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAYMENTHISTORY: {
          if ("layout/activity_payment_history_0".equals(tag)) {
            return new ActivityPaymentHistoryBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_payment_history is invalid. Received: " + tag);
        }
        // The class built need not share the layout's name; here dialog_choose_payment_result
        // yields a PayTipBindingImpl. Read the case, not the names, to learn which binding a
        // layout gets.
        case  LAYOUT_DIALOGCHOOSEPAYMENTRESULT: {
          if ("layout/dialog_choose_payment_result_0".equals(tag)) {
            return new PayTipBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_choose_payment_result is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPAYMENTPENDING: {
          if ("layout/dialog_payment_pending_0".equals(tag)) {
            return new PayMethodBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_payment_pending is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPAYMENTSUCCESS: {
          if ("layout/dialog_payment_success_0".equals(tag)) {
            return new PayFooterBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_payment_success is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPAYMENTSUCCESS2: {
          if ("layout/dialog_payment_success2_0".equals(tag)) {
            return new PayOrderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_payment_success2 is invalid. Received: " + tag);
        }
        case  LAYOUT_EXITFILLUSERDIALOG: {
          if ("layout/exit_fill_user_dialog_0".equals(tag)) {
            return new PayDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for exit_fill_user_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_INVOKEITEMLAYOUT: {
          if ("layout/invoke_item_layout_0".equals(tag)) {
            return new PayMethodItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for invoke_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBILLINGPROGRESS: {
          if ("layout/layout_billing_progress_0".equals(tag)) {
            return new PayHeaderBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_billing_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCREATEORDERFAILED: {
          if ("layout/layout_create_order_failed_0".equals(tag)) {
            return new PayDetailBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_create_order_failed is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYACTIVITYCONTAINER: {
          if ("layout/pay_activity_container_0".equals(tag)) {
            return new PayContainerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pay_activity_container is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYDIALOGBASE: {
          if ("layout/pay_dialog_base_0".equals(tag)) {
            return new PayPanelItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pay_dialog_base is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYDIALOGBILLINGPROGRESS: {
          if ("layout/pay_dialog_billing_progress_0".equals(tag)) {
            return new PayBillingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pay_dialog_billing_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYDIALOGLEARNMORE: {
          if ("layout/pay_dialog_learn_more_0".equals(tag)) {
            return new PayDialogLearnMoreBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pay_dialog_learn_more is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYDIALOGPROGRESS: {
          if ("layout/pay_dialog_progress_0".equals(tag)) {
            return new PayDialogProgressBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pay_dialog_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYFRAGMENT: {
          if ("layout/pay_fragment_0".equals(tag)) {
            return new PayFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pay_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYITEMPHONEBINDING: {
          if ("layout/pay_item_phone_binding_0".equals(tag)) {
            return new PaySummaryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pay_item_phone_binding is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYLEARNMORECONTENT: {
          if ("layout/pay_learn_more_content_0".equals(tag)) {
            return new PayAmountBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pay_learn_more_content is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYTOOLBAR: {
          if ("layout/pay_toolbar_0".equals(tag)) {
            return new PayHeaderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pay_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYWEBVIEWLAYOUT: {
          if ("layout/pay_webview_layout_0".equals(tag)) {
            return new PayWebBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pay_webview_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PMENTINVOKELAYOUT: {
          if ("layout/pment_invoke_layout_0".equals(tag)) {
            return new PayItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pment_invoke_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SELECTPFRAGMENT: {
          if ("layout/select_p_fragment_0".equals(tag)) {
            return new PayFooterBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for select_p_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_UITEMSELECTLAYOUT: {
          if ("layout/u_item_select_layout_0".equals(tag)) {
            return new PayItemCardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for u_item_select_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_USERINFOWEBVIEWLAYOUT: {
          if ("layout/user_info_webview_layout_0".equals(tag)) {
            return new PayWebFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for user_info_webview_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_WEBPAYMENTLAYOUT: {
          if ("layout/web_payment_layout_0".equals(tag)) {
            return new PayDialogContentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for web_payment_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for unregistered layout ids, since each registered case either returns or
    // throws.
    return null;
  }

  /**
   * Variant for layouts inflated into several root views. No case here builds a binding, so it
   * returns null for any input. Its only other outcome is a RuntimeException when layoutId is
   * registered and the first view has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Returning early on a null or empty array keeps views[0] from being read, which would
    // otherwise throw.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; the remaining views are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root-view tag, such as "layout/pay_toolbar_0", to R.layout.pay_toolbar.
   * Null and unknown tags both give 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The HashMap lookup needs the exact tag string, so a different suffix than _0 or different
    // letter case finds nothing.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is unboxed only after the null check, so an unknown tag yields 0 rather than a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * No layout of this module has variables, so no variable id has a name here.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  /**
   * Holder class: the JVM runs its static initializer on the first access to sKeys, so the map is
   * built only when getLayoutId first needs it, not when the mapper class loads.
   */
  private static class InnerLayoutIdLookup {
    /**
     * With the default 0.75 load factor, the 25 requested slots round up to a 32-slot table whose
     * threshold is 24. The 25th put below therefore triggers one resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(25);

    static {
      // Keys must equal the tag strings tested in getDataBinder, and each value must be the
      // R.layout id registered in layoutIds, so both directions agree.
      sKeys.put("layout/activity_billing_verify_layout_0", R.layout.activity_billing_verify_layout);
      sKeys.put("layout/activity_payment_history_0", R.layout.activity_payment_history);
      sKeys.put("layout/dialog_choose_payment_result_0", R.layout.dialog_choose_payment_result);
      sKeys.put("layout/dialog_payment_pending_0", R.layout.dialog_payment_pending);
      sKeys.put("layout/dialog_payment_success_0", R.layout.dialog_payment_success);
      sKeys.put("layout/dialog_payment_success2_0", R.layout.dialog_payment_success2);
      sKeys.put("layout/exit_fill_user_dialog_0", R.layout.exit_fill_user_dialog);
      sKeys.put("layout/invoke_item_layout_0", R.layout.invoke_item_layout);
      sKeys.put("layout/layout_billing_progress_0", R.layout.layout_billing_progress);
      sKeys.put("layout/layout_create_order_failed_0", R.layout.layout_create_order_failed);
      sKeys.put("layout/pay_activity_container_0", R.layout.pay_activity_container);
      sKeys.put("layout/pay_dialog_base_0", R.layout.pay_dialog_base);
      sKeys.put("layout/pay_dialog_billing_progress_0", R.layout.pay_dialog_billing_progress);
      sKeys.put("layout/pay_dialog_learn_more_0", R.layout.pay_dialog_learn_more);
      sKeys.put("layout/pay_dialog_progress_0", R.layout.pay_dialog_progress);
      sKeys.put("layout/pay_fragment_0", R.layout.pay_fragment);
      sKeys.put("layout/pay_item_phone_binding_0", R.layout.pay_item_phone_binding);
      sKeys.put("layout/pay_learn_more_content_0", R.layout.pay_learn_more_content);
      sKeys.put("layout/pay_toolbar_0", R.layout.pay_toolbar);
      sKeys.put("layout/pay_webview_layout_0", R.layout.pay_webview_layout);
      sKeys.put("layout/pment_invoke_layout_0", R.layout.pment_invoke_layout);
      sKeys.put("layout/select_p_fragment_0", R.layout.select_p_fragment);
      sKeys.put("layout/u_item_select_layout_0", R.layout.u_item_select_layout);
      sKeys.put("layout/user_info_webview_layout_0", R.layout.user_info_webview_layout);
      sKeys.put("layout/web_payment_layout_0", R.layout.web_payment_layout);
    }
  }
}
