/*
 * Holds one purchasable product entry for fastjson mapping, with its offer fields copied from an
 * a0 record by parse and its price fields filled in later by one of the two mergePrice overloads.
 * One overload derives the price strings from billing SkuDetails, and the other copies
 * already-derived prices from another SkuItem with the same product id. Fields marked serialize =
 * false, the selection flag and the Purchase, are kept out of serialized output. canSelect is
 * never set by parse, so it stays false until setCanSelect is called.
 */
package com.zalbevan.camera.bi;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.zalbevan.camera.j.g.a0;
import com.zalbevan.camera.utility.EscapeProguard;

public class SkuItem implements EscapeProguard {
    @JSONField(name = "title")
    private String title;

    @JSONField(name = "priority")
    private int priority;

    @JSONField(name = "payLoad")
    private String payLoad;

    @JSONField(name = "productId")
    private String productId;

    @JSONField(name = "discount")
    private float discount;

    @JSONField(name = "type")
    private String type;

    @JSONField(name = "isActive")
    private boolean isActive;

    @JSONField(name = "months")
    private int months;

    @JSONField(name = "isDefaultSelect")
    private boolean isDefaultSelect;

    @JSONField(name = "canSelect")
    private boolean canSelect;

    @JSONField(serialize = false)
    private boolean isSelected;

    @JSONField(serialize = false)
    private Purchase purchase;

    @JSONField(name = "currency")
    private String currency;

    @JSONField(name = "price")
    private String price;

    @JSONField(name = "priceMicros")
    private long priceMicros;

    @JSONField(name = "totalPrice")
    private String totalPrice;

    /**
     * Copies nine fields from the a0 record, mapping its single-letter fields one to one.
     * Currency, price, priceMicros, totalPrice, canSelect, isSelected and purchase keep their Java
     * defaults (null, 0 or false) until set elsewhere, so a freshly parsed item has no price to
     * show.
     */
    public static SkuItem parse(@NonNull a0 item) {
        SkuItem skuItem = new SkuItem();
        skuItem.setTitle(item.c);
        skuItem.setType(item.h);
        skuItem.setPriority(item.e);
        skuItem.setPayLoad(item.f);
        skuItem.setProductId(item.b);
        skuItem.setDiscount(item.d);
        skuItem.setActive(item.g);
        skuItem.setMonths(item.i);
        skuItem.setDefaultSelect(item.j);
        return skuItem;
    }

    public String getCurrency() {
        return currency;
    }

    public float getDiscount() {
        return discount;
    }

    public int getMonths() {
        return months;
    }

    public String getPayLoad() {
        return payLoad;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceMicros() {
        return priceMicros;
    }

    public int getPriority() {
        return priority;
    }

    public String getProductId() {
        return productId;
    }

    public Purchase getPurchase() {
        return purchase;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getType() {
        return type;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isCanSelect() {
        return canSelect;
    }

    public boolean isDefaultSelect() {
        return isDefaultSelect;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * A null source leaves every field unchanged. The price string is built by c_2.p from the
     * details and this item's months, and priceMicros is taken raw from the details.
     */
    public void mergePrice(SkuDetails source) {
        if (source != null) {
            setCurrency(source.d());
            setPrice(c_2.p(source, getMonths()));
            setPriceMicros(source.c());
            // Runs after currency, price and priceMicros are assigned, so c_2.s receives this item
            // with those fields already updated; moving it earlier would hand it the previous
            // values.
            setTotalPrice(c_2.s(this));
        }
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDefaultSelect(boolean defaultSelect) {
        isDefaultSelect = defaultSelect;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setMonths(int months) {
        this.months = months;
    }

    public void setPayLoad(String payLoad) {
        this.payLoad = payLoad;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceMicros(long priceMicros) {
        this.priceMicros = priceMicros;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPurchase(Purchase purchase) {
        this.purchase = purchase;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Copies the four price fields verbatim instead of recomputing them, and returns this so the
     * call can be chained. The copy happens only when the product ids match under
     * TextUtils.equals, which also treats two null ids as equal. So an item whose productId is
     * null still takes prices from a source whose productId is null, while a null source or any
     * other id leaves this item unchanged.
     */
    public SkuItem mergePrice(SkuItem source) {
        if (source != null && TextUtils.equals(source.getProductId(), getProductId())) {
            setCurrency(source.currency);
            setPrice(source.price);
            setPriceMicros(source.priceMicros);
            setTotalPrice(source.totalPrice);
        }
        return this;
    }
}
