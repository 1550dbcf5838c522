package push.sync.task;

import app.dispatch.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts one JSON message into a flat string map, tagging it as coming from the remote inbox.
 */
public class SyncResponseParser {
    /**
     * Returns null when there is no data key or when a JSONException is thrown. For example,
     * {"data":{"a":"1"}} with fromAppOpen true gives {a=1, moe_push_source=remote_inbox,
     * from_appOpen=true}.
     */
    public final Map<String, String> jsonPayloadToMap(JSONObject jsonObject, boolean fromAppOpen) {
        try {
            if (!jsonObject.has("data")) {
                return null;
            }
            JSONObject dataObject = jsonObject.getJSONObject("data");
            HashMap<String, String> map = new HashMap<>(dataObject.length());
            Iterator<String> keys = dataObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                map.put(next, dataObject.getString(next));
            }
            // These two entries are put after the copy, so they overwrite any data key with the
            // same name. The HashMap does not keep key order.
            map.put("moe_push_source", "remote_inbox");
            map.put("from_appOpen", Boolean.toString(fromAppOpen));
            return map;
        } catch (JSONException e) {
            Logger.error("PushAmp_ResponseParser jsonPayloadToMap() : Exception ", e);
            return null;
        }
    }
}
