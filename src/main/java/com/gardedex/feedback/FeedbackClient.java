package com.gardedex.feedback;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.commons.io.IOUtils;
import org.interlaken.common.thread.BackgroundExecutor;
import org.interlaken.common.utils.ChannelUtils;
import org.interlaken.common.utils.TelephonyUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.device.hardware.memory.MemoryUtils;
import com.gardedex.feedback.config.FeedbackConfig;

public class FeedbackClient  {
    private static volatile boolean sending;

    public static class FeedbackResult implements Serializable {
        // url and title are both present
        public boolean success;
        public String url;
        public String title;
        // invalid params or invalid response
        public boolean failed = false;
        public String errorMessage = null;
    }

    public interface ResultCallback {
        void onResult(FeedbackResult result);
    }



    public static class RequestParams implements Serializable {
        public String clientId;
        // 可选,渠道号
        public String channel;
        public int pid = -1;
    }

    /**
     * 获取当前时区以分钟为单位的偏移值
     *
     * @return 返回时区偏移值
     */
    private static String getTimeZoneOffset() {

        TimeZone tz = TimeZone.getDefault();
        if (tz != null) {
            return String.valueOf(tz.getRawOffset() / 1000 / 60);
        } else
            return "";
    }

    public static void send(final Context context, final ResultCallback callback,
                            final RequestParams params) {
        boolean busy;
        synchronized (FeedbackClient.class) {
            busy = sending;
            sending = true;
        }
        if (busy) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FeedbackResult result = new FeedbackResult();
                    FeedbackConfig config = FeedbackConfig.create(context);
                    String json = buildRequestJson(context, params, config);
                    if (TextUtils.isEmpty(json)) {
                        // illegal params
                        result.errorMessage = "invalid params";
                        result.failed = true;
                        if (callback != null) {
                            callback.onResult(result);
                        }
                        return;
                    }
                    byte[] bytes = encryptDes(json, "DES_KEY_PLACEHOLDER");
                    String data = Base64.encodeToString(bytes, Base64.NO_WRAP);
                    String url = config.getUrl();
                    bytes = post(context, url, data.getBytes());
                    // parse response
                    boolean respValid = false;
                    if (bytes != null) {
                        try {
                            JSONObject responseObject = new JSONObject(new String(bytes));
                            if (responseObject.getInt("error_code") == 0) {
                                JSONObject dataObject = responseObject.getJSONObject("data");
                                result.url = dataObject.getString("url");
                                result.title = dataObject.getString("title");
                                result.title = new String(Base64.decode(result.title, Base64.NO_WRAP), "utf-8");
                                Uri.parse(result.url);
                                if (!TextUtils.isEmpty(result.url) && !TextUtils.isEmpty(result.title)) {
                                    result.success = true;
                                }
                                respValid = true;
                            }
                        } catch (Exception e) {
                            // json parsing failed
                            // illegal response
                        }
                    }
                    if (!respValid) {
                        result.errorMessage = "repsone is invalid";
                        result.failed = true;
                        if (callback != null) {
                            callback.onResult(result);
                        }
                        return;
                    }
                    if (callback != null) {
                        callback.onResult(result);
                    }
                } finally {
                    sending = false;
                }
            }
        });


    }

    /**
     * 用des算法加密
     *
     * @param data       明文
     * @param desKey 密钥
     * @return 密文，失败时返回null
     */
    public static byte[] encryptDes(String data, String desKey) {
        byte[] encrypted = null;
        try {
            SecureRandom sr = new SecureRandom();
            DESKeySpec dks = new DESKeySpec(desKey.getBytes());
            // 创建一个密匙工厂，然后用它把DESKeySpec转换成
            // 一个 SecretKey 对象
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(dks);
            // 加密对象
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, key, sr);
            encrypted = cipher.doFinal(data.getBytes());
        } catch (Throwable e) {
        }
        return encrypted;

    }

    private static String getLocaleTag() {
        String language = getLanguage();
        String country = getCountry();
        if (TextUtils.isEmpty(language)) {
            return null;
        }
        if (!TextUtils.isEmpty(country)) {
            country = country.toLowerCase();
        }
        language = language.toLowerCase();

        return TextUtils.isEmpty(country) ? language : language + "_"
                + country;
    }

    private static String buildRequestJson(Context c, RequestParams params, FeedbackConfig config) {
        // 可选,渠道号
        String channel = params.channel;
        if (!TextUtils.isEmpty(channel)) {
            channel = ChannelUtils.format(channel);
        }
        // 必选, 外部传进来，必选
        String clientId = params.clientId;
        // 必选,Android上,应用包名
        String pkgName = config.getPackageName(c);
        // 必选,小写的语言代码_国家代码。如:zh_cn
        String lang = getLocaleTag();
        // 必选,应用版本号, 如:1
        String vc = null;
        try {
            vc = String.valueOf(c.getPackageManager().getPackageInfo(pkgName, 0).versionCode);
        } catch (Exception e) {
        }

        // 必选,手机MCCMNC
        String mccode = TelephonyUtils.getMccCode(c);

        // 必选,总内存大小
        long memoryTotal = (long) (MemoryUtils.getTotalMemory() / 1000f);


        int screen_width = 0;
        WindowManager wm = (WindowManager)c.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Point dest = new Point();
            wm.getDefaultDisplay().getSize(dest);
            screen_width = dest.x;
        }
        String timeZoneOffset = getTimeZoneOffset();

        try {
            JSONObject jobj = new JSONObject();
            if (!TextUtils.isEmpty(clientId)) {
                jobj.put("client_id", clientId);
            } else {
                return null;
            }
            // 必选
            if (!TextUtils.isEmpty(channel)) {
                jobj.put("channel", channel);
            }
            // 必选
            if (!TextUtils.isEmpty(vc)) {
                jobj.put("vc", vc);
            }
            // 必选
            if (!TextUtils.isEmpty(lang)) {
                jobj.put("lang", lang);
            }

            // 必选
            jobj.put("pname", pkgName);
            // 可选
            jobj.put("pid", config.identity(params.pid));
            jobj.put("os", Build.VERSION.SDK_INT);
            // 必选
            if (!TextUtils.isEmpty(mccode)) {
                jobj.put("mccode", mccode);
            }

//			屏幕宽度
            if (screen_width != 0) {
                jobj.put("screen_width", screen_width);
            }

//			手机总内存大小
            jobj.put("memory_total", memoryTotal);

//			手机生产厂商
            if (Build.MANUFACTURER != null)
                jobj.put("manu_facturer", Build.MANUFACTURER);

//			手机型号
            if (Build.MODEL != null) {
                jobj.put("model", Build.MODEL);
            }

//			时区，单位：分钟
            jobj.put("local_zone", timeZoneOffset);

//			上传当前时间，单位：毫秒(ms)
            jobj.put("time", System.currentTimeMillis());


            return jobj.toString();
        } catch (JSONException e) {
            // ignore
        }
        return null;
    }

    private static byte[] post(Context ctx, String httpUrl, byte[] jsonBytes) {
        HttpURLConnection connection = null;
        OutputStream outStream = null;
        InputStream inStream = null;
        ByteArrayOutputStream bos = null;
        try {
            URL url = new URL(httpUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setUseCaches(false);

            connection.setFixedLengthStreamingMode(jsonBytes.length);
            connection.setReadTimeout(20000);
            connection.setConnectTimeout(20000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            outStream = connection.getOutputStream();
            outStream.write(jsonBytes);
            outStream.flush();
            outStream.close();
            outStream = null;
            int code = 0;
            code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                inStream = null;
                int ch = -1;
                bos = new ByteArrayOutputStream();
                byte[] buff = new byte[1024];
                inStream = connection.getInputStream();
                while ((ch = inStream.read(buff)) >= 0) {
                    if (ch > 0) {
                        bos.write(buff, 0, ch);
                    }
                }
                return bos.toByteArray();
            }
        } catch (Throwable e) {

        } finally {
            IOUtils.closeQuietly(outStream);
            IOUtils.closeQuietly(bos);
            IOUtils.closeQuietly(inStream);
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }


    /**
     * 获取当前手机系统语言。
     *
     * @return 返回当前系统语言代码，例如：“zh”
     */
    private static String getLanguage() {
        try {
            return Locale.getDefault().getLanguage();

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取当前系统的国家代码
     *
     * @return 国家代码，例如：“CN”
     */
    private static String getCountry() {
        try {
            return Locale.getDefault().getCountry();

        } catch (Exception e) {
            return null;
        }
    }


}
