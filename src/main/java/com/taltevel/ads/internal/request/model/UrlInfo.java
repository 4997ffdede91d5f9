/*
 * Holds one entry of an offer's clickUrls or clickUrlsPs array. parseUrlInfo fills it with
 * optString and optBoolean, so absent keys give empty strings and false rather than null.
 */
package com.taltevel.ads.internal.request.model;

public class UrlInfo {
	private String clickUrl;
	private String impressionUrl;

	private boolean preClickable;

	public String getClickUrl() {
		return clickUrl;
	}

	public String getImpressionUrl() {
		return impressionUrl;
	}

	public boolean isPreClickable() {
		return preClickable;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public void setImpressionUrl(String impressionUrl) {
		this.impressionUrl = impressionUrl;
	}

	public void setPreClickable(boolean preClickable) {
		this.preClickable = preClickable;
	}

	@Override
	public String toString() {
		return "UrlInfo{" + "clickUrl='" + clickUrl + '\'' + ", impressionUrl='" + impressionUrl + '\''
				+ ", preClickable=" + preClickable + '}';
	}

}
