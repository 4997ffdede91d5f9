package app.billing.flow;

import com.android.billingclient.api.Purchase;
import com.video.live.chat.billing.model.SkuItem;

import java.util.List;
import java.util.Map;

import app.billing.proto.IabVerifyResponse;
import app.billing.result.SkuType;

/**
 * Play purchase results and the sku lists, keyed by PurchaseType code.
 */
public interface PurchaseListener {
    void onPurchaseResult(IabVerifyResponse resp, boolean success, SkuType skuType, Purchase purchase);

    void onPurchasesLoaded(Map<Integer, List<SkuItem>> skus);
}
