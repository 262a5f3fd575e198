// Stand-in for Flutter's FlutterFragmentActivity; the Flutter engine is not served by any reachable registry.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Extends plain Activity, where Flutter's class extends androidx's FragmentActivity, and its
 * engine runs no Dart code.
 */
public class FlutterFragmentActivity extends Activity {
   private FlutterEngine flutterEngine;

   /** Creates the engine and hands it to configureFlutterEngine before the subclass's own code runs. */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.flutterEngine = new FlutterEngine();
      this.configureFlutterEngine(this.flutterEngine);
   }

   public void configureFlutterEngine(FlutterEngine flutterEngine) {
   }

   public FlutterEngine getFlutterEngine() {
      return this.flutterEngine;
   }
}
