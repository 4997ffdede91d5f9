package com.zalbevan.camera.modules.settings.feedback;

import com.alibaba.fastjson.annotation.JSONField;
import com.zalbevan.camera.utility.EscapeProguard;

/**
 * Server reply to a feedback upload, parsed with fastjson. Status 0 means the feedback was taken.
 */
public class FeedbackResponse implements EscapeProguard {

    @JSONField(name = "status")
    private int status = -1;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
