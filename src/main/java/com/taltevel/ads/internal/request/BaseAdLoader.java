/*
 * Abstract loader that requests ads from the server and hands the usable offers to a subclass.
 * loadAds builds a ServerAdRequest on a worker thread and sends it through Volley as a compressed
 * POST to the URL from getUrl. The reply goes to handleResponse or to onError. handleResponse
 * parses the JSON with AdRequestBuilder, filters the offers, and calls onOffersLoaded with a
 * non-empty list or calls onError(null) otherwise. Subclasses supply getUrl, onOffersLoaded and
 * onError, and onError must accept a null error.
 */
package com.taltevel.ads.internal.request;

import android.content.Context;
import android.text.TextUtils;

import com.taltevel.ads.internal.client.VolleyManager;
import com.taltevel.ads.internal.request.model.OfferInfo;
import com.taltevel.ads.internal.request.model.ServerAdRequest;
import com.taltevel.ads.internal.request.model.ServerAdsInfo;
import com.taltevel.ads.internal.utils.ExecutorHelper;
import com.taltevel.ads.internal.utils.Logger;
import com.taltevel.ads.internal.utils.PackageUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 广告数据加载器
 * 
 * 
 */
public abstract class BaseAdLoader {
	/**
	 * The ad server's CA, used when the asset ca.virgo.der is missing.
	 */
	public static final String CA_CERT = "MIIDsjCCApqgAwIBAgICEAAwDQYJKoZIhvcNAQEFBQAwXTELMAkGA1UEBhMCQ04xEDAOBgNVBAgM\nB0JlaWppbmcxDDAKBgNVBAoMA0xCRTEQMA4GA1UECwwHQmFja2VuZDEcMBoGA1UEAwwTTEJFIEJh\nY2tlbmQgUm9vdCBDQTAeFw0xNDAzMjgwNTUzNDZaFw0yNDAzMjcwNTUzNDZaMF0xCzAJBgNVBAYT\nAkNOMRAwDgYDVQQIDAdCZWlqaW5nMQwwCgYDVQQKDANMQkUxEDAOBgNVBAsMB0JhY2tlbmQxHDAa\nBgNVBAMME0xCRSBCYWNrZW5kIFJvb3QgQ0EwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIB\nAQDEm4ybOSzaVRTJbx0a61XG/ZMG4sykltPE0P+Vd7yqEst4ByTNRIQyzvFD6ln+98e5VoTajKTi\ntjyzGMLQt2CNXsDltMd+WCib4EJeNuicGLxxMt9BMMopkpaEi5Pj/PLFE+RwkGz7oAqwNni01INF\n54J7AiINs5qYGrGG7leZl4/XEY2oYx+Oap5KwrtwuouXVX7RH3ecXzjubsYKqdfrML/xznVw+YYI\nkKOp94BXBdL/IyZfLkXpqYfnBCcs4T4Ymvn44bSIpBOYLbakMVxVJDnZnzRoiuJLMJlqaH+GtGq+\nlfb2pMJP916USwZPZe402fnMAe0VvVXsbvdrOurtAgMBAAGjfDB6MBIGA1UdEwEB/wQIMAYBAf8C\nAQQwEQYJYIZIAYb4QgEBBAQDAgIEMAsGA1UdDwQEAwIBBjAdBgNVHSUEFjAUBggrBgEFBQcDAQYI\nKwYBBQUHAwIwJQYJYIZIAYb4QgENBBgWFk9wZW5TU0wgQ0EgQ2VydGlmaWNhdGUwDQYJKoZIhvcN\nAQEFBQADggEBAHQOCxnWWIDgJ93zcCF1tfECRlYCrC88lPP5Ci8pO/kD/yzI+YpTfZgIoWzWvMZg\ndzW+u/383/G/2Nw/qXjyd+M8pyu0XB4lgOyeg6Yto+yUigvaGCtQf9VYNJ1M1sYgy7BJ2PxJD4ER\npC/NKZWCA4BtbnBBBqQ1pveWQhLGoOuGVILEnzAyC8avMkW9JOKrVPGXJHY8uGpROtU4xmcgmFHM\nnM8DEZ8hBC9axPP/VLDPQNS3BG3FaaIIO9z0DsOBRzlcaGhgzzKtciGO567IENfI4fxpO5KrNiiD\nyzNV+/75TeCIhpR/HzbMBRPuY9tRw4+L2k3GqcKXaRQLv9NP2p8=";

