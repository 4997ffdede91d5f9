/*
 * Holds the parsed status string and offers list; offers stays null when the reply's offers array
 * is missing or empty.
 */
package com.taltevel.ads.internal.request.model;

import java.util.List;

/**
 * 广告服务器返回的数据实体
 * 
 * 
 */
public class ServerAdsInfo {
	private String status;
	private List<OfferInfo> offers;

	public List<OfferInfo> getOffers() {
		return offers;
	}

	public void setOffers(List<OfferInfo> offers) {
		this.offers = offers;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "ServerAdsInfo{" + "status='" + status + '\'' + ", offers=" + offers + '}';
	}
}
