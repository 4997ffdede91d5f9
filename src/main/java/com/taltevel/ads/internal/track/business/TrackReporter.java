/*
 * Turns ad lifecycle events into analytics calls. Each report method gets a record from
 * AdRecordFactory or from the Fb, Am or Af record builders, flattens it with toHashMap, sends it
 * through report under the record's category, and logs it with the tag "bs_track". Expiry,
 * load-error and show events dispatch on the ad source: 3 goes to FbRecord, 4, 10, 11, 12 and 15
 * go to AmRecord, and 7 goes to AfRecord. Any other source sends nothing.
 */
package com.taltevel.ads.internal.track.business;

import app.analytics.AnalyticsTracker;
import com.taltevel.ads.formats.AdItem;
import com.taltevel.ads.internal.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class TrackReporter {

    /**
     * The string map is copied into a new HashMap<String, Object> to match the parameter type of
     * logEventWithParams. A null param throws NullPointerException.
     */
    public static void report(String category, Map<String, String> param) {
        AnalyticsTracker.getInstance().logEventWithParams(category, new HashMap<String, Object>(param));
    }


    /**
     * A null adItem is not filtered here; the factory returns an empty AdRecord, and that record
     * is still reported.
     */
    public static void reportLoaded(AdItem adItem) {
        AdRecord record = AdRecordFactory.buildLoadedRecord(adItem);
        String category = record.getCategory();
        report(category, record.toHashMap());
        Logger.debug("bs_track", category + ": " + record.toString());
    }

    /**
     * Unlike reportLoaded, this method drops null items, because the expiry builders dereference
     * adItem directly.
     */
    public static void reportExpired(AdItem adItem) {
        if (adItem == null) {
            return;
        }
        if (adItem.getAdSource() == 3) {
            FbRecord record = FbRecord.buildAdExpiredFbRecord(adItem);
            String category = record.getCategory();
            report(category, record.toHashMap());
            Logger.debug("bs_track", "expiredNature, " + category + ": " + record.toString());
        } else if (adItem.getAdSource() == 4 || adItem.getAdSource() == 11 || adItem.getAdSource() == 10 || adItem.getAdSource() == 12 || adItem.getAdSource() == 15) {
            AmRecord record = AmRecord.buildAdExpiredAmRecord(adItem);
            String category = record.getCategory();
            report(category, record.toHashMap());
            Logger.debug("bs_track", "expiredNature, " + category + ": " + record.toString());
        } else if (adItem.getAdSource() == 7) {
            AfRecord record = AfRecord.buildAdExpiredAfRecord(adItem);
            String category = record.getCategory();
            report(category, record.toHashMap());
            Logger.debug("bs_track", "expiredNature, " + category + ": " + record.toString());
        }
    }

    /**
     * adUnitId goes to whichever id field the chosen record type has. For example, adSource 3
     * stores it as fbPlacementId and 10 stores it as adMobUnitId.
     */
    public static void reportLoadError(int pageId, int adSource, String adUnitId, int error, long loadTime) {
        if (adSource == 3) {
            FbRecord record = FbRecord.buildAdErrorFbRecord(pageId, adSource, adUnitId, error, loadTime);
            String category = record.getCategory();
            report(category, record.toHashMap());
            Logger.debug("bs_track", "failNature, " + category + ": " + record.toString());
        } else if (adSource == 4 || adSource == 11 || adSource == 10 || adSource == 12 || adSource == 15) {
            AmRecord amRecord = AmRecord.buildAdErrorAmRecord(pageId, adSource, adUnitId, error, loadTime);
            String category = amRecord.getCategory();
            report(category, amRecord.toHashMap());
            Logger.debug("bs_track", "failNature, " + category + ": " + amRecord.toString());
        } else if (adSource == 7) {
            AfRecord record = AfRecord.buildAdErrorAfRecord(pageId, adSource, adUnitId, error, loadTime);
            String category = record.getCategory();
            report(category, record.toHashMap());
            Logger.debug("bs_track", "failNature, " + category + ": " + record.toString());
        }
    }

    /**
     * adRecord must be non-null, so a null from AdRecordFactory.buildInstallRecord has to be
     * checked before this is called.
     */
    public static void reportRecord(AdRecord adRecord) {
        String category = adRecord.getCategory();
        report(category, adRecord.toHashMap());
        Logger.debug("bs_track", category + ": " + adRecord.toString());
    }

    /**
     * pageId is passed to buildErrorRecord as its fakePageId, and the resulting record carries
     * event code "9".
     */
    public static void reportRequestError(int pageId, long costTime, String msg) {
        AdRecord adRecord = AdRecordFactory.buildErrorRecord(pageId, costTime, msg);
        String category = adRecord.getCategory();
        report(category, adRecord.toHashMap());
        Logger.debug("bs_track", category + ": " + adRecord.toString());
    }

    /**
     * As with reportLoaded, a null item still produces an event through the empty fallback record.
     */
    public static void reportClick(AdItem adItem) {
        AdRecord record = AdRecordFactory.buildClickRecord(adItem);
        String category = record.getCategory();
        report(category, record.toHashMap());
        Logger.debug("bs_track", category + ": " + record.toString());
    }

    /**
     * Null items are skipped here too. The source branches repeat those in reportExpired,
     * reportLoadError and AdRecordFactory, so a new ad source must be added to each of them to be
     * reported consistently.
     */
    public static void reportShow(AdItem adItem) {
        if (adItem == null) {
            return;
        }
        if (adItem.getAdSource() == 3) {
            FbRecord fbRecord = FbRecord.buildAdShowFbRecord(adItem);
            String category = fbRecord.getCategory();
            report(category, fbRecord.toHashMap());
            Logger.debug("bs_track", "showNature, " + category + ": " + fbRecord.toString());
        } else if (adItem.getAdSource() == 4 || adItem.getAdSource() == 11 || adItem.getAdSource() == 10 || adItem.getAdSource() == 12 || adItem.getAdSource() == 15) {
            AmRecord amRecord = AmRecord.buildAdShowAmRecord(adItem);
            String category = amRecord.getCategory();
            report(category, amRecord.toHashMap());
            Logger.debug("bs_track", "showNature, " + category + ": " + amRecord.toString());
        } else if (adItem.getAdSource() == 7) {
            AfRecord afRecord = AfRecord.buildAdShowAfRecord(adItem);
            String category = afRecord.getCategory();
            report(category, afRecord.toHashMap());
            Logger.debug("bs_track", "showNature, " + category + ": " + afRecord.toString());
        }
    }
}
