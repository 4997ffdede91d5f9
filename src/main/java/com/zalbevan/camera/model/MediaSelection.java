/*
 * Links a gallery media entry to a position index; the media is fixed at construction, while
 * setIndex can move the index in place.
 */
package com.zalbevan.camera.model;

import com.zalbevan.camera.modules.gallery.model.MediaInfo;

public class MediaSelection {
  private MediaInfo media;
  private int index;

  public MediaSelection(MediaInfo mediaInfo, int index) {
    this.media = mediaInfo;
    this.index = index;
  }

  public MediaInfo getMedia() {
    return media;
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }
}
