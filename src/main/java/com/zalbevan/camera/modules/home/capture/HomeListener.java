/*
 * Callbacks between the capture screen and its host: sticker selection changes, forwarded key and
 * activity-result events, and a tip about a picture path.
 */
package com.zalbevan.camera.modules.home.capture;

import android.content.Intent;
import android.view.KeyEvent;

import com.zalbevan.camera.modules.home.filter.FilterConfig;

public interface HomeListener {
    void showTip(String picPath);

    void onStickerSelected(FilterConfig filterName);

    void onStickerCleared();

    boolean onKeyDown(int keyCode, KeyEvent event);

    void onHostActivityResult(int requestCode, int resultCode, Intent data);

    String getCurrentStickerId();
}
