package app.sdk.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of a request made through HttpClient; a null object means the request failed.
 */
public interface ResponseCallback {
    void onResponse(JSONObject object) throws JSONException;
}
