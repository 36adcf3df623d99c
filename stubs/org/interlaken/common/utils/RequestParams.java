// Stand-in for the maker's interlaken SDK: the common query parameters every request carries.
package org.interlaken.common.utils;

import android.content.Context;

public class RequestParams {
    private static final RequestParams INSTANCE = new RequestParams();

    public static RequestParams getInstance() {
        return INSTANCE;
    }

    public String getCommonParams(Context context) {
        return CommonParams.getInstance().build(context);
    }
}
