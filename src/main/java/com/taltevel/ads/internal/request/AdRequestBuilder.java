/*
 * Builds the outgoing ServerAdRequest and turns the server's JSON reply into ServerAdsInfo and
 * OfferInfo objects. createRequest fills in client and device data from AdInfoCollector plus the
 * ad count, and BaseAdLoader.loadAds adds the page and source afterwards. parseAdsInfo walks the
 * offers array and hands each element to parseOffer, which in turn uses parseUrlInfo,
 * parseAdChoices and the two beacon parsers. Missing keys fall back to the org.json opt defaults,
 * so most fields end up as empty strings, 0 or false rather than null.
 */
package com.taltevel.ads.internal.request;

import android.content.Context;

import com.taltevel.ads.AdsGlobals;
import com.taltevel.ads.internal.client.AdInfoCollector;
import com.taltevel.ads.internal.request.model.AdChoicesInfo;
import com.taltevel.ads.internal.request.model.OfferInfo;
import com.taltevel.ads.internal.request.model.ServerAdRequest;
import com.taltevel.ads.internal.request.model.ServerAdsInfo;
import com.taltevel.ads.internal.request.model.UrlInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求构造器
 * 
 */
public class AdRequestBuilder {
	/**
	 * 创建请求参数类
	 * 
	 * @param context
	 * @param adCount
	 * @return
	 */
	public static ServerAdRequest createRequest(Context context, int adCount) {
		// The vendor key for the client info comes from AdsGlobals; page id and ad source stay 0
		// here until the caller sets them.
		ServerAdRequest request = new ServerAdRequest();
		request.setClientInfo(AdInfoCollector.collectClientInfo(context, AdsGlobals.getVendorKey()));
		request.setDeviceInfo(AdInfoCollector.collectDeviceInfo(context));
		request.setAdCount(adCount);
		return request;
	}


	/**
	 * Always returns an object; when adChoices is absent or is not a JSON object, its icon, link
	 * and text stay null.
	 */
	private static AdChoicesInfo parseAdChoices(JSONObject offerJson) {
		AdChoicesInfo adChoicesInfo = new AdChoicesInfo();
		JSONObject adChoiceJson = offerJson.optJSONObject("adChoices");
		if (adChoiceJson != null) {
			adChoicesInfo.setIcon(adChoiceJson.optString("icon"));
			adChoicesInfo.setLink(adChoiceJson.optString("link"));
			adChoicesInfo.setText(adChoiceJson.optString("text"));
		}
		return adChoicesInfo;
	}

	/**
	 * Returns an empty list, not null, when clickBeacons is missing or empty, so callers can
	 * iterate without a null check.
	 */
	private static List<String> parseClickBeacons(JSONObject offerJson) {
		JSONArray clickBeaconsArray = offerJson.optJSONArray("clickBeacons");
		List<String> clickBeacons = new ArrayList<String>();
		if (clickBeaconsArray != null && clickBeaconsArray.length() > 0) {
			for (int i = 0; i < clickBeaconsArray.length(); i++) {
				clickBeacons.add(clickBeaconsArray.optString(i));
			}
		}
		return clickBeacons;
	}

	/**
	 * Follows the same rules as parseClickBeacons, applied to the impBeacons array.
	 */
	private static List<String> parseImpBeacons(JSONObject offerJson) {
		JSONArray impBeaconsArray = offerJson.optJSONArray("impBeacons");
		List<String> impBeacons = new ArrayList<String>();
		if (impBeaconsArray != null && impBeaconsArray.length() > 0) {
			for (int i = 0; i < impBeaconsArray.length(); i++) {
				impBeacons.add(impBeaconsArray.optString(i));
			}
		}
		return impBeacons;

	}

