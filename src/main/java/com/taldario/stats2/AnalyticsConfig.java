/*
 * Feeds an analytics base class its configuration by overriding its getters. Four of them return
 * strings or a string list computed from LockerApplication.appContext on each call, one returns
 * false, and one returns a fixed string.
 */
package com.taldario.stats2;

import com.taldario.app.LockerApplication;

import java.util.List;

import org.homeplanet.c.d_2;

public class AnalyticsConfig extends org.alex.analytics.b_2 {
    @Override
    public String c() {
        return d_2.d(LockerApplication.appContext);
    }

    @Override
    public String l() {
        return org.interlaken.common.f.c_2.a(LockerApplication.appContext, "");
    }

    @Override
    public String d() {
        return d_2.c(LockerApplication.appContext);
    }

    @Override
    public List<String> b() {
        return d_2.h(LockerApplication.appContext);
    }

    @Override
    public boolean e() {
        return false;
    }

    @Override
    public String g() {
        return "1.6.7.1023";
    }
}
