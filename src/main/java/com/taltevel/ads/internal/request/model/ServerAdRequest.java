/*
 * Request payload for the ad server. AdRequestBuilder.createRequest and BaseAdLoader.loadAds fill
 * it, and toJson turns it into JSON just before it is sent.
 */
package com.taltevel.ads.internal.request.model;

import com.taltevel.ads.AdsGlobals;
import com.taltevel.ads.internal.client.AdClientInfo;
import com.taltevel.ads.internal.client.AdDeviceInfo;

import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerAdRequest {
	private Set<String> osNewPkg; // 新安装的包名集合
	private String psAppQuit;
	private List<String> psApps; // 安装包
	private Set<String> osRunning; // 运行中的包名
	private Set<String> osPkgs; // 包名集合

	private AdClientInfo clientInfo;
	private AdDeviceInfo deviceInfo;

	private int adCount;
	private int pageId;
	private int adSource;

	public void setAdCount(int adCount) {
		this.adCount = adCount;
	}

	public void setAdSource(int adSource) {
		this.adSource = adSource;
	}

	public void setClientInfo(AdClientInfo clientInfo) {
		this.clientInfo = clientInfo;
	}

	public void setDeviceInfo(AdDeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public void setPageId(int pageId) {
		this.pageId = pageId;
	}

	/**
	 * Uses putOpt for clientInfo, so a null result from clientInfo.toJson drops that key. put with
	 * a null value also removes its key, so unset fields such as psAppQuit are left out. A
	 * JSONException makes the method return null.
	 */
	public JSONObject toJson() {
		try {
			JSONObject object = new JSONObject();
			object.put("osNewPkg", osNewPkg);
			object.put("psAppQuit", psAppQuit);
			object.put("psApps", psApps);
			object.put("osRunning", osRunning);
			if (null == AdsGlobals.getAdapterRegistry()) {
				object.putOpt("clientInfo", clientInfo.toJson(null));
				object.put("deviceInfo", deviceInfo.toJson());
				object.put("adCount", adCount);
				object.put("pageId", pageId);
				object.put("adSource", adSource);
			} else {
				// the request cannot be built while a registry is set
				throw new NullPointerException();
			}
			return object;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String toString() {
		// Leaves out adSource.
		return "ServerAdRequest{" + "osNewPkg=" + osNewPkg + ", psAppQuit='" + psAppQuit + '\'' + ", psApps=" + psApps
				+ ", osRunning=" + osRunning + ", clientInfo=" + clientInfo + ", deviceInfo=" + deviceInfo + ", osPkgs="
				+ osPkgs + ", pageId=" + pageId + ", adCount=" + adCount + '}';
	}
}
