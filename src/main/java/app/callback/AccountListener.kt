package app.callback

import app.billing.proto.AccountInfo

/**
 * Notified when the account is refreshed or its info changes.
 */
interface AccountListener {
    fun onAccountRefreshed()
    /**
     * Nullable here, although PayIntermediary.notifyAccountInfoChanged always passes a non-null
     * value.
     */
    fun onAccountInfoChanged(accountInfo: AccountInfo?)
}
