/*
 * Builds endpoint URLs from the configured base URL, and the form or multipart bodies sent to
 * them; every body gets AccountHelper.addCommonParams. The login-style builders generate a
 * 16-character client certificate, send it as "cr" and store it in the SessionCache for
 * AccountLoader to attach to the parsed account. The picture upload caches its form-encoded
 * parameters under the pic URL so SavedCookieInterceptor can sign the multipart request.
 */
package org.ellalor.account.core.api;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.Buffer;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Map;

import org.interlaken.common.utils.Hashing;
import org.ellalor.account.core.AccountSdk;
import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.account.core.utils.ServerConfig;

public class RequestFactory {
    /**
     * 注册账号
     */
    public static final String getRegisterUrl(Context context) {
        // The path is appended directly to the base URL with no separator inserted, so the base
        // has to end in a slash for the paths to join.
        return ServerConfig.get(context).getBaseUrl() + "user/register";
    }

    public static final String getPicUrl(Context context) {
        return ServerConfig.get(context).getBaseUrl() + "user/pic";
    }

    public static final String getUpdateInfoUrl(Context context) {
        return ServerConfig.get(context).getBaseUrl() + "user/updateinfo";
    }

    public static final String getInfoUrl(Context context) {
        return ServerConfig.get(context).getBaseUrl() + "user/getinfo";
    }

    public static final String getBindUrl(Context context) {
        return ServerConfig.get(context).getBaseUrl() + "user/bind";
    }

    public static final String getUnbindUrl(Context context) {
        return ServerConfig.get(context).getBaseUrl() + "user/unbind";
    }

    public static final String getLogoutUrl(Context context) {
        return ServerConfig.get(context).getBaseUrl() + "user/logout";
    }

    public static final String getRetrieveCookieUrl(Context context) {
        return ServerConfig.get(context).getBaseUrl() + "user/retrive_cookie";
    }

    public static final String getDeregisterUrl(Context context) {
        return ServerConfig.get(context).getBaseUrl() + "user/deregister";
    }

    /**
     * The builder is reassigned to whatever addCommonParams returns, so the body carries only the
     * common parameters.
     */
    public static RequestBody buildEmptyRequest(Context context) {
        FormBody.Builder builder = new FormBody.Builder();
        builder = AccountHelper.addCommonParams(context, builder);
        return builder.build();
    }

    /**
     * Sends the code as auth_code with account_type 2. The stored client certificate is
     * overwritten by the next builder that generates one, so AccountLoader must parse this
     * response before another login body is built.
     */
    public static RequestBody buildAuthCodeRequest(Context context, String authCode, String keyNeed) {
        String clientCer = AccountHelper.randomString(16);
        FormBody.Builder builder = new FormBody.Builder()
                .add("account_type", String.valueOf(2))
                .add("auth_code", authCode)
                .add("key_need", keyNeed)
                .add("timestamp", String.valueOf(System.currentTimeMillis()))
                .add("cr", clientCer)
                .add("web", String.valueOf(AccountSdk.isWeb()));
        SessionCache.getInstance().setClientCer(clientCer);
        AccountHelper.addCommonParams(context, builder);
        return builder.build();
    }

    /**
     * Same shape as the auth-code body but with account_type 3; a null access token is sent as an
     * empty value rather than left out.
     */
    public static RequestBody buildAccessTokenRequest(Context context, String accessToken, String keyNeed) {
        String clientCer = AccountHelper.randomString(16);
        FormBody.Builder builder = new FormBody.Builder()
                .add("account_type", String.valueOf(3))
                .add("access_token", accessToken == null ? "" : accessToken)
                .add("key_need", keyNeed)
                .add("timestamp", String.valueOf(System.currentTimeMillis()))
                .add("cr", clientCer)
                .add("web", String.valueOf(AccountSdk.isWeb()));
        SessionCache.getInstance().setClientCer(clientCer);
        AccountHelper.addCommonParams(context, builder);
        return builder.build();
    }

