// Stand-in for the video engine SDK's TTHTTPNetwork: it keeps the retry values it is given.
package com.ss.ttvideoengine.net;

public class TTHTTPNetwork {
   public static int mMaxRetryTimeOut;
   public static int mRetryWhenFail;

   public static void setMaxRetryTimeOut(int maxRetryTimeOut) {
      mMaxRetryTimeOut = maxRetryTimeOut;
   }

   public static void isRetryWhenFail(int retryWhenFail) {
      mRetryWhenFail = retryWhenFail;
   }
}
