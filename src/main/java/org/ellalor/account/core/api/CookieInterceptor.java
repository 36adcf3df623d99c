/*
 * Request converter that adds a signed Cookie header and a User-Agent header to outgoing requests.
 * It uses the account given to the constructor, or else the stored session account. It signs only
 * when psu, uid and ptoken are all non-empty. A request with no body gets just the psu cookie;
 * otherwise the serialized body text goes to CookieUtils.buildCookie.
 */
package org.ellalor.account.core.api;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

import java.nio.charset.Charset;

import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.core.utils.AccountUtils;
import org.ellalor.account.core.utils.CookieUtils;
import org.ellalor.account.core.utils.UserAgentUtils;
import org.ellalor.account.core.model.AccountInfo;
import org.ellalor.account.net.ResponseConverter;

public class CookieInterceptor extends ResponseConverter {
    Context context;
    AccountInfo account;

    public CookieInterceptor(Context context) {
        this.context = context.getApplicationContext();
    }

    public CookieInterceptor(Context context, AccountInfo account) {
        this.context = context.getApplicationContext();
        this.account = account;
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
        AccountInfo account = this.account;
        if (account == null) {
            account = AccountSession.getAccount(context);
        }
        String psu = AccountUtils.getPsu(account);
        String uid = AccountUtils.getUid(account);
        String ptoken = AccountUtils.getPtoken(account);
        // Without all three credentials no Cookie is added, but the request is still rebuilt with
        // the User-Agent header.
        if (!TextUtils.isEmpty(psu) && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(ptoken)) {
            RequestBody body = request.body();
            String cookie = null;
            if (body == null) {
                cookie = "psu=" + psu;
            } else {
                try {
                    // The body is written into a buffer and decoded with the content type's
                    // charset, or UTF-8 when none is declared; that decoded text is what the
                    // cookie signature covers.
                    Buffer buffer = new Buffer();
                    body.writeTo(buffer);
                    Charset charset = Charset.forName("UTF-8");
                    MediaType contentType = body.contentType();
                    if (contentType != null) {
                        charset = contentType.charset(charset);
                    }
                    cookie = CookieUtils.buildCookie(context, uid, psu, ptoken, buffer.readString(charset), true);
                } catch (Exception e) {

                }
            }
            // When credentials exist but no cookie came out, for example because writing the body
            // threw, null is returned instead of a request.
            if (TextUtils.isEmpty(cookie)) {
                return null;
            }
            builder.addHeader("Cookie", cookie);
        }
        builder.addHeader("User-Agent", UserAgentUtils.getUserAgent());
        return builder.build();
    }
}
