package org.galvalor.stark.nativeads;

/**
 * Result of a native ad load, with the code that the stats log.
 */
public enum ErrorCode {
    RESULT_0K("0"),
    UNSPECIFIED("1"),
    NETWORK_TIMEOUT("2"),
    NETWORK_INVALID_REQUEST("3"),
    NETWORK_INVALID_PARAMETER("4"),
    NETWORK_NO_FILL("5"),
    CONNECTION_ERROR("6"),
    INTERNAL_ERROR("7"),
    SERVER_ERROR("8"),
    NO_APPKEY("9"),
    DUPLICATE_AD("10"),
    IMAGE_URL_EMPTY("11"),
    IMAGE_DOWNLOAD_FAILURE("12");

    public final String code;

    ErrorCode(String code) {
        this.code = code;
    }
}
