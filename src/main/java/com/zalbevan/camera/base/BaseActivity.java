/*
 * Shared base activity that adds nothing to AppCompatActivity on its own.
 */
package com.zalbevan.camera.base;

public class BaseActivity extends androidx.appcompat.app.AppCompatActivity {
}
