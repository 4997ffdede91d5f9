/*
 * Shows a payment dialog page that lists apps able to finish a purchase, plus an optional backup
 * payment channel row, and hands the tapped app to the payment handler. newInstance packs package
 * names, icon URL and order response into the arguments and sets product and skuItem on the
 * instance. isDataMissing then copies appList and createOrderResp from the arguments into fields,
 * so it has to run before setupViews and onItemClick, which read them. setupViews inflates the app
 * grid and the backup channel row and logs the page show. A tap marks the app selected, logs the
 * choice and launches it through BrowserChannel or IntentChannel, depending on the product type.
 */
package com.video.live.chat.billing.ui.intent

import com.zalbevan.camera.R
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import app.callback.PaymentAnalytics
import app.billing.proto.PriceInfo
import billing.channel.BrowserPaymentHandler as BrowserChannel
import billing.channel.IntentChannel
import billing.channel.PaymentHandler
import com.video.live.chat.billing.model.SkuItem
import app.pay.extras.FlaggedValue
import com.zalbevan.camera.multitype.MultiTypeAdapter
import app.pay.core.PayIntermediary
import com.video.live.chat.pay.databinding.PayFragmentBaseBinding
import app.activity.support.ViewUtils

class SelectAppFragment : BaseSkuDialog(), ItemClickListener<AppInfo> {
    private var binding2: PayFragmentBaseBinding? = null
    private var adapter: MultiTypeAdapter? = null
    private var appList: List<String>? = null
    private var selectedApp: AppInfo? = null
    private var iconUrl: String? = null
    private var createOrderResp: PriceInfo? = null
    /**
     * Tapping the backup channel icon asks the product to switch to the current SKU through
     * onSkuChanged. Nothing happens without both a SKU and a product.
     */
    private fun onIconClick(view: View) {
        if (skuItem == null) return
        if (product != null) {
            product!!.onSkuChanged(skuItem!!)
        }
    }

    /**
     * Builds AppInfo entries from appList and preselects the first one. On an empty result the
     * adapter keeps its empty list. The iconUrl field set here is separate from the local iconUrl
     * in setupViews.
     */
    private fun loadApps() {
        iconUrl = arguments?.getString("extra_icon_url")
        val vm = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(SelectAppViewModel::class.java)
        val items = vm.buildAppList(context, appList)
        if (items.isNotEmpty()) {
            selectedApp = items[0] as AppInfo
            adapter!!.items = items
        }
    }

