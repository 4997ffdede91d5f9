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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands for the Play Store app's billing service, the host the served billing client (4.0.0) binds
 * to, on a Robolectric device. It answers unpaid: billing is supported, nothing is owned, no product
 * details are known and a purchase flow does not start. Owned purchases come only from a test
 * ({@link #own}), with data the test has signed. The method names are the client's names for the
 * service's calls.
 */
public class PlayStoreStub extends Binder implements zzd {
    private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    private static final int OK = 0;
    private static final int BILLING_UNAVAILABLE = 3;

    /** Each owned purchase: type, purchase data, signature. */
    private final List<String[]> owned = new CopyOnWriteArrayList<>();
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
        PlayStoreStub store = new PlayStoreStub();
        ComponentName name = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(name);
        shadowOf(app.getPackageManager()).addIntentFilterForService(name, new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        shadowOf(app).setComponentNameAndServiceForBindService(name, store);
        return store;
    }

    /** Test-only: the account owns this purchase from now on. */
    public void own(String type, String purchaseData, String signature) {
        owned.add(new String[]{type, purchaseData, signature});
    }

    private Bundle purchases(String type) throws RemoteException {
        ownedQueries.add(type);
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (String[] purchase : owned) {
            if (purchase[0].equals(type)) {
                try {
                    skus.add(new JSONObject(purchase[1]).getString("productId"));
                } catch (JSONException e) {
                    throw new RemoteException(e.getMessage());
                }
                data.add(purchase[1]);
                signatures.add(purchase[2]);
            }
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

    // getSkuDetailsExtraParams: no product is listed
    @Override
    public Bundle zzl(int apiVersion, String packageName, String type, Bundle skus, Bundle extraParams) {
        Bundle bundle = code(OK);
        bundle.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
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
