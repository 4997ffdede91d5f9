/*
 * Purchase card that lets the user pick a payment channel for one SkuItem and starts the payment
 * through the matching PaymentHandler. newInstance stores a copy of the handler list and the SKU
 * in fields. When BaseSkuDialog calls setupViews, the list layout is inflated into the card, the
 * view model is obtained, channels needing an app that no installed package can handle are
 * removed, and the list is refreshed with a default selection. Row clicks update selectedItem and
 * the checked flags in the view model; the confirm button finds the chosen handler and calls
 * startPayment, whose callback dismisses the card.
 */
package com.video.live.chat.billing.ui.intent

import com.zalbevan.camera.R
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.flow.DialogDismissListener
import billing.channel.PaymentHandler
import app.callback.PaymentAnalytics
import app.network.RxUtils
import app.activity.support.ViewUtils
import com.video.live.chat.billing.model.SkuItem
import com.video.live.chat.billing.ui.intent.util.ResolverPackages
import com.video.live.chat.pay.databinding.PayListBinding
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class SkuPurchaseDialog : BaseSkuDialog(), ItemClickListener<PaymentItem> {
    /**
     * Private copy made by setProductList; filterSkus removes entries from it, never from the
     * caller's list.
     */
    private var skuList: MutableList<PaymentHandler>? = null
    private var viewModel: PaymentItemViewModel? = null
    /**
     * Channel the user picked, or the view model's default after the first updateList; confirm
     * does nothing while it is null.
     */
    private var selectedItem: PaymentItem? = null
    private var listBinding: PayListBinding? = null
    /**
     * A null argument yields an empty list rather than null, so isDataMissing does not treat it as
     * missing.
     */
    fun setProductList(list: List<PaymentHandler>?) {
        skuList = ArrayList()
        if (list != null) {
            (skuList as ArrayList<PaymentHandler>).addAll(list)
        }
    }

    /**
     * Both fields are set only as fields by newInstance, not stored in arguments, so a fragment
     * the system re-creates has them null and BaseSkuDialog dismisses it.
     */
    override fun isDataMissing(): Boolean {
        return skuList == null || skuItem == null
    }

    // Drops channels that need an installed app when no package can handle them
    private fun filterSkus() {
        if (skuList != null) {
            val iterator: MutableIterator<PaymentHandler> =
                skuList!!.iterator()
            while (iterator.hasNext()) {
                val Sku = iterator.next()
                if (Sku != null) {
                    val config = Sku.channelConfig
                    if (config != null && config.requiresIntentCheck) {
                        // A null or empty result both mean nothing can handle the channel, so it
                        // is removed.
                        val packages = ResolverPackages.findResolvingPackages(requireContext(), config)
                        if (packages == null || packages.isEmpty()) {
                            iterator.remove()
                        }
                    }
                }
            }
            // The list is refreshed once after filtering, even when nothing was removed.
            updateListOnMainThread()
        }
    }

    private fun updateList() {
        if (viewModel != null) {
            viewModel!!.setSourceItems(skuList)
        }
        if (listBinding != null) {
            // A new adapter is attached on every refresh; it reads its rows from viewModel.items.
            listBinding!!.recyclerView.adapter = SkuAdapter()
        }
        // The default is taken only when nothing is selected yet, so a refresh keeps the user's
        // choice; its coins replace the 0 shown by BaseSkuDialog.
        if (selectedItem == null && viewModel != null && viewModel!!.items != null) {
            selectedItem = viewModel!!.selectedItem
            showRewardCoins(selectedItem!!.rewardCoins)
        }
    }

    private fun updateListOnMainThread() {
        // On the main looper the list is updated directly.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            updateList()
        } else {
            // Otherwise a single placeholder value goes through RxUtils.subscribeObservable, and
            // updateList runs from the value callback or, if the stream fails, from the error
            // callback, so the refresh happens either way.
            val source = Observable.just("")
            RxUtils.subscribeObservable(source, object : Consumer<String> {
                override fun accept(value: String) {
                    updateList()
                }
            }, object : Consumer<Throwable> {
                override fun accept(value: Throwable) {
                    updateList()
                }
            })
        }
    }

    /**
     * Records the choice, shows its reward coins and moves the check mark to it.
     */
    override fun onItemClick(item: PaymentItem, view: View?) {
        selectedItem = item
        showRewardCoins(selectedItem!!.rewardCoins)
        updateSelection(item)
    }

    override fun setupViews() {
        // Inflated into the card's badgeFrame with attachToRoot true; BaseSkuDialog calls
        // setupViews only after its own binding exists.
        listBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.select_p_fragment,
            binding!!.badgeFrame,
            true
        )
        // The view model must exist before filterSkus, because filtering ends in updateList, which
        // feeds the view model.
        initViewModel()
        filterSkus()
        if (listBinding == null) {
            return
        }
        listBinding!!.recyclerView.layoutManager = LinearLayoutManager(activity, 1, false)
        listBinding!!.confirmButton.setOnClickListener(View.OnClickListener { v ->
            if (!ViewUtils.isActivityAlive(activity)) {
                return@OnClickListener
            }
            // Confirm is ignored until a channel is selected, the SKU is known and the filtered
            // list is non-empty.
            if (selectedItem == null || skuItem == null) {
                return@OnClickListener
            }
            if (skuList == null || skuList!!.isEmpty()) {
                return@OnClickListener
            }
            // Items are matched to their payment handler by hash code
            var Sku: PaymentHandler? = null
            for (purchaseSku in skuList!!) {
                if (purchaseSku.hashCode() == selectedItem!!.id) {
                    Sku = purchaseSku
                    break
                }
            }
            if (Sku == null) {
                return@OnClickListener
            }
            // The click is logged before the payment starts; the DialogDismissListener passed to
            // startPayment lets the handler close this card.
            PaymentAnalytics.logStartMethodClick(
                Sku.bundle,
                skuItem!!.productId
            )
            Sku.fragmentManager = childFragmentManager
            Sku.startPayment(
                requireActivity(),
                skuItem!!,
                object : DialogDismissListener {
                    override fun dismiss() {
                        dismissAllowingStateLoss()
                    }
                })
        })
        // Analytics use the first remaining handler's sourceType and root, after filtering, or
        // empty strings when none is left.
        val sourceType =
            if (skuList == null || skuList!!.isEmpty()) "" else skuList!![0].sourceType
        val root = if (skuList == null || skuList!!.isEmpty()) "" else skuList!![0].root
        PaymentAnalytics.logMainPaymentPageShow(
            if (skuItem == null) "" else skuItem!!.productId!!,
            sourceType, root, skuList
        )
    }

    private fun initViewModel() {
        // The view model is scoped to this fragment and built with its no-argument constructor.
        viewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PaymentItemViewModel::class.java)
    }

    /**
     * Every item whose id equals the clicked item's id is checked and all others are unchecked,
     * then the adapter redraws the rows.
     */
    private fun updateSelection(item: PaymentItem) {
        if (viewModel != null) {
            val items = viewModel!!.items
            if (items != null) {
                for (paymentItem in items) {
                    paymentItem.isChecked = paymentItem.id == item.id
                    if (listBinding == null) {
                        continue
                    }
                    if (listBinding!!.recyclerView.adapter != null) {
                        listBinding!!.recyclerView.adapter!!.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private inner class SkuAdapter :
        RecyclerView.Adapter<SkuAdapter.SkuViewHolder>() {
        override fun onBindViewHolder(holder: SkuViewHolder, position: Int) {
            // Rows read straight from the view model, so there is no separate copy to keep in step
            // with it.
            val items = viewModel?.items ?: return
            val item = items[position]
            if (item != null) {
                holder.invokeItemView.bind(item)
            }
        }

        override fun getItemCount(): Int {
            // Reports zero rows while the view model or its items are null.
            return viewModel?.items?.size ?: 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkuViewHolder {
            // Each row reports clicks to this dialog and receives subscribeMode.
            return SkuViewHolder(
                InvokeItemView(
                    parent.getContext(),
                    this@SkuPurchaseDialog,
                    subscribeMode
                )
            )
        }

        inner class SkuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val invokeItemView: InvokeItemView = itemView as InvokeItemView
        }
    }

    companion object {
        /**
         * Arguments get an empty bundle, so BaseSkuDialog reads 0 RewardCoins; the list and SKU
         * travel only as fields.
         */
        fun newInstance(list: List<PaymentHandler>?, item: SkuItem?): SkuPurchaseDialog {
            val args = Bundle()
            val fragment = SkuPurchaseDialog()
            fragment.arguments = args
            fragment.setProductList(list)
            fragment.setSkuItem(item)
            return fragment
        }
    }
}