	/**
	 * Any exception, such as a clickUrls entry that is not a JSON object, makes the whole offer
	 * null; parseAdsInfo then drops that offer and keeps the others.
	 */
	private static OfferInfo parseOffer(JSONObject offerJson) {
		try {
			OfferInfo offerInfo = new OfferInfo();
			offerInfo.setAppId(offerJson.optString("appId"));
			offerInfo.setAppIdPs(offerJson.optString("appIdPs"));
			offerInfo.setAppShortDesc(offerJson.optString("appShortDesc"));
			offerInfo.setBanner(offerJson.optString("banner"));
			offerInfo.setChecked(offerJson.optBoolean("checked"));

			// clickUrls is set only when the array has entries, so getClickUrls stays null for a
			// missing or empty array, unlike the beacon lists.
			JSONArray clickUrlsArray = offerJson.optJSONArray("clickUrls");
			if (clickUrlsArray != null && clickUrlsArray.length() > 0) {
				List<UrlInfo> clickUrls = new ArrayList<UrlInfo>();
				for (int i = 0; i < clickUrlsArray.length(); i++) {
					UrlInfo urlInfo = parseUrlInfo(clickUrlsArray.getJSONObject(i));
					clickUrls.add(urlInfo);
				}
				offerInfo.setClickUrls(clickUrls);
			}

			JSONArray clickUrlsPsArray = offerJson.optJSONArray("clickUrlsPs");
			if (clickUrlsPsArray != null && clickUrlsPsArray.length() > 0) {
				List<UrlInfo> clickUrlsPs = new ArrayList<UrlInfo>();
				for (int i = 0; i < clickUrlsPsArray.length(); i++) {
					UrlInfo urlInfo = parseUrlInfo(clickUrlsPsArray.getJSONObject(i));
					clickUrlsPs.add(urlInfo);

				}
				offerInfo.setClickUrlsPs(clickUrlsPs);
			}
			offerInfo.setCtaBtn(offerJson.optString("ctaBtn"));
			offerInfo.setIconUrl(offerJson.optString("iconUrl"));

			// A missing numeric key reads as 0 here.
			offerInfo.setOfferConnectTimeout(offerJson.optLong("offerConnectTimeout"));
			offerInfo.setOfferReadTimeout(offerJson.optLong("offerReadTimeout"));
			offerInfo.setOfferResolveTimeout(offerJson.optInt("offerResolveTimeout"));

			offerInfo.setPkgName(offerJson.optString("pkgName"));
			offerInfo.setPsCid(offerJson.optLong("psCid"));
			// A missing rating becomes NaN, the optDouble default, and the float cast keeps it
			// NaN.
			offerInfo.setRating((float) offerJson.optDouble("rating"));
			offerInfo.setRatingNum(offerJson.optLong("ratingNum"));
			offerInfo.setReasonApp(offerJson.optString("reason_app"));
			offerInfo.setReasonDes(offerJson.optString("reason_des"));
			offerInfo.setReasonTitle(offerJson.optString("reason_title"));
			offerInfo.setTips(offerJson.optString("tips"));
			offerInfo.setTitle(offerJson.optString("title"));
			offerInfo.setTwoUrlSpan(offerJson.optLong("twoUrlSpan"));

			offerInfo.setAdChoices(parseAdChoices(offerJson));
			offerInfo.setClickBeacons(parseClickBeacons(offerJson));
			offerInfo.setImpBeacons(parseImpBeacons(offerJson));
			return offerInfo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns null only when an offers element is not a JSON object. offers stays null when the
	 * array is missing or empty. Offers that parseOffer rejects are skipped, so three elements
	 * with one bad clickUrls entry give a list of two.
	 */
	public static ServerAdsInfo parseAdsInfo(JSONObject json) {
		try {
			ServerAdsInfo info = new ServerAdsInfo();
			info.setStatus(json.optString("status"));
			JSONArray offersArray = json.optJSONArray("offers");
			if (offersArray != null && offersArray.length() > 0) {
				List<OfferInfo> offers = new ArrayList<OfferInfo>();
				for (int i = 0; i < offersArray.length(); i++) {
					OfferInfo offer = parseOffer(offersArray.getJSONObject(i));
					if (null != offer) {
						offers.add(offer);
					}
				}
				info.setOffers(offers);
			}
			return info;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * A null json gives a UrlInfo whose strings stay null and whose flag stays false.
	 */
	private static UrlInfo parseUrlInfo(JSONObject json) {
		UrlInfo urlInfo = new UrlInfo();
		if (json != null) {
			urlInfo.setClickUrl(json.optString("clickUrl"));
			urlInfo.setImpressionUrl(json.optString("impressionUrl"));
			urlInfo.setPreClickable(json.optBoolean("preClickable"));
		}
		return urlInfo;
	}
}
