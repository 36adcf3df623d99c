// Stand-in for Google sign-in tokens: the token of a device account is the one it was given
// (setToken); an account without one gets an IOException, as when the server refuses it.
package com.google.android.gms.auth;

import android.content.Context;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GoogleAuthUtil {
    private static final Map<String, String> TOKENS = new HashMap<>();

    public static void setToken(String accountName, String token) {
        TOKENS.put(accountName, token);
    }

    public static String getToken(Context context, String accountName, String scope) throws IOException {
        String token = TOKENS.get(accountName);
        if (token == null) {
            throw new IOException("no token for " + accountName);
        }
        return token;
    }

    public static void clearToken(Context context, String token) {
    }
}