    /**
     * Marks selected every entry whose packageName equals the tapped app's and clears the rest,
     * then redraws the whole grid.
     */
    private fun updateSelection(selected: AppInfo) {
        if (adapter != null) {
            val items = adapter!!.items ?: return

            for (item in items) {
                if (item is AppInfo) {
                    val app = item
                    app.isSelected = TextUtils.equals(selected.packageName, app.packageName)
                }
                if (binding2 == null) {
                    continue
                }
                if (binding2!!.recyclerView == null) {
                    continue
                }
                if (binding2!!.recyclerView!!.adapter == null) {
                    continue
                }
                binding2!!.recyclerView!!.adapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * Returns true when the arguments, skuItem, product or appList is absent, or when appList is
     * empty. Otherwise the page can be built.
     */
    override fun isDataMissing(): Boolean {
        if (arguments != null) {
            this.appList = arguments!!.getStringArrayList("appList")
            createOrderResp = arguments!!.getParcelable("extra_create_order_resp")
        }
        if (arguments == null) {
            return true
        }
        if (skuItem == null) {
            return true
        }
        if (product == null) {
            return true
        }
        if (appList == null) {
            return true
        }
        return appList!!.isEmpty()
    }

    override fun setupViews() {
        val inflater = LayoutInflater.from(context)
        // The page layout is inflated into the base dialog's badgeFrame and attached there.
        binding2 = DataBindingUtil.inflate<PayFragmentBaseBinding>(
            inflater, R.layout.pay_fragment,
            binding!!.badgeFrame, true
        )
        if (binding2 != null) {
            // Three app icons per row.
            val layoutManager = GridLayoutManager(context, 3)
            binding2!!.recyclerView.layoutManager = layoutManager
            adapter = MultiTypeAdapter(ArrayList<Any>())
            // Only AppInfo is registered, so the grid renders app entries only.
            adapter!!.register(AppInfo::class.java, ItemAdapter(this))
            binding2!!.recyclerView.adapter = adapter
            loadApps()
        }
        val prodId = if (skuItem == null) "" else skuItem!!.productId
        // validateSku decides whether the backup channel row appears. Without a product the result
        // counts as failed with value unKnown, and it is still logged below.
        val flaggedValue = if (product != null) product!!.validateSku(prodId!!) else FlaggedValue(false, "unKnown")
        var iconUrl: String? = null
        var title: String? = null
        var channel: String? = null
        if (flaggedValue.success) {
            // Takes the first backup channel's icon, name and a name_id tag, so a channel named
            // Card with id 7 gives Card_7. If the config or list is absent, the exception is
            // swallowed and all three stay null. The row then shows with no title and only the
            // placeholder icon.
            try {
                val item = product!!.channelConfig!!.backUpChannels[0]
                iconUrl = item.iconUrl
                title = item.channelName
                channel = item.channelName + "_" + item.channelId
            } catch (ignore: Exception) {
            }
        }
        // Works on a copy of the product's analytics bundle, so the sku key added here does not go
        // into the product's own bundle.
        val analyticsBundle = Bundle(product?.bundle)
        analyticsBundle.putString("sku", skuItem!!.productId)
        PaymentAnalytics.logSparePaymentShowResult(
            flaggedValue.success,
            flaggedValue.value, analyticsBundle, channel, false
        )
        if (binding2 != null) {
            // A failed validation hides both the divider and the channel row. On success the
            // placeholder shows until Glide delivers the bitmap through IconTarget.
            if (!flaggedValue.success) {
                binding2!!.divider.visibility = View.GONE
                binding2!!.channelLayout.visibility = View.GONE
            } else {
                binding2!!.titleText.text = title
                binding2!!.divider.visibility = View.VISIBLE
                binding2!!.channelLayout.visibility = View.VISIBLE
                binding2!!.icon.setImageResource(R.drawable.pay_placeholder)
                Glide
                    .with(binding2!!.icon.context)
                    .load(iconUrl)
                    .asBitmap()
                    .into(IconTarget(binding2!!))
                binding2!!.icon.setOnClickListener { v: View -> onIconClick(v) }
            }
        }
        PayIntermediary.requireCommonMethods().logEvent("event_payment_page_show")
    }

    /**
     * Selection and redraw happen before the guards, so the highlight moves even when no launch
     * follows. A launch needs a SKU and a live activity. A product that is neither BrowserChannel
     * nor IntentChannel only gets the click logged.
     */
    override fun onItemClick(item: AppInfo, view: View?) {
        selectedApp = item
        updateSelection(selectedApp!!)
        if (skuItem == null) return
        if (!ViewUtils.isActivityAlive(activity)) return
        val analyticsBundle = Bundle(product!!.bundle)
        analyticsBundle.putString("package_name", selectedApp!!.packageName)
        PaymentAnalytics.logChoosePayAppClick(analyticsBundle, skuItem!!.productId)
        // The browser path also receives the order response that isDataMissing read from the
        // arguments.
        if (product is BrowserChannel) {
            (product as BrowserChannel).openInBrowserPackage(
                selectedApp!!.packageName, skuItem!!,
                createOrderResp
            )
        } else if (product is IntentChannel) {
            (product as IntentChannel).launchWithSku(selectedApp!!.packageName, skuItem!!)
        }
    }

    /**
     * Glide target that writes the loaded bitmap straight into the icon view of the binding it was
     * built with.
     */
    internal class IconTarget(binding: PayFragmentBaseBinding) : SimpleTarget<Bitmap>() {
        private val binding: PayFragmentBaseBinding
        override fun onResourceReady(resource: Bitmap, transition: GlideAnimation<in Bitmap>?) {
            binding.icon.setImageBitmap(resource)
        }

        init {
            this.binding = binding
        }
    }

    companion object {
        fun newInstance(
            appList: ArrayList<String?>?, product: PaymentHandler?,
            item: SkuItem?, iconUrl: String?, createOrderResp: PriceInfo?
        ): SelectAppFragment {
            // These keys must match the ones read in isDataMissing and loadApps. RewardCoins is
            // stored only when the product has an intentListener, and nothing in this class reads
            // it.
            val args = Bundle()
            args.putStringArrayList("appList", appList)
            args.putString("extra_icon_url", iconUrl)
            args.putParcelable("extra_create_order_resp", createOrderResp)
            if (product != null) {
                val paymentItem = product.intentListener
                if (paymentItem != null) {
                    args.putInt("RewardCoins", paymentItem.rewardCoins)
                }
            }
            val fragment = SelectAppFragment()
            fragment.arguments = args
            // product and skuItem are set on the instance itself rather than in the arguments
            // Bundle.
            fragment.product = product
            fragment.setSkuItem(item)
            return fragment
        }
    }
}
