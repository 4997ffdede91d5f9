package com.android.vending;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.internal.play_billing.zzd;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands for the Play Store app's billing service, the host the served billing client (4.0.0) binds
 * to, on a Robolectric device. It answers unpaid: billing is supported, the product details asked
 * for are those of the app's products in its catalogue, stubs/server/data/play-products.json
 * (title, price, type, as the store's console holds them), nothing is
 * owned ({@link #owned}; only a test's own subclass may own something) and a buy request is refused
 * with BILLING_UNAVAILABLE, so no purchase flow starts and nothing is paid. The method names are the
 * client's names for the service's calls.
 */
public class PlayStoreStub extends Binder implements zzd {
    private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    private static final int OK = 0;
    private static final int BILLING_UNAVAILABLE = 3;

    /** Item types the client asked owned purchases for, in order. */
    public final List<String> ownedQueries = new CopyOnWriteArrayList<>();

    public PlayStoreStub() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /** Puts this store on the device as the billing service of the Play Store app. */
    public static PlayStoreStub install(Application app) throws Exception {
        return install(app, new PlayStoreStub());
    }

    /** Puts this store (a test's own kind) on the device as the billing service. */
    public static <T extends PlayStoreStub> T install(Application app, T store) throws Exception {
        ComponentName name = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(name);
        shadowOf(app.getPackageManager()).addIntentFilterForService(name, new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        shadowOf(app).setComponentNameAndServiceForBindService(name, store);
        return store;
    }

    /** The account's purchases of this type, each as {purchase data, signature}: none. */
    protected List<String[]> owned(String type) {
        return new ArrayList<>();
    }

    private Bundle purchases(String type) throws RemoteException {
        ownedQueries.add(type);
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (String[] purchase : owned(type)) {
            try {
                skus.add(new JSONObject(purchase[0]).getString("productId"));
            } catch (JSONException e) {
                throw new RemoteException(e.getMessage());
            }
            data.add(purchase[0]);
            signatures.add(purchase[1]);
        }
        Bundle bundle = code(OK);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    private static Bundle code(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }

    // isBillingSupported
    @Override
    public int zzb(int apiVersion, String packageName, String type) {
        return OK;
    }

    // getPurchasesExtraParams
    @Override
    public Bundle zzj(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) throws RemoteException {
        return purchases(type);
    }

    // getPurchases
    @Override
    public Bundle zzi(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException {
        return purchases(type);
    }

    // getSkuDetailsExtraParams: the details of the skus asked that the catalogue lists under this type
    @Override
    public Bundle zzl(int apiVersion, String packageName, String type, Bundle skus, Bundle extraParams) throws RemoteException {
        ArrayList<String> details = new ArrayList<>();
        List<String> asked = skus.getStringArrayList("ITEM_ID_LIST");
        try {
            com.alibaba.fastjson.JSONArray data = com.alibaba.fastjson.JSON.parseArray(new String(
                    Files.readAllBytes(Paths.get("stubs/server/data/play-products.json")), StandardCharsets.UTF_8));
            for (int i = 0; i < data.size(); i++) {
                com.alibaba.fastjson.JSONObject sku = data.getJSONObject(i);
                if (!type.equals(sku.getString("type")) || asked == null || !asked.contains(sku.getString("sku"))) continue;
                JSONObject detail = new JSONObject();
                detail.put("productId", sku.getString("sku"));
                detail.put("type", type);
                detail.put("title", sku.getString("title"));
                detail.put("description", sku.getString("title"));
                detail.put("price", "$" + sku.getString("price"));
                detail.put("price_amount_micros", Math.round(sku.getDouble("price") * 1_000_000));
                detail.put("price_currency_code", sku.getString("currency"));
                if (sku.containsKey("period")) detail.put("subscriptionPeriod", sku.getString("period"));
                details.add(detail.toString());
            }
        } catch (IOException | JSONException e) {
            throw new RemoteException(e.getMessage());
        }
        Bundle bundle = code(OK);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    @Override
    public int zza(int apiVersion, String packageName, String token) {
        return BILLING_UNAVAILABLE;
    }

    @Override
    public int zzc(int apiVersion, String packageName, String type, Bundle extraParams) {
        return OK;
    }

    @Override
    public Bundle zzd(int apiVersion, String packageName, String token, Bundle extraParams) {
        return code(BILLING_UNAVAILABLE);
    }

    @Override
    public Bundle zze(int apiVersion, String packageName, String token, Bundle extraParams) {
        return code(BILLING_UNAVAILABLE);
    }

    @Override
    public Bundle zzf(int apiVersion, String packageName, String sku, String type, String payload) {
        return code(BILLING_UNAVAILABLE);
    }

    @Override
    public Bundle zzg(int apiVersion, String packageName, String sku, String type, String payload, Bundle extraParams) {
        return code(BILLING_UNAVAILABLE);
    }

    @Override
    public Bundle zzh(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
        return code(BILLING_UNAVAILABLE);
    }

    @Override
    public Bundle zzk(int apiVersion, String packageName, String type, Bundle extraParams) {
        return code(BILLING_UNAVAILABLE);
    }

    @Override
    public Bundle zzm(int apiVersion, String packageName, String sku, String type, Bundle extraParams) {
        return code(BILLING_UNAVAILABLE);
    }
}
