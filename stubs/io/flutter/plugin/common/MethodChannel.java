// Stand-in for Flutter's MethodChannel: a named channel between Android and the Dart side.
package io.flutter.plugin.common;

import io.flutter.embedding.engine.dart.DartExecutor;

public class MethodChannel {
   private final DartExecutor messenger;
   private final String name;

   public MethodChannel(DartExecutor messenger, String name) {
      this.messenger = messenger;
      this.name = name;
   }

   public void setMethodCallHandler(MethodCallHandler handler) {
      this.messenger.setMethodCallHandler(this.name, handler);
   }

   /**
    * Only records the call in received; Flutter's version sends it, encoded, to the Dart side.
    */
   public void invokeMethod(String method, Object arguments) {
      this.messenger.received.add(new MethodCall(method, arguments));
   }

   public interface MethodCallHandler {
      void onMethodCall(MethodCall call, Result result);
   }

   public interface Result {
      void success(Object result);

      void error(String errorCode, String errorMessage, Object errorDetails);

      void notImplemented();
   }
}
