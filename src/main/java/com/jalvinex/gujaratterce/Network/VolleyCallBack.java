/*
 * Receives a request's result, either parsed JSON or an error message with the raw response body.
 */
package com.jalvinex.gujaratterce.Network;

import org.json.JSONException;
import org.json.JSONObject;

public interface VolleyCallBack {
    void onSuccess(JSONObject jsnobj) throws JSONException;

    void onError(String msg, String result) throws JSONException;
}
