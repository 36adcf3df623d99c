package org.ellalor.account.core.model;

import android.content.Context;
import java.io.File;
import java.util.Map;
import okhttp3.RequestBody;
import org.ellalor.account.core.api.BindInfoLoader;
import org.ellalor.account.core.api.CookieInterceptor;
import org.ellalor.account.core.api.RequestFactory;
import org.ellalor.account.core.api.SavedCookieInterceptor;
import org.ellalor.account.core.api.UserInfoLoader;
import org.ellalor.account.core.api.UserPicLoader;
import org.ellalor.account.net.StringResponseParser;
import org.ellalor.account.net.api.Interceptor;
import org.ellalor.account.net.api.RequestHost;
import org.ellalor.account.net.api.ResultConverter;
import org.ellalor.account.net.callback.RequestCallback;

/**
 * The profile requests of the signed-in account, each signed with its cookie.
 */
public class ProfileModel {
    private final Context context;

    public ProfileModel(Context context) {
        this.context = context.getApplicationContext();
    }

    public void loadProfile(RequestCallback<User> callback) {
        send(RequestFactory.getInfoUrl(context), RequestFactory.buildEmptyRequest(context),
                new CookieInterceptor(context), new UserInfoLoader(context), callback);
    }

    public void updateProfile(Map<String, String> params, RequestCallback<String> callback) {
        send(RequestFactory.getUpdateInfoUrl(context), RequestFactory.buildMapRequest(context, params),
                new CookieInterceptor(context), new StringResponseParser(context), callback);
    }

    /** Uploads a head (hpic) or background (bpic) picture; the result holds its URL as upic. */
    public void uploadImage(File file, String picType, RequestCallback<Map<String, String>> callback) {
        RequestBody body;
        try {
            body = RequestFactory.buildUploadPicRequest(context, picType, file);
        } catch (Exception e) {
            callback.onError(-4115, e.getMessage());
            callback.onFinish();
            return;
        }
        send(RequestFactory.getPicUrl(context), body, new SavedCookieInterceptor(context),
                new UserPicLoader(context), callback);
    }

    public void bindAccount(int type, String token, RequestCallback<BindInfo> callback) {
        send(RequestFactory.getBindUrl(context), RequestFactory.buildTokenRequest(context, type, token),
                new CookieInterceptor(context), new BindInfoLoader(context), callback);
    }

    public void unbindAccount(int type, RequestCallback<BindInfo> callback) {
        send(RequestFactory.getUnbindUrl(context), RequestFactory.buildTypeRequest(context, type),
                new CookieInterceptor(context), new BindInfoLoader(context), callback);
    }

    static void send(Context context, String url, RequestBody body, Interceptor interceptor,
                     ResultConverter converter, RequestCallback callback) {
        RequestHost host = org.ellalor.account.net.RequestFactory.create(context);
        host.createBuilder().withUrl(url).withMethod(17).setBody(body).addInterceptor(interceptor)
                .setConverter(converter).withCallback(callback);
        host.execute();
    }

    private void send(String url, RequestBody body, Interceptor interceptor, ResultConverter converter,
                      RequestCallback callback) {
        send(context, url, body, interceptor, converter, callback);
    }
}
