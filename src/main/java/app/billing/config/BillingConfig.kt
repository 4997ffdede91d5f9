/*
 * Holds two process-wide mutable counts, defaulting to three and two.
 */
package app.billing.config

object BillingConfig {
    var maxCount = 3
    var minCount = 2
}
