/*
 * Response parser whose parseBody delegates to parseUser, which returns null whatever the response
 * holds.
 */
package org.ellalor.account.core.api;

import android.content.Context;

import org.ellalor.account.core.model.User;
import org.ellalor.account.net.ApiException;
import org.ellalor.account.net.BaseResponseParser;

public class UserLoader extends BaseResponseParser {
    public UserLoader(Context context) {
        super(context);
    }

    @Override
    public Object parseBody(String from) throws ApiException {
        return parseUser(from);
    }

    public User parseUser(String from) throws ApiException {
       return null;
    }
}
