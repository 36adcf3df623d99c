/*
 * Parses the response's "data" object into a User. It returns null when the base parser has no
 * parsed response, or when "data" is absent or malformed, because the JSONException is swallowed.
 */
package org.ellalor.account.core.api;

import android.content.Context;

import org.json.JSONException;
import org.ellalor.account.core.model.User;
import org.ellalor.account.net.ApiException;
import org.ellalor.account.net.BaseResponseParser;

public class UserInfoLoader extends BaseResponseParser {
    public UserInfoLoader(Context context) {
        super(context);
    }

    @Override
    public Object parseBody(String from) throws ApiException {
        return parseUser(from);
    }

    public User parseUser(String from) throws ApiException {
        User user = null;
        if (this.response == null) {
            return null;
        }
        try {
            user = User.parseJson(this.response.getJSONObject("data"));
        } catch (JSONException e) {

        }
        return user;
    }
}
