/*
 * Bridge methods that a web page calls with a JSON argument and a b_2 callback, which none of
 * these methods use. Incoming JSON goes through parseJsonParam into a JsonParam, whose defaults
 * mark keys that are missing. setOption and setScrollEnd check their key and then forward to the
 * JsNotifier singleton. setPolicyAgree writes a boolean flag to the ConfigStore, which is fetched
 * once when the object is built. getExtraClientInfo gathers package, region, language, version and
 * user-type values from FantasyCore into a new JSONObject.
 */
package com.zalrelin.guide.jsapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.chaos.library.b_2;
import com.zalrelin.core.ConfigStore;
import com.zalrelin.core.FantasyCore;
import com.zalrelin.core.FantasyUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * api set for JavaScript
 */
@Keep
public class JsApi {

    private static final boolean DEBUG = false;
    private static final String TAG = "Fantasy.Fantasy-JsApi";

    /**
     * Fetched from FantasyCore at construction, so FantasyCore must already hand out a config
     * store when a JsApi is created.
     */
    private ConfigStore fantasyStorage = FantasyCore.getInstance().getConfigStore();

    /**
     * Convert a string map to a JSON object
     */
    private static JSONObject toJsonObj(Map<String, String> js) {
        JSONObject object = new JSONObject();
        try {
            for (String key : js.keySet()) {
                object.put(key, js.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Analysis of JSON object parameters
     */
    private static JsonParam parseJsonParam(JSONObject json) {
        // A missing key keeps the JsonParam default. A value of the wrong type throws
        // JSONException, which ends parsing at that key, so later keys also keep their defaults.
        // For example, {"agree":"yes","type":"2"} fails on agree and returns agree -1 and type "".
        JsonParam param = new JsonParam();
        try {
            if (json.has("f_id")) {
                param.featureId = json.getString("f_id");
            }
            if (json.has("d_id")) {
                param.dataId = json.getString("d_id");
            }
            if (json.has("status")) {
                param.status = json.getInt("status");
            }
            if (json.has("agree")) {
                param.agree = json.getInt("agree");
            }
            if (json.has("type")) {
                param.type = json.getString("type");
            }
            if (json.has("name")) {
                param.name = json.getString("name");
            }
            if (json.has("scrollEnd")) {
                param.scrollEnd = json.getBoolean("scrollEnd");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param;
    }

    public void onDestroy() {

    }

    /**
     * Update option select value to JS listener
     *
     * @param json     string, {"d_id":"1","f_id":"#cb-auto","name": "auto"}
     */
    public void setOption(JSONObject json, b_2 callback) {
        JsonParam param = parseJsonParam(json);
        // Only dataId is required. A missing name or featureId reaches JsNotifier as "" or null.
        if (TextUtils.isEmpty(param.dataId)) {
            throw new IllegalArgumentException("param is wrong : " + param);
        }
        JsNotifier.getInstance().setOption(param.name, param.featureId, param.dataId);
    }

    /**
     * Load the scrollEnd state of the page (whether to reach the bottom of the page for user reading)
     *
     * @param json     string, {"scrollEnd":"true"}
     */
    public void setScrollEnd(JSONObject json, b_2 callback) {
        JsonParam param = parseJsonParam(json);
        // Checks the raw JSON rather than the param, because the default scrollEnd of false cannot
        // tell a missing key from an explicit false.
        if (!json.has("scrollEnd")) {
            throw new IllegalArgumentException("param is wrong : " + param);
        }
        JsNotifier.getInstance().pageScrollToEnd(param.name, param.scrollEnd);
    }

    /**
     * Set user agreement or reject policy
     *
     * @param json     string, {"f_id":"reject/consent", "d_id":"2", "agree":0,"type":"1"}
     */
    public void setPolicyAgree(JSONObject json, b_2 callback) {
        JsonParam param = parseJsonParam(json);
        // -1 is JsonParam's default, so it means agree was missing or could not be read as an int.
        if (param.agree == -1) {
            throw new IllegalArgumentException("param is wrong : " + param);
        }

        if (TextUtils.isEmpty(param.type)) {
            param.type = "1";
        }
        // Any agree above 0 stores true, and 0 stores false. For example, {"agree":0} becomes
        // setFlag("1", false) once type falls back to "1".
        fantasyStorage.setFlag(param.type, param.agree > 0);
    }

    /**
     * Client info for the page
     */
    public JSONObject getExtraClientInfo(JSONObject json, b_2 callback) {
        String packageName = FantasyCore.getAppContext().getPackageName();
        String countryCode = FantasyUtils.getSelectedCountry(FantasyCore.getAppContext());
        String languageCode = FantasyUtils.getLanguage(FantasyCore.getAppContext());
        int versionCode = getVersionCode(FantasyCore.getAppContext());
        boolean isOldUser = FantasyCore.getInstance().isOldUser();
        boolean isCustom = FantasyCore.getInstance().isCustomRegion();
        try {
            JSONObject jsonObject = new JSONObject();
            // Empty or null strings are left out of the result, while versionCode and the two 1/0
            // flags are always put.
            if (!TextUtils.isEmpty(packageName)) {
                jsonObject.put("packageName", packageName);
            }

            if (!TextUtils.isEmpty(countryCode)) {
                jsonObject.put("countryCode", countryCode);
            }

            if (!TextUtils.isEmpty(languageCode)) {
                jsonObject.put("languageCode", languageCode);
            }

            jsonObject.put("versionCode", versionCode);
            jsonObject.put("isUpgrade", isOldUser ? 1 : 0);
            jsonObject.put("isApus", isCustom ? 1 : 0);
            return jsonObject;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * Gets the version number of APP
     */
    private int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            // Returns 0 when the package lookup fails, and getExtraClientInfo reports that 0 as
            // the version.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Parsed bridge arguments. A default of -1, "" or null means the key was absent.
     */
    private static class JsonParam {
        public String featureId;
        public String dataId;
        public int status = -1;
        public int agree = -1;
        public String type = "";
        public String name = "";
        public boolean scrollEnd = false;

        @Override
        public String toString() {
            return super.toString();
        }
    }
}
