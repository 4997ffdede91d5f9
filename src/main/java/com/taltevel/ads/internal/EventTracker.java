/*
 * Interface for logging named events with string parameters, one deprecated.
 */
package com.taltevel.ads.internal;

import java.util.Map;

public interface EventTracker {
  void logEvent(String eventName, Map<String, String> values);
  @Deprecated
  void logEventLegacy(String eventName, Map<String, String> values);
}
