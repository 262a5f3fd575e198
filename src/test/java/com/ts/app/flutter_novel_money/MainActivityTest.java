/*
 * Tests MainActivity under Robolectric. Each test builds a fresh, resumed activity and plays Dart
 * by sending calls into the ts_flutter_plugin channel, reading back a one-line answer. The calls
 * Android sent to Dart are read from the executor's received list. Delayed work is checked by
 * moving the paused main looper forward by exact amounts. The path test registers document
 * providers and an echoing content provider, so each URI shape resolves to a predictable string.
 */
package com.ts.app.flutter_novel_money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.KeyEvent;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
   private static ActivityController<MainActivity> launch(Intent intent) {
      // setup() drives create, start, postCreate, resume and visible, so the channel handler is
      // registered before get() returns.
      return Robolectric.buildActivity(MainActivity.class, intent).setup();
   }

   private static Intent view(String uri, String type) {
      return new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(uri), type);
   }

   private static DartExecutor dart(MainActivity activity) {
      return activity.getFlutterEngine().getDartExecutor();
   }

   private static String send(MainActivity activity, String method) {
      // This name must equal the one MainActivity registers; with any other name every method
      // answers notImplemented, because DartExecutor finds no handler.
      return dart(activity).send("ts_flutter_plugin", method, null);
   }

   private static List<String> toDart(MainActivity activity) {
      List<String> calls = new ArrayList<>();
      for (MethodCall call : dart(activity).received) {
         calls.add(call.method + " " + call.arguments);
      }
      return calls;
   }

   @Test
   public void startCreatesTheChannelAndColoursTheNavigationBar() {
      MainActivity activity = launch(null).get();
      assertNotNull(activity.getMethodChannel());
      // The navigation bar must carry colour resource u5 resolved through getColor, the value that
      // ImmersionBar's u1 sets on the window.
      assertEquals(activity.getColor(R.color.u5), activity.getWindow().getNavigationBarColor());
   }

   @Test
   public void channelAnswersDart() {
      MainActivity activity = launch(null).get();
      assertEquals("success broad", send(activity, "getProductFlavor"));
      assertEquals("success com.novelhkfy.broad.cert.pem", send(activity, "getAccessPem"));
      assertEquals("success 001", send(activity, "getChannel"));
      assertEquals("notImplemented", send(activity, "nothing"));
      // A null method name must also answer notImplemented rather than throw.
      assertEquals("notImplemented", send(activity, null));
   }

   @Test
   public void wirelessSettingOpensTheSettings() {
      MainActivity activity = launch(null).get();
      assertEquals("success true", send(activity, "onWirelessSetting"));
      // The call answers success true and starts the wireless settings screen;
      // getNextStartedActivity takes that intent off the queue.
      assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
   }

   @Test
   public void volumeKeysReachDartWhileTheListenerIsActive() {
      MainActivity activity = launch(null).get();
      send(activity, "activateVolumeKeyListener");
      // Codes 24 and 25 are KEYCODE_VOLUME_UP and KEYCODE_VOLUME_DOWN. While the listener is
      // active, their key-down events are consumed and each sends one call to Dart; key-up events
      // and other keys are neither consumed nor passed on.
      assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 24)));
      assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 25)));
      assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, 24)));
      assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
      send(activity, "deactivateVolumeKeyListener");
      assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 25)));
      assertEquals(List.of("onVolumeUpClick null", "onVolumeDownClick null"), toDart(activity));
   }

   @Test
   public void dxfFilesReachDartAfterASecond() {
      ActivityController<MainActivity> controller = launch(view("content://x/plan.dxf", "application/dxf"));
      MainActivity activity = controller.get();
      // Nothing reaches Dart at launch; the import, carrying the URI string as its argument,
      // arrives only after the main looper moves a full second.
      assertEquals(List.of(), toDart(activity));
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
      assertEquals(List.of("onFileImport content://x/plan.dxf"), toDart(activity));

      controller.newIntent(view("content://x/b.dxf", "application/dxf"));
      controller.newIntent(view("content://x/c.dwg", "application/acad"));
      controller.newIntent(view("content://x/d.txt", "text/plain"));
      // All three intents arrived at the same clock time, so 999 ms is one short of each one's
      // delay and nothing new has arrived yet.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
      assertEquals(1, toDart(activity).size());
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
      // b.dxf and the application/acad file c.dwg arrive in order, while the text/plain file is
      // never passed on.
      assertEquals(List.of("onFileImport content://x/plan.dxf", "onFileImport content://x/b.dxf",
            "onFileImport content://x/c.dwg"), toDart(activity));
   }

   /** Answers "_data" with what it was asked: the URI, then any selection and its arguments. */
   public static class DataProvider extends ContentProvider {
      @Override
      public boolean onCreate() {
         return true;
      }

      @Override
      public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
         // Columns come from the projection, so the single value comes back under whatever column
         // was asked for; MatrixCursor.addRow throws IllegalArgumentException if the projection
         // has more than one column.
         MatrixCursor cursor = new MatrixCursor(projection);
         String asked = selection == null ? uri.toString() : uri + " " + selection + " " + String.join(",", selectionArgs);
         cursor.addRow(new Object[]{asked});
         return cursor;
      }

      @Override
      public String getType(Uri uri) {
         return null;
      }

      @Override
      public Uri insert(Uri uri, ContentValues values) {
         return null;
      }

      @Override
      public int delete(Uri uri, String selection, String[] selectionArgs) {
         return 0;
      }

      @Override
      public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
         return 0;
      }
   }

   @Test
   public void pathsFromUris() {
      MainActivity activity = launch(null).get();
      ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
      for (String authority : new String[]{"com.android.externalstorage.documents",
            "com.android.providers.downloads.documents", "com.android.providers.media.documents"}) {
         ProviderInfo info = new ProviderInfo();
         info.authority = authority;
         info.packageName = activity.getPackageName();
         info.name = authority;
         packageManager.addOrUpdateProvider(info);
         // DocumentsContract.isDocumentUri accepts an authority only if a provider answering the
         // PROVIDER_INTERFACE intent is registered for it, so each document authority is
         // registered with that filter.
         packageManager.addIntentFilterForProvider(new ComponentName(info.packageName, info.name),
               new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
      }
      for (String authority : new String[]{"x", "downloads", "media"}) {
         // Content queries against x, downloads and media go to DataProvider, so each expected
         // value shows the URI and selection that the lookup used.
         Robolectric.setupContentProvider(DataProvider.class, authority);
      }

      assertEquals("/sdcard/a.dxf", activity.getPathFromUri(activity, Uri.parse("file:///sdcard/a.dxf")));
      assertEquals("content://x/plan.dxf", activity.getPathFromUri(activity, Uri.parse("content://x/plan.dxf")));
      assertEquals(Environment.getExternalStorageDirectory() + "/Download/a.dxf", activity.getPathFromUri(activity,
            DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:Download/a.dxf")));
      // Only the primary volume maps to external storage: primary:Download/a.dxf becomes that
      // directory plus /Download/a.dxf, and any other volume id gives null.
      assertNull(activity.getPathFromUri(activity,
            DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "1A2B-3C4D:a.dxf")));
      assertEquals("content://downloads/public_downloads/42", activity.getPathFromUri(activity,
            DocumentsContract.buildDocumentUri("com.android.providers.downloads.documents", "42")));
      assertNull(activity.getPathFromUri(activity,
            DocumentsContract.buildDocumentUri("com.android.providers.downloads.documents", "msf:42")));
      assertNull(activity.getPathFromUri(activity,
            DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "document:7")));
      // The part before the colon picks the media table and the part after it is the _id argument:
      // image:7 queries external images with _id=? and 7, while the type document gives null.
      assertEquals("content://media/external/images/media _id=? 7", activity.getPathFromUri(activity,
            DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "image:7")));
      assertNull(activity.getPathFromUri(activity, Uri.parse("http://x/a.dxf")));
   }
}
