/*
 * Base full-screen purchase card shown as a dialog fragment. It builds a BackPressDialog, inflates
 * the card layout and fills the title, badge icon, price and reward coins from skuItem, then hands
 * the body to the subclass through setupViews. Subclasses supply isDataMissing, which is checked
 * in onCreate to dismiss early and again in onViewCreated to skip all binding, so skuItem must be
 * set before the fragment is shown. A PayResultListener registered with PayIntermediary closes the
 * card when a payment result arrives and is unregistered in onDestroy.
 */
package com.video.live.chat.billing.ui.intent

import com.zalbevan.camera.R
import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import billing.channel.PaymentHandler
import pay.dialog.BaseFragment
import app.callback.PayResultListener
import app.pay.core.PayIntermediary
import app.activity.support.ViewUtils
import app.purchase.type.PurchaseType
import com.video.live.chat.billing.model.SkuItem
import com.video.live.chat.pay.databinding.PayCardBinding
import java.util.Locale

abstract class BaseSkuDialog : BaseFragment(), BackPressDialog.BackPressListener {

    /**
     * Set in onViewCreated from the SKU's placement; true selects the VIP subscription header,
     * false the product and coin header.
     */
    protected var subscribeMode = false
    @JvmField
    protected var skuItem: SkuItem? = null
    protected var product: PaymentHandler? = null
    protected var binding: PayCardBinding? = null

    private var purchaseListener: PayResultListener? = null
    /**
     * Lifetime VIP is checked first, then 12 or more months count as whole years, then a positive
     * day count as whole weeks, otherwise months. Examples: months=24 gives "2 <years> VIP",
     * months=18 gives 1 year by integer division, days=10 with months=0 gives 1 week, and months=1
     * uses the singular month string.
     */
    private fun formatTitle(item: SkuItem, res: Resources): String {
        if (SkuItem.isLifetimeVip(item)) {
            return res.getString(R.string.pay_lifetime)
        }
        var unit = 0
        var duration = 0
        if (item.months >= 12) {
            unit = R.string.pay_years
            duration = item.months / 12
        } else if (item.days > 0) {
            unit = R.string.pay_weeks
            duration = item.days / 7
        } else {
            unit = if (item.months > 1) R.string.pay_months else R.string.pay_month
            duration = item.months
        }
        // Locale.US keeps the digits in ASCII whatever the device locale is.
        return String.format(Locale.US, "%d %s VIP", duration, res.getString(unit))
    }

    /**
     * Shows "+N" for a positive count and hides the price text for zero or less; calls made before
     * the view binding exists are silently dropped.
     */
    fun showRewardCoins(coins: Int) {
        if (binding == null) {
            return
        }
        if (coins > 0) {
            binding!!.priceText.text = String.format(Locale.US, "+%d", coins)
            binding!!.priceText.visibility = View.VISIBLE
        } else {
            binding!!.priceText.visibility = View.GONE
        }
    }

    fun setSkuItem(skuItem: SkuItem?) {
        this.skuItem = skuItem
    }

    /**
     * Reached through BackPressDialog's listener; because onCreateView makes the card
     * non-cancelable, this is what still lets the back key close it.
     */
    override fun onBackPressed() {
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // For SkuPurchaseDialog this is true when its handler list or SKU is null, and the card is
        // closed before any view is built.
        if (isDataMissing()) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With this fragment as listener, back presses are routed to onBackPressed above instead
        // of the dialog's own cancel handling.
        val dialog = BackPressDialog(requireContext(), R.style.pay_dialog_theme)
        dialog.setListener(this)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        applyWindowStyle()
        // Outside taps and the default back handling can no longer cancel the card.
        this.setCancelable(false)
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.pment_invoke_layout, container, false
        )
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the listener added in onViewCreated so PayIntermediary no longer holds this
        // fragment.
        PayIntermediary.removePayResultListener(purchaseListener)
        purchaseListener = null
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            window.setWindowAnimations(R.style.pay_dialog_animation)
            // The layout is set after super.onStart, once the dialog window exists, so the card
            // covers the whole screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isDataMissing()) {
            return
        }
        if (binding == null) {
            return
        }
        subscribeMode =
            skuItem != null && skuItem!!.skuPlacement == PurchaseType.SUBSCRIBE
        if (subscribeMode) {
            binding!!.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            binding!!.titleText.text = if (skuItem == null) null else formatTitle(
                skuItem!!, resources
            )
            binding!!.statusIcon.setImageResource(R.drawable.pay_badge_vip)
        } else {
            val productId = skuItem?.productId
            if (productId != null) {
                // Known product IDs get a fixed title string; any other ID keeps whatever title
                // the layout was inflated with.
                when (productId) {
                    "moocavipmonthly" -> binding!!.titleText.text = getString(R.string.pay_vip_monthly_title)
                    "moocavip3months" -> binding!!.titleText.text = getString(R.string.pay_vip_3months_title)
                    "moocavip12months" -> binding!!.titleText.text = getString(R.string.pay_vip_12months_title)
                    "moocamakeover" -> binding!!.titleText.text = getString(R.string.pay_makeover_title)
                    "moocacolorfilter" -> binding!!.titleText.text = getString(R.string.pay_color_filter_title)
                    else -> {}
                }
            }

            binding!!.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32f)
            binding!!.statusIcon.setImageResource(R.drawable.pay_badge_coin)
            // newInstance passes an empty bundle, so the key is absent and getInt yields 0, hiding
            // the price text until showRewardCoins is called again.
            val coins = if (arguments == null) 0 else arguments!!.getInt("RewardCoins")
            showRewardCoins(coins)
        }

        // The SKU price is formatted into the subtitle in both modes.
        binding!!.subtitleText.text = binding!!.subtitleText.resources.getString(
            R.string.pay_price_placeholder, skuItem!!.price
        )
        // setupViews runs after the header is filled, so a subclass may overwrite the reward coins
        // shown here.
        setupViews()

        binding!!.cardIcon.setOnClickListener { dismiss() }
        // Removing the previous listener first prevents a duplicate registration if the view is
        // created again.
        PayIntermediary.removePayResultListener(purchaseListener)
        // Close the dialog once a payment result arrives
        purchaseListener = object : PayResultListener {
            override fun onPayResult(bundle: Bundle) {
                // Dismisses only while the hosting activity is still alive.
                if (ViewUtils.isActivityAlive(getActivity())) {
                    dismissAllowingStateLoss()
                }
            }
        }
        PayIntermediary.addPayResultListener(purchaseListener)
    }

    /**
     * Skips showing when a visible fragment with the same tag already exists, so two cards cannot
     * stack.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val fragment = manager.findFragmentByTag(tag)
        if (fragment != null && fragment.isVisible) {
            return
        }
        super.show(manager, tag)
    }

    abstract fun isDataMissing(): Boolean
    abstract fun setupViews()
}
