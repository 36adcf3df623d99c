/*
 * Adds Cookie and User-Agent headers to requests whose signed parameters RequestFactory cached
 * under the request URL. It always uses the stored session account. It returns null instead of a
 * request when psu, uid or ptoken is empty, or when no cookie can be built.
 */
package org.ellalor.account.core.api;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.Request;

import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.core.utils.AccountUtils;
import org.ellalor.account.core.utils.CookieUtils;
import org.ellalor.account.core.utils.UserAgentUtils;
import org.ellalor.account.core.model.AccountInfo;
import org.ellalor.account.net.ResponseConverter;

public class SavedCookieInterceptor extends ResponseConverter {
    Context context;

    public SavedCookieInterceptor(Context context) {
        this.context = context.getApplicationContext();
    }


    @Override
    public Object convertRequest(Object request) throws Exception {
        return transformRequest((Request) (request));
    }

    @Override
    public String transformBody(String body) {
        return null;
    }

    @Override
    public Request transformRequest(Request request) {
        Request.Builder builder = request.newBuilder();
        AccountInfo account = AccountSession.getAccount(context);
        String psu = AccountUtils.getPsu(account);
        String uid = AccountUtils.getUid(account);
        String ptoken = AccountUtils.getPtoken(account);
        if (TextUtils.isEmpty(psu) || TextUtils.isEmpty(uid) || TextUtils.isEmpty(ptoken)) {
            return null;
        }
        String cookie = null;
        // A request with no body gets only the psu cookie, with no lookup in the cache.
        if (request.body() == null) {
            cookie = "psu=" + psu;
        } else {
            try {
                // the signed parameters were cached under the request URL when the body was built
                String url = request.url().toString();
                // With no cached entry for this exact URL string, cookie stays null and the method
                // returns null.
                String body = SessionCache.getInstance().getString(url);
                if (!TextUtils.isEmpty(body)) {
                    cookie = CookieUtils.buildCookie(context, uid, psu, ptoken, body, true);
                    try {
                        // Each cached entry is removed after one signing, so a later request to
                        // the same URL needs a fresh entry.
                        SessionCache.getInstance().remove(request.url().toString());
                    } catch (Exception e) {

                    }
                }
            } catch (Exception e) {

            }
        }
        if (TextUtils.isEmpty(cookie)) {
            return null;
        }
        builder.addHeader("Cookie", cookie);
        builder.addHeader("User-Agent", UserAgentUtils.getUserAgent());
        return builder.build();
    }
}
