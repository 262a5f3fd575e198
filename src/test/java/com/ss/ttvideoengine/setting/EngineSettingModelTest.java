/*
 * Checks how EngineSettingModel's static fields follow remote settings payloads delivered through
 * SettingsManager.update, and how it passes values on to TTHTTPNetwork and TTVideoEngine. All
 * these fields are static and outlive a single test. Every test therefore starts by sending the
 * full payload, so it begins from the same known values whatever ran before it.
 */
package com.ss.ttvideoengine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.net.TTHTTPNetwork;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.SettingsManager;

@RunWith(RobolectricTestRunner.class)
public class EngineSettingModelTest {
   /**
    * Unquoted keys and single-quoted strings parse because org.json's tokener is lenient; every
    * key appears once, each with a value other than its fallback.
    */
   private static final String FULL = "{buffer_timeout: 12, vod_top_host: ['a.example'], vod_top_host_v2: ['b.example', 'c.example'],"
         + " host_setlect_switch: true, http_retry_when_fail: {is_open: 1, time_out_sec: 9}, http_dns_first: 1,"
         + " enable_expired: 0, bytevc1_enable: 1, hardware_enable: 1}";

   @Before
   public void sendFullPayload() throws Exception {
      // Runs before update, since update only reaches listeners already added to SettingsManager.
      EngineSettingModel.getInstance();
      SettingsManager.update(new JSONObject(FULL));
   }

   @Test
   public void fullPayloadSetsEveryFieldAndTheNetwork() {
      assertEquals(12, EngineSettingModel.mBufferTimeOut);
      assertEquals("a.example", EngineSettingModel.mVodTopHostArray.optString(0));
      assertEquals(2, EngineSettingModel.mVodTopHostArrayV2.length());
      assertTrue(EngineSettingModel.mUseHostSelect);
      assertEquals(1, EngineSettingModel.mHttpRetryWhenFail);
      // Both retry values come from the nested http_retry_when_fail object: is_open 1 and
      // time_out_sec 9.
      assertEquals(9, EngineSettingModel.mMaxRetryTimeOut);
      assertEquals(1, EngineSettingModel.mHttpDnsFirst);
      assertEquals(0, EngineSettingModel.mEnableExpired);
      assertEquals(1, EngineSettingModel.mByteVC1Enable);
      assertEquals(1, EngineSettingModel.mHardwareEnable);
      assertEquals(1, TTHTTPNetwork.mRetryWhenFail);
      assertEquals(9, TTHTTPNetwork.mMaxRetryTimeOut);
      assertTrue(TTVideoEngine.mHTTPDNSFirst);
   }

   @Test
   public void emptyPayloadsChangeNothingAndMissingKeysFallBackButRetryValuesStay() throws Exception {
      // An empty object leaves everything as the setup left it, so a payload with no keys at all
      // is skipped rather than read as all keys missing.
      SettingsManager.update(new JSONObject());
      assertEquals(12, EngineSettingModel.mBufferTimeOut);
      assertTrue(TTVideoEngine.mHTTPDNSFirst);

      SettingsManager.update(new JSONObject("{unrelated: 1}"));
      // A non-empty payload that lacks the keys resets each field to its fallback: for example,
      // buffer timeout 12 becomes 30 and the DNS flag true becomes false.
      assertEquals(30, EngineSettingModel.mBufferTimeOut);
      assertNull(EngineSettingModel.mVodTopHostArray);
      assertNull(EngineSettingModel.mVodTopHostArrayV2);
      assertFalse(EngineSettingModel.mUseHostSelect);
      assertEquals(-1, EngineSettingModel.mHttpDnsFirst);
      assertEquals(1, EngineSettingModel.mEnableExpired);
      assertEquals(0, EngineSettingModel.mByteVC1Enable);
      assertEquals(0, EngineSettingModel.mHardwareEnable);
      assertFalse(TTVideoEngine.mHTTPDNSFirst);
      // The retry values keep 1 and 9 from setup, because a missing http_retry_when_fail leaves
      // them untouched.
      assertEquals(1, EngineSettingModel.mHttpRetryWhenFail);
      assertEquals(9, EngineSettingModel.mMaxRetryTimeOut);
      assertEquals(9, TTHTTPNetwork.mMaxRetryTimeOut);
   }
}
