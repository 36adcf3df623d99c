package org.ellalor.activity;

import org.ellalor.chaos.plugin.account.AccountPlugin;
import org.ellalor.chaos.plugin.account.AccountPluginProxy;

/**
 * App-wide setup of the web pages: the JsCallGame every WebActivity page gets, and the account
 * plugin proxy its chaos bridge uses.
 */
public class EllalorWeb {

    public static JsCallGame jsCallGameListener;

    public static void setJsCallGameListener(JsCallGame listener) {
        jsCallGameListener = listener;
    }

    public static void setAccountPluginProxy(AccountPluginProxy proxy) {
        AccountPlugin.configProxy(proxy);
    }
}
