/*
 * Inherits all of HomeActivity's behaviour without adding or overriding anything.
 */
package com.zalbevan.camera.modules.home;

public class CaptureActivity extends HomeActivity {
}
