// Stand-in for the video engine SDK's InfoWrapper; the SDK is not served by any reachable registry.
package com.ss.ttvideoengine;

public class InfoWrapper {
   /** True when the common SDK's settings manager class loads. */
   public static boolean isCommonSDKExist() {
      try {
         Class.forName("unnamed.SettingsManager");
         return true;
      } catch (ClassNotFoundException e) {
         return false;
      }
   }
}
