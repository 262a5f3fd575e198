/*
 * Hosts the Flutter UI and links it to Android over one method channel that configureFlutterEngine
 * creates. Flutter calls in to read fixed flavor, certificate and channel strings, to switch
 * volume-key capture on or off, and to open wireless settings. The activity calls out to Flutter
 * on volume key presses and when a view intent for a dxf or acad file arrives, either at launch or
 * later. handleMethodCall and dispatchKeyEvent share the volume flag. The URI helpers resolve
 * document, content and file URIs to filesystem paths through the _data column.
 */
package com.ts.app.flutter_novel_money;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.KeyEvent;

import com.gyf.immersionbar.ImmersionBar;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class MainActivity extends FlutterFragmentActivity {
   /**
    * Null until configureFlutterEngine runs; every outbound call checks it first, so events raised
    * before then are dropped.
    */
   public MethodChannel methodChannel;
   public final String channelName = "ts_flutter_plugin";
   public boolean volumeKeyListenerEnabled;

   /**
    * Each handled case replies exactly once and returns. A null or unknown method name falls
    * through to notImplemented, so the Dart caller gets a not-implemented result instead of
    * hanging.
    */
   public static final void handleMethodCall(MainActivity activity, MethodCall call, MethodChannel.Result result) {
      String method = call.method;
      if (method != null) {
         switch (method) {
         case "getProductFlavor":
            result.success("broad");
            return;
         case "getAccessPem":
            result.success("com.novelhkfy.broad.cert.pem");
            return;
         case "activateVolumeKeyListener":
            activity.volumeKeyListenerEnabled = true;
            result.success(null);
            return;
         case "getChannel":
            // getChannelCode ignores its context, so this always replies "001".
            result.success(activity.getChannelCode(activity));
            return;
         case "deactivateVolumeKeyListener":
            activity.volumeKeyListenerEnabled = false;
            result.success(null);
            return;
         case "onWirelessSetting":
            activity.openWirelessSettings();
            result.success(true);
            return;
         default:
            break;
         }
      }

      result.notImplemented();
   }

   @Override
   @SuppressLint({"RestrictedApi"})
   public boolean dispatchKeyEvent(KeyEvent event) {
      // Only key-down events of the volume keys are consumed. While the
      // listener is enabled, these keys return true even when no channel exists yet, so the system
      // never sees them. Key-up events always fall through to super.
      if (this.volumeKeyListenerEnabled && event.getAction() == KeyEvent.ACTION_DOWN) {
         int keyCode = event.getKeyCode();
         // Volume up is handled in the else branch. A key that is neither volume key falls out of
         // both branches and reaches super.
         if (keyCode != KeyEvent.KEYCODE_VOLUME_UP) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
               MethodChannel channel = this.methodChannel;
               if (channel != null) {
                  channel.invokeMethod("onVolumeDownClick", null);
               }

               return true;
            }
         } else {
            MethodChannel channel = this.methodChannel;
            if (channel != null) {
               channel.invokeMethod("onVolumeUpClick", null);
            }

            return true;
         }
      }

      return super.dispatchKeyEvent(event);
   }

   /**
    * Returns a fixed code; the context is never read.
    */
   public final String getChannelCode(Context context) {
      return "001";
   }

   public final MethodChannel getMethodChannel() {
      return this.methodChannel;
   }

   /**
    * Always true, so only DocumentsContract.isDocumentUri decides whether getPathFromUri takes its
    * document branch.
    */
   public final boolean isDocumentProviderSupported() {
      return true;
   }

   /**
    * Each of these three checks compares the authority exactly; a null authority gives false.
    */
   public final boolean isDownloadsDocument(Uri uri) {
      return Intrinsics.areEqual("com.android.providers.downloads.documents", uri.getAuthority());
   }

   public final boolean isExternalStorageDocument(Uri uri) {
      return Intrinsics.areEqual("com.android.externalstorage.documents", uri.getAuthority());
   }

   public final boolean isMediaDocument(Uri uri) {
      return Intrinsics.areEqual("com.android.providers.media.documents", uri.getAuthority());
   }

   /**
    * Returns the _data value from the first row, or null when the query gives no cursor or no
    * rows. The finally block closes the cursor on every path, including the early return.
    * getColumnIndexOrThrow throws if the result has no _data column.
    */
   public final String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
      String[] projection = new String[]{"_data"};
      Cursor cursor = null;
      try {
         ContentResolver resolver = context.getContentResolver();
         // A null uri throws a NullPointerException here, before any query runs.
         Intrinsics.checkNotNull(uri);
         cursor = resolver.query(uri, projection, selection, selectionArgs, (String)null);
         if (cursor != null && cursor.moveToFirst()) {
            return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
         }
      } finally {
         if (cursor != null) {
            cursor.close();
         }
      }

      return null;
   }

   /**
    * Picks a strategy by URI kind: document URIs from the three known providers first, then plain
    * content URIs queried directly, then file URIs returned as their path. Any other URI gives
    * null.
    */
   public final String getPathFromUri(Context context, Uri uri) {
      if (this.isDocumentProviderSupported() && DocumentsContract.isDocumentUri(context, uri)) {
         if (this.isExternalStorageDocument(uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // For the document ID "primary:Download/a.dxf" the split gives ["primary",
            // "Download/a.dxf"], so the method returns the external storage root plus
            // "/Download/a.dxf".
            List<String> parts = new Regex(":").split(docId, 0);
            // drop trailing empty segments
            Collection trimmed = null;
            if (!parts.isEmpty()) {
               ListIterator<String> iterator = parts.listIterator(parts.size());
               while (iterator.hasPrevious()) {
                  if (iterator.previous().length() != 0) {
                     // After previous(), nextIndex is the index of the last non-empty segment, so
                     // take keeps it and everything before it. For example, ["a", "b", ""] stops
                     // at index 1 and keeps two items.
                     trimmed = CollectionsKt.take(parts, iterator.nextIndex() + 1);
                     break;
                  }
               }
            }

            if (trimmed == null) {
               // If every segment is empty, trimmed stays null and an empty list is used instead.
               trimmed = CollectionsKt.emptyList();
            }

            String[] segments = (String[])trimmed.toArray(new String[0]);
            // The volume name is compared ignoring case, and only the primary volume is mapped; a
            // document on any other volume returns null. Without a second segment the result is
            // the bare root plus a slash.
            if (StringsKt.equals("primary", segments[0], true)) {
               return Environment.getExternalStorageDirectory().toString() + "/" + (segments.length > 1 ? segments[1] : "");
            }

            return null;
         } else if (this.isDownloadsDocument(uri)) {
            String id = DocumentsContract.getDocumentId(uri);
            Uri downloadsUri = Uri.parse("content://downloads/public_downloads");
            // Only a numeric downloads document ID is resolved; any other ID returns null.
            Long number = StringsKt.toLongOrNull(id);
            if (number == null) {
               return null;
            }
            Uri contentUri = ContentUris.withAppendedId(downloadsUri, number);
            return this.queryDataColumn(context, contentUri, (String)null, (String[])null);
         } else if (!this.isMediaDocument(uri)) {
            return null;
         } else {
            String docId = DocumentsContract.getDocumentId(uri);
            List<String> parts = new Regex(":").split(docId, 0);
            // drop trailing empty segments
            Collection trimmed = null;
            if (!parts.isEmpty()) {
               ListIterator<String> iterator = parts.listIterator(parts.size());
               while (iterator.hasPrevious()) {
                  if (iterator.previous().length() != 0) {
                     trimmed = CollectionsKt.take(parts, iterator.nextIndex() + 1);
                     break;
                  }
               }
            }

            if (trimmed == null) {
               trimmed = CollectionsKt.emptyList();
            }

            String[] segments = (String[])trimmed.toArray(new String[0]);
            // For a media ID such as "image:17" the type is "image", and segments[1], "17",
            // becomes the _id selection argument against that media table.
            String type = segments[0];
            Uri contentUri;
            // This switches on hashCode and then confirms with equals, which is how a string
            // switch is matched. Each matching type returns from inside its case; any other
            // type returns null.
            switch(type.hashCode()) {
            case 93166550:
               if (type.equals("audio")) {
                  contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                  return this.queryDataColumn(context, contentUri, "_id=?", new String[]{segments[1]});
               }
               break;
            case 100313435:
               if (type.equals("image")) {
                  contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                  return this.queryDataColumn(context, contentUri, "_id=?", new String[]{segments[1]});
               }
               break;
            case 112202875:
               if (type.equals("video")) {
                  contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                  return this.queryDataColumn(context, contentUri, "_id=?", new String[]{segments[1]});
               }
            }

            return null;
         }
      } else {
         // Both scheme checks ignore case, and a null scheme matches neither.
         if (StringsKt.equals("content", uri.getScheme(), true)) {
            return this.queryDataColumn(context, uri, (String)null, (String[])null);
         }

         if (StringsKt.equals("file", uri.getScheme(), true)) {
            return uri.getPath();
         }

         return null;
      }
   }

   public final void handleIntent(Intent intent) {
      Uri data = intent.getData();
      String action = intent.getAction();
      String type = intent.getType();
      // Only VIEW intents qualify, and only when the MIME type contains "dxf" (matched
      // case-sensitively) or is exactly application/acad.
      if (action != null && "android.intent.action.VIEW".equals(action) && type != null && (StringsKt.contains(type, "dxf", false) || "application/acad".equals(type))) {
         // The send runs one second later on the current thread's looper. If the channel is still
         // null at that point, sendFileImport drops the URI.
         if (data != null) {
            (new Handler()).postDelayed(() -> sendFileImport(this, data), 1000L);
         }

      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Intent intent = this.getIntent();
      // Handles the launch intent; later intents sent to an existing instance arrive through
      // onNewIntent.
      this.handleIntent(intent);
      ImmersionBar.with(this).l3().u1(R.color.u5).T2(true).a1();
   }

   @Override
   public void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      this.handleIntent(intent);
   }

   /**
    * Replaces the channel used for volume and file-import events; passing null silences them.
    */
   public final void setMethodChannel(MethodChannel channel) {
      this.methodChannel = channel;
   }

   @Override
   public void configureFlutterEngine(FlutterEngine flutterEngine) {
      GeneratedPluginRegistrant.registerWith(flutterEngine);
      // This single channel carries both directions: incoming calls go to handleMethodCall, and
      // the stored field is used for outbound volume and file-import events.
      MethodChannel channel = new MethodChannel(flutterEngine.getDartExecutor(), this.channelName);
      this.methodChannel = channel;
      channel.setMethodCallHandler((call, result) -> handleMethodCall(this, call, result));
   }

   public final void openWirelessSettings() {
      // startActivity throws if no activity handles this action, and the caller replies true only
      // after it returns.
      Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
      this.startActivity(intent);
   }

   /**
    * Sends the URI's string form rather than a resolved path; if no channel exists yet, the event
    * is dropped.
    */
   public static final void sendFileImport(MainActivity activity, Uri uri) {
      MethodChannel channel = activity.methodChannel;
      if (channel != null) {
         channel.invokeMethod("onFileImport", uri.toString());
      }

   }
}
