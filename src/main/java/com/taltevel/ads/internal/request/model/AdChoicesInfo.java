/*
 * Holds the icon, link and text of an offer's adChoices block; parseAdChoices leaves all three
 * null when the reply has none.
 */
package com.taltevel.ads.internal.request.model;

public class AdChoicesInfo {
  private String icon;
  private String link;
  private String text;

  public String getIcon() {
    return icon;
  }

  public String getLink() {
    return link;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public void setLink(String link) {
    this.link = link;
  }

  public void setText(String text) {
    this.text = text;
  }
}
