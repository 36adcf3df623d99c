package com.taldario.lock.weather.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.taldario.lock.weather.other.NetworkResponseUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A JSON request to the weather host that asks for gzip and inflates the body when the server
 * sends it compressed.
 */
public class JsonWeatherRequest extends JsonObjectRequest {

    public JsonWeatherRequest(String url, JSONObject body, Response.Listener<JSONObject> listener,
                              Response.ErrorListener errorListener) {
        super(url, body, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        return NetworkResponseUtils.addGzipHeader(new HashMap<String, String>());
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            return Response.success(new JSONObject(NetworkResponseUtils.decodeBody(response)),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
}
