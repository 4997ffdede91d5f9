package com.zalbevan.camera.modules.home.capture;

import androidx.annotation.DrawableRes;

/**
 * One entry of the "more" menu: its type (1 light, 2 touch shooting, 3 timer, 4 blur, 5 vignette,
 * 6 settings), icon and title.
 */
public class SwitchItemViewModel {
    private final int type;
    private final int icon;
    private final String title;

    public SwitchItemViewModel(int type, @DrawableRes int icon, String title) {
        this.type = type;
        this.icon = icon;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