	/**
	 * Used as given for the installed-package check and VolleyManager.init; loadAds switches to
	 * its application context only when collecting client and device info.
	 */
	private Context context;

	public BaseAdLoader(Context context) {
		this.context = context;
	}

	/**
	 * 解析返回的数据，并依据是否已安装应用过滤
	 * 
	 * @param response
	 */
	private void handleResponse(JSONObject response) {
		// Keeps offers that have a non-empty title and whose package name is either empty or not
		// reported installed by PackageUtils. For example, offers with an empty title, an
		// installed package and an uninstalled package give a one-item list. A null parse result,
		// null or empty offers, or an empty list after filtering all end in onError(null).
		final ServerAdsInfo adsInfo = AdRequestBuilder.parseAdsInfo(response);
		List<OfferInfo> list = new ArrayList<OfferInfo>();
		if (null != adsInfo && null != adsInfo.getOffers()) {
			Logger.log("server", "ad Sever : " + adsInfo.getOffers().size());
			if (adsInfo.getOffers().size() > 0) {
				for (int i = 0; i < adsInfo.getOffers().size(); i++) {
					OfferInfo item = adsInfo.getOffers().get(i);
					if (null != item && !TextUtils.isEmpty(item.getTitle())) {
						if (!TextUtils.isEmpty(item.getPkgName())) {
							if (!PackageUtils.isPackageInstalled(context, item.getPkgName())) {
								list.add(item);
							}
						} else
							list.add(item);
					}
				}
				if (list.size() > 0) {
					onOffersLoaded(list);
					return;
				}

			}
		}
		onError(null);
	}

	/**
	 * Called only with a non-empty list.
	 */
	protected abstract void onOffersLoaded(List<OfferInfo> offer);

	protected abstract String getUrl();

	/**
	 * Receives the Volley error, or null when the reply was null, could not be parsed into offers,
	 * or was filtered down to nothing.
	 */
	public abstract void onError(VolleyError error);

	/**
	 * Returns at once; the request is built and queued on ExecutorHelper's worker pool. Any
	 * exception there is only printed, so neither callback fires in that case.
	 */
	public void loadAds(final int adCount, final int pageId, final int adSource) {
		ExecutorHelper.getWorkerPool().execute(new Runnable() {
			@Override
			public void run() {
				try {

					ServerAdRequest request = AdRequestBuilder.createRequest(context.getApplicationContext(), adCount);
					request.setAdSource(adSource);
					request.setPageId(pageId);
					// method 1 is POST
					CompressedJsonRequest compressedJsonRequest = new CompressedJsonRequest(1, getUrl(),
							request.toJson(), new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {
									if (response != null) {
										handleResponse(response);
									} else {
										onError(null);
									}

								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									onError(error);
								}
							});
					// Sets an 8000 ms initial timeout and one retry; with a backoff multiplier of
					// 1, Volley doubles the timeout, so the retry waits up to 16000 ms.
					compressedJsonRequest.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1f));
					compressedJsonRequest.setShouldCache(true);
					compressedJsonRequest.setTag(this);
					// Must run before getRequestQueue below, and it is repeated on every load
					// rather than done once.
					VolleyManager.init(context, "ca.virgo.der", CA_CERT);
					// 发送
					VolleyManager.getRequestQueue().add(compressedJsonRequest);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}
}
