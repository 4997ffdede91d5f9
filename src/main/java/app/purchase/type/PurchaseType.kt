/*
 * Maps numeric purchase codes to purchase kinds. fromCode looks a code up in a SparseArray that is
 * filled once from all the constants.
 */
package app.purchase.type

import android.util.SparseArray

enum class PurchaseType(private val code: Int) {
    /**
     * 储值
     */
    COINS_STORE(1),

    /**
     * 订阅
     */
    SUBSCRIBE(2),

    /**
     * 首充限购
     */
    FIRST_RECHARGE(3),

    /**
     * 会员信私聊
     */
    MESSAGE_UNLOCK(6);

    fun getCode(): Int {
        return code
    }

    companion object {
        private val valueMap = SparseArray<PurchaseType>().apply {
            for (type in values()) {
                put(type.getCode(), type)
            }
        }

        /**
         * Codes 4 and 5 have no constant here.
         */
        fun fromCode(code: Int): PurchaseType = valueMap[code]
    }
}
