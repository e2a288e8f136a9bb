/*
 * Wraps Volley string requests so callers get either a parsed JSON object or an error message
 * through VolleyCallBack. makeJsonObjReq checks connectivity, builds a request with bearer-token
 * and API-key headers and form parameters taken from the caller's map, turns off caching, sets the
 * timeout and retry policy, and queues the request on the shared VolleySingleton queue. A
 * successful body is parsed into a JSONObject. A parse failure, a Volley error or no connection
 * all go through goToPage, which passes a user-facing message and the raw error body, or an empty
 * string, to onError. Separate helpers decode an image file and re-encode it as PNG bytes.
 */
package com.jalvinex.gujaratterce.Network;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalvinex.gujaratterce.Utility.ApplicationUtils;
import com.jalvinex.gujaratterce.Utility.Constants;
import com.jalvinex.gujaratterce.Utility.Loger;
import com.jalvinex.gujaratterce.Utility.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtility {

    private static final String TAG = "ContentValues";
    public static String API_Version = "v1";
    public static final String appPref = "appPref";
    private static double regOTP = 0.1;
    private static int regStep1 = 1;
    private static int regStep2 = 2;
    private static int OK = 200;
    private static int CONFLICT = 409;
    private static int SERVICE_UNDER_MAINTENANCE = 410;
    private static int FORBIDDEN = 403;
    private static int UNAUTHORIZED = 401;
    private static int BADREQUEST = 400;
    private static int NOTFOUND = 404;
    private static int METHOD_TYPE_NOT_FOUND = 405;
    private static int PARTIAL_CONTENT = 206;
    private static int UNSUPORTED_MEDIA_TYPE = 415;
    private static int INTERNAL_SERVER_ERROE = 500;
    private static SharedPreferences sharedPreferences;

    /**
     * Volley calls both listeners on the main thread. data is not copied here; getParams reads it
     * when Volley builds the body, so it must be non-null by then.
     */
    public static void makeJsonObjReq(final String url, int METHOD_TYPE, final ArrayMap<String, String> data, final VolleyCallBack volleyCallBack, final Context context) {
        if (Utils.internet_Connection()) {
            StringRequest strreq = new StringRequest(METHOD_TYPE, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Loger.Log("onResponse Main: ", response);
                            try {
                                // If the body is not JSON, or onSuccess throws a JSONException,
                                // onError gets the server-error message with an empty result.
                                JSONObject ojn = new JSONObject(response);
                                volleyCallBack.onSuccess(ojn);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Passing a null response makes goToPage hand onError an empty
                                // result string.
                                goToPage(volleyCallBack, "Something went wrong. Please retry after sometime!!", null);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // message stays null for any VolleyError type not listed below, such as a
                    // parse error, so onError can receive a null msg. AuthFailureError and
                    // TimeoutError get the connection text too.
                    String message = null;
                    if (error instanceof NetworkError) {
                        message = "Please check your internet connection";
                    } else if (error instanceof ServerError) {
                        message = "Something went wrong. Please retry after sometime!!";
                    } else if (error instanceof AuthFailureError) {
                        message = "Please check your internet connection";
                    } else if (error instanceof NoConnectionError) {
                        message = "Please check your internet connection";
                    } else if (error instanceof TimeoutError) {
                        message = "Please check your internet connection";
                    }
                    // networkResponse is null when no HTTP response arrived, for example on a
                    // timeout or when there is no connection.
                    final NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse != null) {

                        final int status_code = networkResponse.statusCode;

                        // new String(byte[]) decodes with the platform default charset, which is
                        // UTF-8 on Android.
                        String responseBody = new String(networkResponse.data);
                        Loger.Log(TAG, "onErrorResponse: " + responseBody);
                        // The listed status codes log their own line. Any other code, such as 502,
                        // falls to default, which reaches the callback the same way.
                        switch (status_code) {
                            case 400: {
                                // The error code is used only for logging; it is null when the
                                // body is not JSON or has no lower-case "status" key.
                                final String ReturnErrorCode = GetErrorCode(responseBody);
                                Loger.Log(TAG, "Status code Error: BADREQUEST error code String : " + ReturnErrorCode);
                                goToPage(volleyCallBack, message, networkResponse);
                                break;
                            }
                            case 401: {
                                final String ReturnErrorCode = GetErrorCode(responseBody);
                                Loger.Log(TAG, "Status code Error: UNAUTHORIZED error code String : " + ReturnErrorCode);
                                goToPage(volleyCallBack, message, networkResponse);
                                break;
                            }

                            case 403: {
                                final String ReturnErrorCode = GetErrorCode(responseBody);
                                Loger.Log(TAG, "Status code Error: FORBIDDEN error code String : " + ReturnErrorCode);
                                goToPage(volleyCallBack, message, networkResponse);
                                break;
                            }
                            case 404: {
                                final String ReturnErrorCode = GetErrorCode(responseBody);
                                Loger.Log(TAG, "Status code Error: NOTFOUND error code String : " + ReturnErrorCode);
                                goToPage(volleyCallBack, message, networkResponse);
                                break;
                            }
                            case 405: {
                                final String ReturnErrorCode = GetErrorCode(responseBody);
                                Loger.Log(TAG, "Status code Error: METHOD_TYPE_NOT_FOUND error code String : " + ReturnErrorCode);
                                goToPage(volleyCallBack, message, networkResponse);
                                break;
                            }
                            case 409: {
                                final String ReturnErrorCode = GetErrorCode(responseBody);
                                Loger.Log(TAG, "Status code Error: CONFLICT error code String : " + ReturnErrorCode);
                                goToPage(volleyCallBack, message, networkResponse);
                                break;
                            }
                            case 410: {
                                final String ReturnErrorCode = GetErrorCode(responseBody);
                                Loger.Log(TAG, "Status code Error: SERVICE_UNDER_MAINTENANCE error code String : " + ReturnErrorCode);
                                goToPage(volleyCallBack, message, networkResponse);
                                break;
                            }
                            case 415: {
                                final String ReturnErrorCode = GetErrorCode(responseBody);
                                Loger.Log(TAG, "Status code Error: UNSUPORTED_MEDIA_TYPE error code String : " + ReturnErrorCode);
                                goToPage(volleyCallBack, message, networkResponse);
                                break;
                            }
                            case 500: {
                                final String ReturnErrorCode = GetErrorCode(responseBody);
                                Loger.Log(TAG, "Status code Error: INTERNAL_SERVER_ERROE error code String : " + ReturnErrorCode);
                                goToPage(volleyCallBack, message, networkResponse);
                                break;
                            }
                            case 503: {
                                final String ReturnErrorCode = GetErrorCode(responseBody);
                                Loger.Log(TAG, "Maintenance : " + ReturnErrorCode);
                                goToPage(volleyCallBack, message, networkResponse);
                                break;
                            }
                            default:
                                goToPage(volleyCallBack, message, networkResponse);
                                break;
                        }
                    } else {
                        goToPage(volleyCallBack, message, networkResponse);
                    }
                }
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // The map built below is what Volley sends, so these two headers are the only
                    // ones this request sets.
                    super.getHeaders().remove("Authorization"); // Removes default "Authorization" Header.
                    Map<String, String> param = new HashMap<>();
                    // Constants.TOKEN is read each time the headers are built, so a token changed
                    // before the request is sent is picked up. An empty token means no
                    // Authorization header.
                    if (!Constants.TOKEN.equals("")) {
                        param.put("Authorization", "Bearer " + Constants.TOKEN);
                    }


                    param.put("X-API-KEY", "YOUR_API_KEY");
                    return param;
                }

                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> paramss = new HashMap<>();
                    // Volley form-encodes these pairs as the body only for methods that carry one,
                    // such as POST; HashMap.putAll throws NullPointerException if data is null.
                    paramss.putAll(data);

                    return paramss;
                }
            };
            strreq.setShouldCache(false);
            // Sets an initial timeout of 20000 ms, one retry, and a backoff multiplier of 1.0, so
            // the retry waits the same 20 s. The error listener can therefore fire after about 40
            // s.
            strreq.setRetryPolicy(new DefaultRetryPolicy(
                    20000,
                    1,
                    1.0f));

            VolleySingleton.getInstance(ApplicationUtils.get()).

                    addToRequestQueue(strreq);
        } else {
            // No request is queued; onError gets the connection message with an empty result
            // string.
            goToPage(volleyCallBack, "Please check your internet connection", null);
        }

    }



    /**
     * Returns null, after printing the trace, when the body is not a JSON object or has no
     * "status" key.
     */
    private static String GetErrorCode(String responseBody) {
        String ErrorCode = null;
        try {
            ErrorCode = new JSONObject(responseBody).getString("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ErrorCode;
    }




    @Nullable
    private static void goToPage(VolleyCallBack volleyCallBack, String message, NetworkResponse networkResponse) {
        try {
            String ojn = "";
            if (networkResponse != null) {
                ojn = new String(networkResponse.data);
            }
            Loger.Log("Error : ", String.valueOf(ojn));
            volleyCallBack.onError(message, ojn);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void CheckBlock(VolleyCallBack volleyCallBack, String message, NetworkResponse networkResponse) {

        try {
            String ojn = "";
            if (networkResponse != null) {
                ojn = new String(networkResponse.data);
            }
            Loger.Log("Error : ", String.valueOf(ojn));
            volleyCallBack.onError(message, ojn);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-encodes as PNG. The quality value 100 has no effect because PNG is lossless. Returns null
     * when decodeFile does.
     */
    public static byte[] getFileDataFromUrl(String fpth) {
        // fpth is read as a local file path; any failure to open or decode it returns null here.
        Bitmap bm = decodeFile(fpth);
        if (bm == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos); //bm is the bitmap object
        return baos.toByteArray();
    }

    /**
     * Opens the file and decodes it from its file descriptor without dithering. Both a missing
     * file and an I/O error print a trace and yield null, and an opened stream is closed in
     * finally whatever the outcome. inTempStorage gives the decoder a 10000-byte scratch buffer.
     */
    public static Bitmap decodeFile(String fpth) {
        BitmapFactory.Options bfOptions;
        bfOptions = new BitmapFactory.Options();
        bfOptions.inDither = false;
        bfOptions.inPurgeable = true;
        bfOptions.inInputShareable = true;
        bfOptions.inTempStorage = new byte[10000];
        Bitmap bm = null;
        File f = new File(fpth);
        FileInputStream fs = null;
        try {
            fs = new FileInputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            if (fs != null) {
                bm = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, bfOptions);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bm;
    }
}
