/*
 * Opens HomeActivity as soon as it is created and finishes itself, so it does not stay on the back
 * stack.
 */
package com.zalbevan.camera.modules.intro;

import android.content.Intent;
import android.os.Bundle;

import com.zalbevan.camera.base.ToolbarActivity;
import com.zalbevan.camera.modules.home.HomeActivity;

public class SplashActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }
}
