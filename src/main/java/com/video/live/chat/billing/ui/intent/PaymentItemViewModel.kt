/*
 * Builds, on first read, the list of payment channels to show from the handlers passed in
 * beforehand, and remembers which one is checked. setSourceItems has to be called before items is
 * first read, because the built list is cached and never rebuilt.
 */
package com.video.live.chat.billing.ui.intent

import androidx.lifecycle.ViewModel
import billing.channel.PaymentHandler

class PaymentItemViewModel : ViewModel() {
    private var sourceItems: List<PaymentHandler>? = null
    private var itemList: MutableList<PaymentItem>? = null
    var selectedItem: PaymentItem? = null
        private set

    val items: List<PaymentItem>
        get() {
            if (itemList == null) {
                itemList = ArrayList()
                val sources = sourceItems
                if (sources != null) {
                    // Handlers without an intentListener are skipped. With handlers A (no
                    // listener), B and C, the list is B then C, and B is checked.
                    for (handler in sources) {
                        if (handler.intentListener == null) {
                            continue
                        }
                        val list = itemList ?: continue
                        // The first channel in the list starts out checked
                        // and the others unchecked, whatever an earlier dialog picked.
                        handler.intentListener!!.isChecked = false
                        if (list.isEmpty()) {
                            handler.intentListener!!.isChecked = true
                        }
                        list.add(handler.intentListener!!)
                    }
                }
                // selectedItem becomes the first checked entry, which is the first kept handler.
                // It stays null when no handler was kept.
                if (itemList != null) {
                    for (item in itemList!!) {
                        if (item.isChecked) {
                            selectedItem = item
                            break
                        }
                    }
                }
            }
            return if (itemList == null) ArrayList() else itemList
                ?: ArrayList()
        }

    fun setSourceItems(sourceItems: List<PaymentHandler>?) {
        this.sourceItems = sourceItems
    }
}
