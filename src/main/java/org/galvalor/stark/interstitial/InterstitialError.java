package org.galvalor.stark.interstitial;

public enum InterstitialError {
    RESULT_0K("0", "ok"),
    INVALID_PARAMETER("1", "invalid parameter"),
    NETWORK_INVALID_INTERNAL_STATE("2", "network internal state"),
    NETWORK_INVALID_REQUEST("3", "network invalid request"),
    CONNECTION_ERROR("4", "connection error"),
    NETWORK_NO_FILL("5", "network no fill"),
    NETWORK_TIMEOUT("6", "network timeout"),
    UNSPECIFIED("7", "unspecified");

    public final String code;
    public final String message;

    InterstitialError(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
