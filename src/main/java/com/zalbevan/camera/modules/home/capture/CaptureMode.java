/*
 * Names the two kinds of capture: video recording and still photos.
 */
package com.zalbevan.camera.modules.home.capture;

public enum CaptureMode {
    VIDEO,  //视频拍摄
    PHOTOGRAPH //照片拍摄
}
