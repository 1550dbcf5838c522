/*
 * Mutable holder whose json field starts as an empty JSONObject, not null.
 */
package app.payload;

import org.json.JSONObject;

public class JsonPayload
{
    public JSONObject json = new JSONObject();
}
