/*
 * Holds process-wide static values for the ad code: a fixed vendor key, an adapter registry that
 * is only read here, and an application context that callers must set before reading it.
 */
package com.taltevel.ads;

import android.content.Context;

public class AdsGlobals {
  private static String vendorKey = "oema3100";
  private static AdBase adapterRegistry;
  private static Context appContext;

  public static String getVendorKey(){
    return vendorKey;
  }
  public static AdBase getAdapterRegistry(){
    return adapterRegistry;
  }
  public static Context getAppContext(){
    return appContext;
  }
  public static void setAppContext(Context context){
    appContext = context;
  }
}
