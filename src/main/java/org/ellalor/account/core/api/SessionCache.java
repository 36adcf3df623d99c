/*
 * Process-wide singleton, created lazily through the holder class, that carries per-login state
 * between request builders, interceptors and response parsers. Certificates, the new-user flag,
 * profile scopes and URL-keyed request parameters share one Bundle, while the cookie extras map is
 * held by reference.
 */
package org.ellalor.account.core.api;

import android.os.Bundle;

import java.util.Map;

public class SessionCache {
    static class Holder {
        private static SessionCache instance = new SessionCache();
    }

    private SessionCache() {
    }

    public static SessionCache getInstance() {
        return Holder.instance;
    }

    private Bundle bundle = new Bundle();

    private Map<String, String> extras;

    public void setClientCer(String clientCer) {
        bundle.putString("client_cer", clientCer);
    }

    public String getClientCer() {
        return bundle.getString("client_cer");
    }

    public void setServerCer(String serverCer) {
        bundle.putString("server_cer", serverCer);
    }

    public String getServerCer() {
        return bundle.getString("server_cer");
    }

    public void setProfileScopes(int[] profileScopes) {
        bundle.putIntArray("profile_scopes", profileScopes);
    }

    public int[] getProfileScopes() {
        return bundle.getIntArray("profile_scopes");
    }

    public String[] getFbReadPermissions() {
        return bundle.getStringArray("fb_ReadPermissions");
    }

    /**
     * Both stores are cleared in place; because extras is held by reference, clearing also empties
     * the map object the interceptor passed in.
     */
    public void clear() {
        if (bundle != null) {
            bundle.clear();
        }

        if (extras != null) {
            extras.clear();
        }
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public Map<String, String> getExtras() {
        return this.extras;
    }

    public void putString(String url, String body) {
        bundle.putString(url, body);
    }

    public String getString(String url) {
        return bundle.getString(url);
    }

    public void remove(String url) {
        bundle.remove(url);
    }

    public void setNewUser(boolean isNew) {
        bundle.putBoolean("is_new_user", isNew);
    }

    /**
     * Returns false when the flag was never set, including after clear.
     */
    public boolean isNewUser() {
        return bundle.getBoolean("is_new_user");
    }
}
