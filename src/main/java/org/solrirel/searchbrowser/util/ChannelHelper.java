package org.solrirel.searchbrowser.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.solrirel.searchprotocol.lib.SEChannelInfo;
import org.solrirel.searchprotocol.lib.SEInfo;

/**
 * The chosen engine and search type, and the URLs, channels and voice input built from them.
 */
public class ChannelHelper {
    private static final String PREFS = "search_engine_prefs";
    private static final String KEY_ENGINE = "selected_engine_key";
    private static final String KEY_SEARCH_TYPE = "search_type";
    private static final int DEFAULT_COLOR = 0xff4285f4;
    /** Engines known by the last channel refresh, so a search URL can be built from a channel. */
    private static List<SEInfo> engines = new ArrayList<SEInfo>();

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The key of the engine the user picked; "" when none is saved. */
    public static String getSelectedEngineKey(Context context) {
        return prefs(context).getString(KEY_ENGINE, "");
    }

    public static void saveSelectedEngine(Context context, SEInfo engine) {
        if (engine != null) {
            prefs(context).edit().putString(KEY_ENGINE, engine.key).apply();
        }
    }

    public static void clearSelectedEngine(Context context) {
        prefs(context).edit().remove(KEY_ENGINE).apply();
    }

    public static boolean isSameKey(String a, String b) {
        return !TextUtils.isEmpty(a) && a.equalsIgnoreCase(b);
    }

    /** The engine name stats carry: the saved key, or "default". */
    public static String getStatsEngineName(Context context) {
        String key = getSelectedEngineKey(context);
        return TextUtils.isEmpty(key) ? "default" : key;
    }

    public static void saveSearchType(Context context, int type) {
        prefs(context).edit().putInt(KEY_SEARCH_TYPE, type).apply();
    }

    /** The channels of the saved engine, or of the first engine when none is saved. */
    public static List<SEChannelInfo> getChannels(Context context, List<SEInfo> infos) {
        engines = infos == null ? new ArrayList<SEInfo>() : new ArrayList<SEInfo>(infos);
        SEInfo engine = currentEngine(context);
        return engine == null ? new ArrayList<SEChannelInfo>() : engine.channels;
    }

    private static SEInfo currentEngine(Context context) {
        String key = getSelectedEngineKey(context);
        for (SEInfo info : engines) {
            if (isSameKey(key, info.key)) {
                return info;
            }
        }
        return engines.isEmpty() ? null : engines.get(0);
    }

    /**
     * The current engine's URL for the word in the channel with that key (its first channel when
     * the key is unknown); "" when no engine is known.
     */
    public static String buildSearchUrl(Context context, String channelKey, String word) {
        SEInfo engine = currentEngine(context);
        if (engine == null || engine.channels.isEmpty()) {
            return "";
        }
        String template = engine.channels.get(0).channelUrl;
        for (SEChannelInfo channel : engine.channels) {
            if (TextUtils.equals(channel.channelKey, channelKey)) {
                template = channel.channelUrl;
                break;
            }
        }
        String query;
        try {
            query = URLEncoder.encode(word, "UTF-8");
        } catch (Exception e) {
            query = word;
        }
        return template.replace("%s", query);
    }

    /**
     * Hands links the web view can't show (market, intent, tel, mailto, sms) to the system;
     * true when it did.
     */
    public static boolean handleSpecialUrl(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null || !(scheme.equals("market") || scheme.equals("intent")
                || scheme.equals("tel") || scheme.equals("mailto") || scheme.equals("sms"))) {
            return false;
        }
        try {
            Intent intent = scheme.equals("intent") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (scheme.equals("intent")) {
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            }
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Voice input is offered only when something on the device recognises speech. */
    public static boolean isSafeSearchEnabled(Context context) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static void startVoiceInput(Activity activity, int requestCode) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // no recogniser
        }
    }

    /** The best recognised text, or null when the recogniser gave none. */
    public static String getVoiceResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        return results == null || results.isEmpty() ? null : results.get(0);
    }

    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return DEFAULT_COLOR;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (Exception e) {
            return DEFAULT_COLOR;
        }
    }
}
