// Stand-in for the maker's bootstrap SDK: one-time start-up; records when it first ran.
package com.bootstrap;

import android.content.Context;
import android.content.SharedPreferences;

public class Bootstrap {
    public static synchronized void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences("bootstrap", Context.MODE_PRIVATE);
        if (!sp.contains("first_init")) {
            sp.edit().putLong("first_init", System.currentTimeMillis()).apply();
        }
    }
}
