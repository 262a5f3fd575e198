// Stand-in for the video engine SDK's log: it writes to android.util.Log.
package com.ss.ttvideoengine.utils;

import android.util.Log;

public class TTVideoEngineLog {
   public static void d(String tag, String message) {
      Log.d(tag, message);
   }
}
