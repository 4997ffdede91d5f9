/*
 * Plain data holder for a feedback submission: client and device info objects, contact info and
 * contact way strings, and the feedback content. fastjson maps each field to the JSON key named in
 * its JSONField annotation.
 */
package com.zalbevan.camera.modules.settings.feedback;

import com.alibaba.fastjson.annotation.JSONField;
import com.zalbevan.camera.media.DeviceInfo;
import com.zalbevan.camera.media.SystemInfo;
import com.zalbevan.camera.utility.EscapeProguard;

public class FeedbackRequest implements EscapeProguard {

    /**
     * These annotations fix the JSON keys, so renaming a Java field does not change its serialized
     * key.
     */
    @JSONField(name = "clientInfo")
    private DeviceInfo clientInfo;
    @JSONField(name = "contactInfo")
    private String contactInfo;
    @JSONField(name = "contactWay")
    private String contactWay;
    @JSONField(name = "content")
    private String content;
    @JSONField(name = "deviceInfo")
    private SystemInfo deviceInfo;

    public DeviceInfo getClientInfo() {
        return clientInfo;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public String getContactWay() {
        return contactWay;
    }

    public String getContent() {
        return content;
    }

    public SystemInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setClientInfo(DeviceInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }

    public void setContactWay(String contactWay) {
        this.contactWay = contactWay;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDeviceInfo(SystemInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