    /**
     * The caller picks the type, and each of the six identity fields is added only when non-null,
     * so a null leaves that parameter out entirely.
     */
    public static RequestBody buildAccountRequest(Context context, int type,
                                                  String accessToken, String keyNeed, String accountId,
                                                  String applicationId, String id, String countryCode, String phoneNumber, String email) {
        String clientCer = AccountHelper.randomString(16);
        // keyNeed must be non-null because FormBody.Builder.add rejects null values; accessToken
        // is mapped to an empty string so a null token never reaches that check.
        FormBody.Builder builder = new FormBody.Builder()
                .add("account_type", String.valueOf(type))
                .add("access_token", accessToken == null ? "" : accessToken)
                .add("key_need", keyNeed)
                .add("timestamp", String.valueOf(System.currentTimeMillis()))
                .add("cr", clientCer)
                .add("web", String.valueOf(AccountSdk.isWeb()));
        SessionCache.getInstance().setClientCer(clientCer);

        if (accountId != null) {
            builder.add("accountId", accountId);
        }
        if (applicationId != null) {
            builder.add("applicationId", applicationId);
        }
        if (id != null) {
            builder.add("id", id);
        }
        if (countryCode != null) {
            builder.add("countryCode", countryCode);
        }
        if (phoneNumber != null) {
            builder.add("phoneNumber", phoneNumber);
        }
        if (email != null) {
            builder.add("email", email);
        }
        AccountHelper.addCommonParams(context, builder);
        return builder.build();
    }

    /**
     * The file goes out as part "pic" with its MD5 as file_sign; an empty hash throws before
     * anything is cached.
     */
    public static RequestBody buildUploadPicRequest(Context context, String picType, File picFile) throws Exception {
        MultipartBody.Builder multipartBody = new MultipartBody.Builder();
        multipartBody.setType(MultipartBody.FORM);
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), picFile);
        MultipartBody.Part part = MultipartBody.Part.createFormData("pic", picFile.getName(), body);
        String fileSign;
        fileSign = Hashing.md5(picFile);
        if (TextUtils.isEmpty(fileSign)) {
            throw new Exception("Get the md5 of file:" + picFile.getPath() + " failed");
        }
        multipartBody.addFormDataPart("file_sign", fileSign);
        multipartBody.addFormDataPart("pic_type", picType);
        AccountHelper.addCommonParams(context, multipartBody);
        // The file part is added after the common parameters, so it is the last part of the form.
        multipartBody.addPart(part);
        /**
         * Cache the form-encoded parameters under the pic URL, so the cookie can be signed from them later
         */
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("file_sign", fileSign);
        formBody.add("pic_type", picType);
        AccountHelper.addCommonParams(context, formBody);

        // The same fields are rebuilt as a url-encoded form and decoded with its charset, UTF-8 by
        // default, giving the text that SavedCookieInterceptor later signs.
        FormBody request = formBody.build();
        Buffer buffer = new Buffer();
        request.writeTo(buffer);
        Charset charset = Charset.forName("UTF-8");
        MediaType contentType = request.contentType();
        if (contentType != null) {
            charset = contentType.charset(charset);
        }
        String params = buffer.readString(charset);

        // The key is the exact pic URL string; SavedCookieInterceptor looks it up by the request
        // URL and removes it after signing, so a second send finds no entry.
        SessionCache.getInstance().putString(getPicUrl(context), params);
        return multipartBody.build();
    }

    /**
     * Account type 2 sends the token as auth_code, any other type as access_token; no client
     * certificate or key_need is added here.
     */
    public static RequestBody buildTokenRequest(Context context, int accountType, String token) {
        FormBody.Builder builder = new FormBody.Builder()
                .add("account_type", String.valueOf(accountType))
                .add("timestamp", String.valueOf(System.currentTimeMillis()));
        if (accountType != 2) {
            builder.add("access_token", token);
        } else {
            builder.add("auth_code", token);
        }
        AccountHelper.addCommonParams(context, builder);
        return builder.build();
    }

    public static RequestBody buildTypeRequest(Context context, int accountType) {
        FormBody.Builder builder = new FormBody.Builder()
                .add("account_type", String.valueOf(accountType))
                .add("timestamp", String.valueOf(System.currentTimeMillis()));
        AccountHelper.addCommonParams(context, builder);
        return builder.build();
    }

    /**
     * Copies every map entry before the common parameters; a null key or value makes
     * FormBody.Builder.add throw.
     */
    public static RequestBody buildMapRequest(Context context, Map<String, String> map) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        AccountHelper.addCommonParams(context, builder);
        return builder.build();
    }
}
