// Stand-in for the common SDK's remote settings listener.
package unnamed;

import org.json.JSONObject;

public interface SettingUpdateListener {
   void onUpdated(JSONObject settings);
}
