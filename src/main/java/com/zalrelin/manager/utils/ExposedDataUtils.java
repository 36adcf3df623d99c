package com.zalrelin.manager.utils;

import android.content.Context;

import com.zalrelin.manager.api.ExposedDataWrapper;

public class ExposedDataUtils {
    public static ExposedDataWrapper createWrapper(Context context, String group) {
        return new ExposedDataWrapper(group);
    }
}
