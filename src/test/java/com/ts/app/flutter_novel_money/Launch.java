/*
 * Runs MainActivity once under Robolectric, steered by system properties, and prints what comes
 * back. It launches with a main intent, or with a view intent when view (and optionally type) is
 * set. It then sends each method in calls over the activity's channel, dispatches each key code in
 * keys and resolves each URI in path. If settings is set, it applies that JSON file and dumps the
 * public fields of three classes. Calls to Dart are printed last, after the main looper has run
 * one second forward, because some are posted with a delay.
 */
package com.ts.app.flutter_novel_money;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.net.TTHTTPNetwork;
import com.ss.ttvideoengine.setting.EngineSettingModel;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.SettingsManager;

/**
 * The start: `mvn -q test -Dtest=Launch`, with the optional properties the README names. It plays
 * the host's part, Android's and Dart's, around MainActivity and prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
   private static String[] list(String property) {
      String value = System.getProperty(property, "");
      // An absent or empty property gives no items; values are split on commas without trimming,
      // so "24, 25" yields " 25", which parseInt rejects.
      return value.isEmpty() ? new String[0] : value.split(",");
   }

   @Test
   public void launch() throws Exception {
      Intent intent = new Intent(Intent.ACTION_MAIN);
      if (System.getProperty("view") != null) {
         intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(System.getProperty("view")), System.getProperty("type"));
      }
      MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
      System.out.printf("navigation bar colour: #%08x%n", activity.getWindow().getNavigationBarColor());

      DartExecutor dart = activity.getFlutterEngine().getDartExecutor();
      for (String method : list("calls")) {
         System.out.println(method + " -> " + dart.send(activity.channelName, method, null));
         // Takes the next started intent off the queue, so an activity started by a call is
         // printed right after that call.
         Intent started = shadowOf(activity).getNextStartedActivity();
         if (started != null) {
            System.out.println("  started " + started.getAction());
         }
      }
      for (String key : list("keys")) {
         boolean consumed = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, Integer.parseInt(key)));
         System.out.println("key " + key + " -> " + (consumed ? "consumed" : "not consumed"));
      }
      for (String path : list("path")) {
         System.out.println(path + " -> " + activity.getPathFromUri(activity, Uri.parse(path)));
      }
      if (System.getProperty("settings") != null) {
         EngineSettingModel.getInstance();
         SettingsManager.update(new JSONObject(Files.readString(Paths.get(System.getProperty("settings")))));
         for (Class<?> type : new Class<?>[]{EngineSettingModel.class, TTHTTPNetwork.class, TTVideoEngine.class}) {
            for (Field field : type.getFields()) {
               // get(null) reads static fields only; a public instance field would make it throw
               // NullPointerException.
               System.out.println(type.getSimpleName() + "." + field.getName() + " = " + field.get(null));
            }
         }
      }

      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
      for (MethodCall call : dart.received) {
         System.out.println("to Dart: " + call.method + " " + call.arguments);
      }
   }
}
