/*
 * Abstraction for checking login state and for starting a login flow that answers through a
 * LoginCallback.
 */
package com.taldario.livescreen.tracking;

import android.content.Context;

/**
 * 登录检测
 */

public interface LoginGate {

    boolean isLoggedIn(Context context);

    void requestLogin(Context context, LoginCallback callback);

}
