/*
 * Names of the analytics events AdEventTracker sends; the fields are static and non-final, and the
 * tracker reads them on every send.
 */
package com.taltevel.ads.internal.event;

public class EventNames {
    public static String adLoadEvent = "event_ad_load";
    public static String adShowEvent = "event_ad_show";
    public static String adClickEvent = "event_ad_click";
    public static String adShowFbEvent = "event_ad_show_fb";
    public static String adClickFbEvent = "event_ad_click_fb";
    public static String adSandwichLoadResultFbEvent = "event_ad_sandwich_load_result_fb";
    public static String adSandwichLoadResultEvent = "event_ad_sandwich_load_result";
}
