/*
 * Returns the stored session account with its psf field overwritten from the cached extras. When
 * no extras are cached, the account comes back unchanged; neither the from string nor the parsed
 * response is read.
 */
package org.ellalor.account.core.api;

import android.content.Context;

import java.util.Map;

import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.core.model.AccountInfo;
import org.ellalor.account.net.ApiException;
import org.ellalor.account.net.BaseResponseParser;

public class PsfLoader extends BaseResponseParser {
    public PsfLoader(Context context) {
        super(context);
    }

    @Override
    public Object parseBody(String from) throws ApiException {
        return parseAccount(from);
    }

    public AccountInfo parseAccount(String from) throws ApiException {
        AccountInfo account = AccountSession.getAccount(context);
        Map<String, String> extras = SessionCache.getInstance().getExtras();
        if (extras != null) {
            account.psf = extras.get("psf");
        }
        return account;
    }
}
