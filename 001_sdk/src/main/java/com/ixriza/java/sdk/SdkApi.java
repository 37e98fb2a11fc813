/*
 * Contract shared by module clients, which take their settings through init.
 */
package com.ixriza.java.sdk;

import com.ixriza.java.sdk.common.SdkConfig;

public interface SdkApi {
  public void init(SdkConfig sdkConfig);
}
