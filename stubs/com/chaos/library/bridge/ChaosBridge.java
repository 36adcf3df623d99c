// Stands in for the chaos JS bridge SDK: pages call window.chaos.exec(service, action, json, callbackId).
package com.chaos.library.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.chaos.library.BasePlugin;
import com.chaos.library.PluginCallback;
import com.chaos.library.PluginResult;
import com.chaos.library.config.PluginConfig;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ChaosBridge {
    private static final ChaosBridge INSTANCE = new ChaosBridge();
    private final Map<String, String> classes = new HashMap<>();
    private final Map<String, BasePlugin> plugins = new HashMap<>();
    private WebView webView;
    private WebChromeClient chromeClient;
    private WebViewClient viewClient;
    private Activity activity;

    public static ChaosBridge getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public ChaosBridge registerPlugins(Class<?> index) {
        try {
            classes.putAll((Map<String, String>) index.getMethod("getPlugins").invoke(null));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public ChaosBridge setWebView(WebView webView) {
        this.webView = webView;
        return this;
    }

    public ChaosBridge setWebChromeClient(WebChromeClient client) {
        this.chromeClient = client;
        return this;
    }

    public ChaosBridge setWebViewClient(WebViewClient client) {
        this.viewClient = client;
        return this;
    }

    public ChaosBridge setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void init() {
        if (webView == null) {
            return;
        }
        webView.getSettings().setJavaScriptEnabled(true);
        if (chromeClient != null) {
            webView.setWebChromeClient(chromeClient);
        }
        if (viewClient != null) {
            webView.setWebViewClient(viewClient);
        }
        webView.addJavascriptInterface(this, "chaos");
    }

    @JavascriptInterface
    public String exec(String service, String action, String args, final String callbackId) {
        BasePlugin plugin = plugin(service);
        if (plugin == null) {
            return null;
        }
        JSONObject json;
        try {
            json = args == null || args.isEmpty() ? new JSONObject() : new JSONObject(args);
        } catch (Exception e) {
            json = new JSONObject();
        }
        return plugin.exec(action, json, new PluginCallback() {
            @Override
            public void onResult(PluginResult result) {
                answer(callbackId, result);
            }
        });
    }

    private synchronized BasePlugin plugin(String service) {
        BasePlugin plugin = plugins.get(service);
        String name = classes.get(service);
        if (plugin == null && name != null) {
            try {
                Context context = activity != null ? activity : webView.getContext();
                plugin = (BasePlugin) Class.forName(name).getConstructor(Context.class, PluginConfig.class)
                        .newInstance(context, new PluginConfig(service));
                plugins.put(service, plugin);
            } catch (Exception e) {
                return null;
            }
        }
        return plugin;
    }

    private void answer(String callbackId, PluginResult result) {
        if (webView == null || callbackId == null) {
            return;
        }
        final String js = "javascript:window.chaos&&chaos.onResult&&chaos.onResult(" + JSONObject.quote(callbackId)
                + "," + JSONObject.quote(result.getStatus().name()) + "," + JSONObject.quote(String.valueOf(result.getMessage())) + ")";
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(js);
            }
        });
    }
}
