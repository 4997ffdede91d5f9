package app.billing.flow

/**
 * Closes the dialog a payment was started from, once the channel has taken over.
 */
interface DialogDismissListener {
    fun dismiss()
}
