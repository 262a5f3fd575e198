// Stand-in for the common SDK's remote settings, whose server push can't be had: update hands a
// payload to every listener as the settings server would.
package unnamed;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SettingsManager {
   private static final List<SettingUpdateListener> LISTENERS = new CopyOnWriteArrayList<>();

   public static void addUpdateListener(SettingUpdateListener listener) {
      LISTENERS.add(listener);
   }

   public static void update(JSONObject settings) {
      for (SettingUpdateListener listener : LISTENERS) {
         listener.onUpdated(settings);
      }
   }
}
