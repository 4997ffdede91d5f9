package com.taltevel.ads.internal.track.business;

/**
 * Marker of the classes whose fields are written out as JSON; it declares no constants, so the
 * reflective field walk of BaseRecord sees only the record's own fields.
 */
public interface JSONConstants {
}
