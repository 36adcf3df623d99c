// Stand-in for the AppLovin native SDK's load error: carries the SDK's error code.
package com.applovin.api;

public class a_2 {
    public static final int INVALID_REQUEST = 10;
    public static final int INVALID_PARAMETER = 12;
    public static final int NO_FILL = 14;

    private final int code;

    public a_2(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }
}
