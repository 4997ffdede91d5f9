/*
 * Lets the JavaScript bridge pass the page's update outcome to its host.
 */
package com.video.live.chat.billing.ui.userInfo

interface UserInfoCallback {
    fun onUserInfoResult(result: Boolean, reason: String?)
}
