// Stand-in for Flutter's DartExecutor, playing the Dart side: the start and the tests send method
// calls into a named channel through it, and it keeps each call that Android sends to Dart.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DartExecutor {
   private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
   /** Each call Android sent to Dart with invokeMethod, in order. */
   public final List<MethodCall> received = new ArrayList<>();

   public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
      this.handlers.put(channel, handler);
   }

   /**
    * Sends a call into the channel as Dart would and returns its answer: "success VALUE",
    * "error CODE MESSAGE" or "notImplemented" (also when the channel has no handler).
    */
   public String send(String channel, String method, Object arguments) {
      MethodChannel.MethodCallHandler handler = this.handlers.get(channel);
      if (handler == null) {
         return "notImplemented";
      }
      String[] answer = {null};
      handler.onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
         @Override
         public void success(Object result) {
            answer[0] = "success " + result;
         }

         @Override
         public void error(String code, String message, Object details) {
            answer[0] = "error " + code + " " + message;
         }

         @Override
         public void notImplemented() {
            answer[0] = "notImplemented";
         }
      });
      // A reply is seen only if the handler answers before returning; one that answers later or
      // never yields null here, whereas Flutter still delivers late replies.
      return answer[0];
   }
}
