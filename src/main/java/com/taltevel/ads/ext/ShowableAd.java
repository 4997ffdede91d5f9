/*
 * Contract for a loaded full-screen ad: a listener to receive its events and a show call reporting
 * whether it showed.
 */
package com.taltevel.ads.ext;

import android.content.Context;

import com.taltevel.ads.FullScreenAdListener;
import com.taltevel.ads.formats.AdItem;

public interface ShowableAd {

    void setDelegate(FullScreenAdListener delegate);

    boolean show(Context context, AdItem adItem);


}
