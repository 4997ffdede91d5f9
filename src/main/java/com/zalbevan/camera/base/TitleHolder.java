/*
 * Declares one setter for anything that can display a title.
 */
package com.zalbevan.camera.base;

public interface TitleHolder {
  void setTitle(CharSequence title);

}
