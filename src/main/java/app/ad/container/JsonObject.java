/*
 * A JSONObject whose getters fall back to a default instead of throwing, so commands can read
 * partial messages; putInt puts an int under a typed name.
 */
package app.ad.container;

import org.json.JSONException;
import org.json.JSONObject;

/** JSON data of a message; its getters give 0, "" or false for a missing key instead of throwing. */
public class JsonObject extends JSONObject {
    @Override
    public int getInt(String key) {
        return optInt(key);
    }

    @Override
    public String getString(String key) {
        return optString(key);
    }

    @Override
    public boolean getBoolean(String key) {
        return optBoolean(key);
    }

    @Override
    public double getDouble(String key) {
        // The fallback is given as 0 because optDouble alone gives NaN for a missing key.
        return optDouble(key, 0);
    }

    public void putInt(String key, int value) throws JSONException {
        put(key, value);
    }
}
