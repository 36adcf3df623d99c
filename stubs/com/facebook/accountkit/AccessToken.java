// Stand-in for AccountKit's AccessToken: the verified phone or email sign-in.
package com.facebook.accountkit;

public class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
