/*
 * Checks a JSON response envelope and returns its data field as a string; parse and parseResponse
 * share one path. Error codes other than 0 or the -4112 default go to the SDK error handler, if
 * one is set, and then throw ApiException with that code.
 */
package org.ellalor.account.net;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import org.ellalor.account.core.AccountSdk;
import org.ellalor.account.net.api.ResultConverter;

/**
 * Response converter that extracts the data node from the api response.
 */
public class StringResponseParser implements ResultConverter {
    protected boolean fromCache;
    protected Context context;
    protected int errorCode;
    protected String errorMsg;
    /**
     * Holds the last parsed envelope. extractData reads data from it and falls back to the raw
     * string only while it is still null.
     */
    protected JSONObject json;

    @Override
    public Object parse(boolean fromCache, String result) throws ApiException {
        return parseResponse(fromCache, result);
    }

    public StringResponseParser(Context context) {
        this.context = context.getApplicationContext();
    }

    protected String extractData(String resString) throws ApiException {
        if (json != null) {
            // A missing data field yields an empty string, not null.
            return json.optString("data");
        }
        return resString;
    }

    public String parseResponse(boolean fromCache, String resString) throws ApiException {
        this.fromCache = fromCache;
        // Null or empty input, and malformed JSON in the catch below, both fail with code -4115.
        if (resString == null || resString.isEmpty()) {
            throw new ApiException(-4115, "result is null");
        }
        try {
            json = new JSONObject(resString);
            errorCode = json.optInt("error_code", -4112);
            errorMsg = json.optString("error_msg");
            if (errorCode == 0 || errorCode == -4112) {
                return extractData(resString);
            }
            if (AccountSdk.getErrorHandler() != null) {
                AccountSdk.getErrorHandler().handleError(context, errorCode, errorMsg);
            }
            throw new ApiException(errorCode, errorMsg);
        } catch (JSONException e) {
            throw new ApiException(-4115, "");
        }
    }
}
