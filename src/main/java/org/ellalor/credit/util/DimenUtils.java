package org.ellalor.credit.util;

import android.content.res.Resources;

public class DimenUtils {

    public static float dp2px(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
