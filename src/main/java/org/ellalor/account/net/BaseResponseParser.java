/*
 * Turns a raw JSON response string into a typed result: parse checks the error envelope and
 * subclasses implement parseBody for the payload. The fields hold the envelope of the last parsed
 * response on the instance, so one parser instance handles one response at a time.
 */
package org.ellalor.account.net;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import org.ellalor.account.core.AccountSdk;
import org.ellalor.account.net.api.ResultConverter;

public abstract class BaseResponseParser<T> implements ResultConverter<T> {

    protected boolean fromCache;
    protected Context context;
    protected int errorCode;
    protected String errorMsg;
    protected JSONObject response;

    public BaseResponseParser(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public T parse(boolean fromCache, String resString) throws ApiException {
        this.fromCache = fromCache;
        // Null or empty input, like malformed JSON in the catch below, fails with code -4115.
        if (resString == null || resString.isEmpty()) {
            throw new ApiException(-4115, "result is null");
        }
        try {
            response = new JSONObject(resString);
            // A missing error_code defaults to -4112, which is accepted like 0. A body without the
            // field therefore still reaches parseBody, which gets the whole original string.
            errorCode = response.optInt("error_code", -4112);
            errorMsg = response.optString("error_msg");
            if (errorCode == 0 || errorCode == -4112) {
                return parseBody(resString);
            }
            // Any other code goes to the SDK error handler, if one is set, before the exception is
            // thrown.
            if (AccountSdk.getErrorHandler() != null) {
                AccountSdk.getErrorHandler().handleError(context, errorCode, errorMsg);
            }
            throw new ApiException(errorCode, errorMsg);
        } catch (JSONException e) {
            throw new ApiException(-4115, "");
        }
    }

    protected abstract T parseBody(String body) throws ApiException;

    public BaseResponseParser setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
        return this;
    }
}
