// Stand-in for the video engine SDK's TTVideoEngine: it keeps the HTTP DNS flag it is given.
package com.ss.ttvideoengine;

public class TTVideoEngine {
   public static boolean mHTTPDNSFirst;

   public static void setHTTPDNSFirst(boolean httpDnsFirst) {
      mHTTPDNSFirst = httpDnsFirst;
   }
}
