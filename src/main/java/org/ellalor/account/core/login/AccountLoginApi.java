package org.ellalor.account.core.login;

import android.content.Context;
import okhttp3.RequestBody;
import org.ellalor.account.core.api.AccountLoader;
import org.ellalor.account.core.api.BindInfoLoader;
import org.ellalor.account.core.api.CookieInterceptor;
import org.ellalor.account.core.api.KeyInterceptor;
import org.ellalor.account.core.api.RequestFactory;
import org.ellalor.account.core.api.SessionCache;
import org.ellalor.account.core.model.AccountInfo;
import org.ellalor.account.core.model.BindInfo;
import org.ellalor.account.net.api.RequestHost;
import org.ellalor.account.net.callback.RequestCallback;

/**
 * Exchanges a provider's token for an account (user/register): the server answers with the
 * session key and sets the account cookies, which become the AccountInfo.
 */
public class AccountLoginApi {
    private final Context context;

    public AccountLoginApi(Context context) {
        this.context = context.getApplicationContext();
    }

    public void loginFacebook(String accessToken, String keyNeed, RequestCallback<AccountInfo> callback) {
        SessionCache.getInstance().clear();
        register(3, RequestFactory.buildAccessTokenRequest(context, accessToken, keyNeed), callback);
    }

    public void loginGoogle(String authCode, String keyNeed, RequestCallback<AccountInfo> callback) {
        SessionCache.getInstance().clear();
        register(2, RequestFactory.buildAuthCodeRequest(context, authCode, keyNeed), callback);
    }

    public void loginAccountKit(int type, String accessToken, String keyNeed, String accountId,
                                String applicationId, String id, String countryCode, String phoneNumber,
                                String email, RequestCallback<AccountInfo> callback) {
        SessionCache.getInstance().clear();
        register(type, RequestFactory.buildAccountRequest(context, type, accessToken, keyNeed, accountId,
                applicationId, id, countryCode, phoneNumber, email), callback);
    }

    /**
     * Asks which sign-in method the signed-in account is bound to.
     */
    public void login(RequestCallback<BindInfo> callback) {
        RequestHost host = org.ellalor.account.net.RequestFactory.create(context);
        host.createBuilder().withUrl(RequestFactory.getInfoUrl(context)).withMethod(17)
                .setBody(RequestFactory.buildEmptyRequest(context))
                .addInterceptor(new CookieInterceptor(context))
                .setConverter(new BindInfoLoader(context)).withCallback(callback);
        host.execute();
    }

    private void register(int type, RequestBody body, RequestCallback<AccountInfo> callback) {
        RequestHost host = org.ellalor.account.net.RequestFactory.create(context);
        host.createBuilder().withUrl(RequestFactory.getRegisterUrl(context)).withMethod(17).setBody(body)
                .addInterceptor(new KeyInterceptor(context))
                .setConverter(new AccountLoader(context, type)).withCallback(callback);
        host.execute();
    }
}
