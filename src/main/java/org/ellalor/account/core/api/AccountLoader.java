/*
 * Builds the signed-in AccountInfo from a login or register response by merging state that earlier
 * steps left in the SessionCache singleton. That state is the cookie extras, the client
 * certificate stored when the request body was built, and the server key saved by KeyInterceptor.
 * When the cache has no server key, the one on the stored account is reused. Once a valid account
 * is built, a register or a login broadcast is sent, chosen by the cached new-user flag.
 */
package org.ellalor.account.core.api;

import android.content.Context;
import android.text.TextUtils;

import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.core.data.EllalorAccountReceiver;
import org.ellalor.account.core.utils.AccountUtils;
import org.ellalor.account.core.model.AccountInfo;
import org.ellalor.account.net.ApiException;
import org.ellalor.account.net.BaseResponseParser;

public class AccountLoader extends BaseResponseParser {
    int accountType;

    public AccountLoader(Context context, int accountType) {
        super(context);
        this.accountType = accountType;
    }

    @Override
    public Object parseBody(String from) throws ApiException {
        return parseAccount(from);
    }

    public AccountInfo parseAccount(String from) throws ApiException {
        AccountInfo account;
        account = AccountSession.createAccount(context, this.response, SessionCache.getInstance().getExtras(), this.accountType);
        String clientCer = SessionCache.getInstance().getClientCer();
        String serverCer = SessionCache.getInstance().getServerCer();
        // Validity is checked before any field is copied onto the account, so an invalid result
        // throws -4115 without setting certificates or sending a broadcast.
        if (!AccountUtils.isValid(account)) throw new ApiException(-4115, "error parse account");
        if ( !TextUtils.isEmpty(clientCer))
           account.clientCer = clientCer;
        if (serverCer == null) {
            AccountInfo old = AccountSession.getAccount(context);
            if (old != null && old.serverCer != null) {
                serverCer = old.serverCer;
            }
        }
        account.serverCer = serverCer;

        if (SessionCache.getInstance().isNewUser()) {
            EllalorAccountReceiver.send(context, "org.ellalor.account.action.REGISTER");
        } else {
            EllalorAccountReceiver.send(context, "org.ellalor.account.action.LOGIN");
        }
        return account;
    }

}
