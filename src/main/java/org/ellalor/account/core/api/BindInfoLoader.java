/*
 * Turns the response's "data" object into BindInfo. It returns null when the base parser holds no
 * parsed response, or when "data" is missing or malformed, because the JSONException is swallowed.
 */
package org.ellalor.account.core.api;

import android.content.Context;

import org.json.JSONException;
import org.ellalor.account.core.model.BindInfo;
import org.ellalor.account.net.ApiException;
import org.ellalor.account.net.BaseResponseParser;

public class BindInfoLoader extends BaseResponseParser {
    public BindInfoLoader(Context context) {
        super(context);
    }

    @Override
    public Object parseBody(String from) throws ApiException {
        return parseBindInfo(from);
    }

    public BindInfo parseBindInfo(String from) throws ApiException {
        if (this.response == null) {
            return null;
        }
        BindInfo info = null;
        try {
            info = BindInfo.parseJson(this.response.getJSONObject("data"));
        } catch (JSONException e) {

        }
        return info;
    }

}
