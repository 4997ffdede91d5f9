/*
 * Mutable holder for one payment channel's display fields, reward coins and checked state.
 */
package com.video.live.chat.billing.ui.intent

data class PaymentItem(
    var iconRes: Int = 0,
    var iconUrl: String? = null,
    var channelType: String? = null,
    var channelName: String? = null,
    var rewardCoins: Int = 0,
    var isChecked: Boolean = false,
    var id: Int = 0
)
