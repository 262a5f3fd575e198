/*
 * Holds engine settings in static fields with built-in defaults and refreshes them whenever the
 * settings manager pushes an update. The singleton's constructor registers the update listener,
 * and only when the common SDK is present, so nothing refreshes until getInstance has run once.
 * Each non-empty update overwrites the fields from the JSON. It then pushes the retry timeout, the
 * retry switch and the HTTP DNS preference into the network and engine classes.
 */
package com.ss.ttvideoengine.setting;

import com.ss.ttvideoengine.InfoWrapper;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.net.TTHTTPNetwork;
import com.ss.ttvideoengine.utils.TTVideoEngineLog;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.SettingUpdateListener;
import unnamed.SettingsManager;

public class EngineSettingModel {
   public static int mBufferTimeOut = 30;
   public static int mByteVC1Enable = 0;
   public static int mEnableExpired = 1;
   public static int mHardwareEnable = 0;
   public static int mHttpDnsFirst = -1;
   public static int mHttpRetryWhenFail = -1;
   private static EngineSettingModel mInstance;
   public static int mMaxRetryTimeOut = -1;
   public static boolean mUseHostSelect = false;
   public static JSONArray mVodTopHostArray;
   public static JSONArray mVodTopHostArrayV2;

   private EngineSettingModel() {
      if (InfoWrapper.isCommonSDKExist()) {
         SettingsManager.addUpdateListener(new SettingUpdateListener() {
            @Override
            public void onUpdated(JSONObject settings) {
               TTVideoEngineLog.d("EngineSettingModel", settings.toString());
               EngineSettingModel.this.onSettingUpdated(settings);
            }
         });
      }

   }

   /**
    * Double-checked locking: once the instance exists the unlocked check skips the lock, and the
    * second check inside the lock keeps two threads from each constructing an instance and
    * registering a listener.
    */
   public static EngineSettingModel getInstance() {
      if (mInstance == null) {
         synchronized (EngineSettingModel.class) {
            if (mInstance == null) {
               mInstance = new EngineSettingModel();
            }
         }
      }
      return mInstance;
   }

   private void onSettingUpdated(JSONObject settings) {
      // A null or empty object leaves every field, and the network and engine settings, unchanged.
      if (settings != null && settings.length() > 0) {
         mBufferTimeOut = settings.optInt(TTVideoEngineSettingModel.KEY_BUFFER_TIMEOUT, 30);
         mVodTopHostArray = settings.optJSONArray(TTVideoEngineSettingModel.KEY_VOD_TOP_HOST);
         mVodTopHostArrayV2 = settings.optJSONArray(TTVideoEngineSettingModel.KEY_VOD_TOP_HOST_V2);
         mUseHostSelect = settings.optBoolean(TTVideoEngineSettingModel.KEY_HOST_SETLECT_SWITCH);
         JSONObject retrySettings = settings.optJSONObject(TTVideoEngineSettingModel.KEY_HTTP_RETRY_WHEN_FAIL);
         // When the retry object is absent, both retry fields keep their earlier values instead of
         // falling back to -1, and those kept values are still forwarded below.
         if (retrySettings != null) {
            mHttpRetryWhenFail = retrySettings.optInt("is_open", -1);
            mMaxRetryTimeOut = retrySettings.optInt("time_out_sec", -1);
         }

         mHttpDnsFirst = settings.optInt(TTVideoEngineSettingModel.KEY_HTTP_DNS_FIRST, -1);
         mEnableExpired = settings.optInt(TTVideoEngineSettingModel.KEY_ENABLE_EXPIRED, 1);
         mByteVC1Enable = settings.optInt(TTVideoEngineSettingModel.KEY_BYTEVC1_ENABLE, 0);
         mHardwareEnable = settings.optInt(TTVideoEngineSettingModel.KEY_HARDWARE_ENABLE, 0);
         // HTTP DNS is turned on only when the setting is exactly 1, so the -1 default turns it
         // off.
         TTHTTPNetwork.setMaxRetryTimeOut(mMaxRetryTimeOut);
         TTHTTPNetwork.isRetryWhenFail(mHttpRetryWhenFail);
         TTVideoEngine.setHTTPDNSFirst(mHttpDnsFirst == 1);
      }

   }
}
