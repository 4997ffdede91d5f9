/*
 * The two outcomes of the upgrade dialog, ignore or update; UpgradeDialogActivity implements both
 * to close itself.
 */
package com.zalbevan.camera.modules.upgrade;

public interface UpgradeCallback {
    void onIgnore();

    void onUpdate();
}
