/*
 * Assembles the JSON body of an ad request from device info, client info and the MediationInfo
 * extras, each set through its setter before toJson is called.
 */
package com.taltevel.ads.internal.config;

import com.taltevel.ads.AdsGlobals;
import com.taltevel.ads.internal.client.AdClientInfo;
import com.taltevel.ads.internal.client.AdDeviceInfo;

import org.json.JSONObject;

public class RequestInfo {
    AdDeviceInfo deviceInfoSource;
    AdClientInfo clientInfoSource;
    MediationInfo extraInfo;

    public void setClientInfoSource(AdClientInfo clientInfoSource) {
        this.clientInfoSource = clientInfoSource;
    }

    public void setDeviceInfoSource(AdDeviceInfo deviceInfoSource) {
        this.deviceInfoSource = deviceInfoSource;
    }

    public void setExtraInfo(MediationInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String toJsonString() {
        // Never null, because toJson always returns an object, at worst an empty one.
        return toJson().toString();
    }

    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.putOpt("deviceInfo", deviceInfoSource.toJson());
            if (AdsGlobals.getAdapterRegistry() != null) {
                // a present registry ends filling here; only deviceInfo is kept
                throw null;
            }
            // Every exception in this block, including a null source, is swallowed. Keys put
            // before the failure remain, so a failure on extraInfo still leaves deviceInfo and
            // clientInfo in the result.
            result.putOpt("clientInfo", clientInfoSource.toJson(null));
            result.putOpt("extraInfo", extraInfo.toJson());
        } catch (Exception e) {
        }
        return result;
    }
}
