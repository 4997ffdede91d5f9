/*
 * Plain data holder for one ad offer, filled field by field by AdRequestBuilder.parseOffer and
 * read by the loader's filter and by subclasses. Most fields come from org.json opt calls, so
 * absent strings are empty, numbers are 0 and booleans are false. clickUrls and clickUrlsPs stay
 * null unless the reply has entries. The adChoices object and both beacon lists are non-null
 * whenever the parser builds the offer.
 */
package com.taltevel.ads.internal.request.model;

import java.util.List;

/**
 * 广告信息的数据实体
 * 
 * 
 */
public class OfferInfo {

	private String pkgName;
	private String banner;
	private String iconUrl;
	private String title;
	private String appShortDesc;
	private String appId;
	private String appIdPs;
	/**
	 * The three timeouts and twoUrlSpan are copied from the reply unchanged, and a missing key
	 * gives 0.
	 */
	private int offerResolveTimeout;
	private long offerConnectTimeout;
	private long offerReadTimeout;
	private long twoUrlSpan;
	private boolean checked;
	/**
	 * Null unless the reply's array had at least one entry; the elements may hold empty strings.
	 */
	private List<UrlInfo> clickUrls;
	private List<UrlInfo> clickUrlsPs;
	private String reasonApp;
	private String reasonDes;
	private String reasonTitle;
	private String tips;
	/**
	 * NaN when the reply has no rating; it can be read directly as well as through getRating.
	 */
	public float rating;
	public long psCid;
	private String ctaBtn;
	private long ratingNum;
	private AdChoicesInfo adChoices;
	/**
	 * Empty, not null, when the reply has no beacons.
	 */
	private List<String> clickBeacons;
	private List<String> impBeacons;

	public void setClickBeacons(List<String> clickBeacons) {
		this.clickBeacons = clickBeacons;
	}

	public void setClickUrls(List<UrlInfo> clickUrls) {
		this.clickUrls = clickUrls;
	}

	public void setClickUrlsPs(List<UrlInfo> clickUrlsPs) {
		this.clickUrlsPs = clickUrlsPs;
	}

	public void setCtaBtn(String ctaBtn) {
		this.ctaBtn = ctaBtn;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setImpBeacons(List<String> impBeacons) {
		this.impBeacons = impBeacons;
	}

	public void setOfferConnectTimeout(long offerConnectTimeout) {
		this.offerConnectTimeout = offerConnectTimeout;
	}

	public void setOfferReadTimeout(long offerReadTimeout) {
		this.offerReadTimeout = offerReadTimeout;
	}

	public void setOfferResolveTimeout(int offerResolveTimeout) {
		this.offerResolveTimeout = offerResolveTimeout;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public void setPsCid(long psCid) {
		this.psCid = psCid;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public void setRatingNum(long ratingNum) {
		this.ratingNum = ratingNum;
	}

	public void setReasonApp(String reason_app) {
		this.reasonApp = reason_app;
	}

	public void setReasonDes(String reason_des) {
		this.reasonDes = reason_des;
	}

	public void setReasonTitle(String reason_title) {
		this.reasonTitle = reason_title;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTwoUrlSpan(long twoUrlSpan) {
		this.twoUrlSpan = twoUrlSpan;
	}

	public AdChoicesInfo getAdChoices() {
		return adChoices;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppIdPs() {
		return appIdPs;
	}

	public String getAppShortDesc() {
		return appShortDesc;
	}

	public String getBanner() {
		return banner;
	}

	public List<String> getClickBeacons() {
		return clickBeacons;
	}

	public List<UrlInfo> getClickUrls() {
		return clickUrls;
	}

	public List<UrlInfo> getClickUrlsPs() {
		return clickUrlsPs;
	}

	public String getCtaBtn() {
		return ctaBtn;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public List<String> getImpBeacons() {
		return impBeacons;
	}

	public long getOfferConnectTimeout() {
		return offerConnectTimeout;
	}

	public long getOfferReadTimeout() {
		return offerReadTimeout;
	}

	public int getOfferResolveTimeout() {
		return offerResolveTimeout;
	}

	public String getPkgName() {
		return pkgName;
	}

	public long getPsCid() {
		return psCid;
	}

	public float getRating() {
		return rating;
	}

	public String getReasonTitle() {
		return reasonTitle;
	}

	public String getTitle() {
		return title;
	}

	public long getTwoUrlSpan() {
		return twoUrlSpan;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppIdPs(String appIdPs) {
		this.appIdPs = appIdPs;
	}

	public void setAppShortDesc(String appShortDesc) {
		this.appShortDesc = appShortDesc;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setAdChoices(AdChoicesInfo adChoices) {
		this.adChoices = adChoices;
	}

	@Override
	public String toString() {
		// Leaves out adChoices and both beacon lists, so they do not appear in this output.
		return "OfferInfo{" + "pkgName='" + pkgName + '\'' + ", banner='" + banner + '\'' + ", iconUrl='" + iconUrl
				+ '\'' + ", title='" + title + '\'' + ", appShortDesc='" + appShortDesc + '\'' + ", appId='" + appId
				+ '\'' + ", appIdPs='" + appIdPs + '\'' + ", offerResolveTimeout=" + offerResolveTimeout
				+ ", offerConnectTimeout=" + offerConnectTimeout + ", offerReadTimeout=" + offerReadTimeout
				+ ", twoUrlSpan=" + twoUrlSpan + ", checked=" + checked + ", clickUrls=" + clickUrls
				+ ", clickUrlsPs=" + clickUrlsPs + ", reason_app='" + reasonApp + '\'' + ", reason_des='" + reasonDes
				+ '\'' + ", reason_title='" + reasonTitle + '\'' + ", tips='" + tips + '\'' + ", rating=" + rating
				+ ", psCid=" + psCid + ", ctaBtn='" + ctaBtn + '\'' + ", ratingNum=" + ratingNum + '}';
	}

}
