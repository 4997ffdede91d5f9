/*
 * Models a date header for the gallery list: a timestamp, a day or month type, and a title
 * formatted from them with the application context. setMilliSeconds recomputes the title so it
 * keeps matching the timestamp.
 */
package com.zalbevan.camera.modules.gallery.model;

import android.content.Context;
import android.text.format.DateUtils;

import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.R;
import com.zalbevan.camera.utility.EscapeProguard;

public class DateSection implements EscapeProguard {
    public static final int TYPE_DAY = 0;
    public static final int TYPE_MONTH = 1;

    private int type;
    public long milliSeconds;
    public String formatedTitle;

    public DateSection(long milliSeconds,int type) {
        this.milliSeconds = milliSeconds;
        this.type=type;
        updateFormatedTitle(milliSeconds,type);
    }

    private void updateFormatedTitle(long milliSeconds,int type) {
        Context context = CameraApp.getInstance();
        // A timestamp on today's date reads as the today string whatever the type. Otherwise
        // TYPE_DAY shows the date and any other type shows month and year, both in the device
        // locale.
        if(DateUtils.isToday(milliSeconds)){
            formatedTitle =context.getResources().getString(R.string.today);
        }else if(type==TYPE_DAY) {
            formatedTitle = DateUtils.formatDateTime(context, milliSeconds, DateUtils.FORMAT_SHOW_DATE);
        }else{
            formatedTitle = DateUtils.formatDateTime(context, milliSeconds, DateUtils.FORMAT_SHOW_YEAR|DateUtils.FORMAT_NO_MONTH_DAY);
        }
        String message = "updateFormatedTitle:"+ formatedTitle;

    }


    public String getFormatedTitle() {
        return formatedTitle;
    }

    /**
     * Equality stays by identity, so two headers with the same time and type are still unequal.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    public long getMilliSeconds() {
        return milliSeconds;
    }

    public void setMilliSeconds(long milliSeconds) {
        this.milliSeconds = milliSeconds;
        updateFormatedTitle(milliSeconds,type);

    }
}
