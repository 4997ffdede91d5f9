/*
 * Runs one LayoutBindingCheck per payment-SDK layout. The parameterized runner builds a test
 * instance for each row and names the run after the row's first element. Each row gives the layout
 * name, its resource id, the binding class checked for it, a variable id of 0 and a null value.
 * The constructor hands everything except the name to LayoutBindingCheck, which holds the checks
 * themselves.
 */
package com.video.live.chat.pay.databinding;

import android.app.Application;

import com.zalbevan.camera.R;
import com.zalbevan.camera.databinding.LayoutBindingCheck;

import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * Layouts of the payment SDK (none has variables).
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(application = Application.class)
public class PayLayoutsTest extends LayoutBindingCheck {

    /**
     * The runner names each run "{0}", the row's layout name, so a failing layout is reported by
     * name.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> layouts() {
        // Each row has exactly five elements in the constructor's order; a layout is covered only
        // if it is added here.
        return Arrays.asList(new Object[][]{
                {"activity_billing_verify_layout", R.layout.activity_billing_verify_layout, ActivityBillingVerifyBinding.class, 0, null},
                {"activity_payment_history", R.layout.activity_payment_history, ActivityPaymentHistoryBinding.class, 0, null},
                {"dialog_choose_payment_result", R.layout.dialog_choose_payment_result, PayTipBindingImpl.class, 0, null},
                {"dialog_payment_pending", R.layout.dialog_payment_pending, PayMethodBindingImpl.class, 0, null},
                {"dialog_payment_success", R.layout.dialog_payment_success, PayFooterBindingImpl.class, 0, null},
                {"dialog_payment_success2", R.layout.dialog_payment_success2, PayOrderBindingImpl.class, 0, null},
                {"exit_fill_user_dialog", R.layout.exit_fill_user_dialog, PayDetailBindingImpl.class, 0, null},
                {"invoke_item_layout", R.layout.invoke_item_layout, PayMethodItemBinding.class, 0, null},
                {"layout_billing_progress", R.layout.layout_billing_progress, PayHeaderBinding2.class, 0, null},
                {"layout_create_order_failed", R.layout.layout_create_order_failed, PayDetailBinding2.class, 0, null},
                {"pay_activity_container", R.layout.pay_activity_container, PayContainerBinding.class, 0, null},
                {"pay_dialog_base", R.layout.pay_dialog_base, PayPanelItemBinding.class, 0, null},
                {"pay_dialog_billing_progress", R.layout.pay_dialog_billing_progress, PayBillingBinding.class, 0, null},
                {"pay_dialog_learn_more", R.layout.pay_dialog_learn_more, PayDialogLearnMoreBinding.class, 0, null},
                {"pay_dialog_progress", R.layout.pay_dialog_progress, PayDialogProgressBinding.class, 0, null},
                {"pay_fragment", R.layout.pay_fragment, PayFragmentBinding.class, 0, null},
                {"pay_item_phone_binding", R.layout.pay_item_phone_binding, PaySummaryBindingImpl.class, 0, null},
                {"pay_learn_more_content", R.layout.pay_learn_more_content, PayAmountBindingImpl.class, 0, null},
                {"pay_toolbar", R.layout.pay_toolbar, PayHeaderBindingImpl.class, 0, null},
                {"pay_webview_layout", R.layout.pay_webview_layout, PayWebBindingImpl.class, 0, null},
                {"pment_invoke_layout", R.layout.pment_invoke_layout, PayItemBinding.class, 0, null},
                {"select_p_fragment", R.layout.select_p_fragment, PayFooterBinding2.class, 0, null},
                {"u_item_select_layout", R.layout.u_item_select_layout, PayItemCardBinding.class, 0, null},
                {"user_info_webview_layout", R.layout.user_info_webview_layout, PayWebFragmentBinding.class, 0, null},
                {"web_payment_layout", R.layout.web_payment_layout, PayDialogContentBinding.class, 0, null}
        });
    }

    /**
     * The name is used only to label the run; the layout id, binding class, variable id and value
     * are passed to the check unchanged.
     */
    public PayLayoutsTest(String name, int layoutId, Class<?> bindingClass, int variableId, Object value) {
        super(layoutId, bindingClass, variableId, value);
    }
}
