/*
 * Plain data holder with four string fields, each with a getter and a setter that store values as
 * given, with no checks and no defaults beyond null.
 */
package com.taltevel.ads.internal.config;

/**
 * One account entry of the policy's "ru" map.
 */
public class AccountInfo {
    private String aid;
    private String gaid;
    private String type;
    private String typeValue;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getGaid() {
        return gaid;
    }

    public void setGaid(String gaid) {
        this.gaid = gaid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }
}
