package org.ellalor.account.core.contract;

import android.os.Bundle;

/**
 * What the app tells the account SDK about itself and the device.
 */
public interface AccountDataSource {
    int[] getSupportedTypes();

    String getDeviceId();

    String getImei();

    String getDeviceExtra();

    String getAppId();

    int getPlatformType();

    Bundle getDnaBundle();

    Bundle getExtraData();

    /** The sign-in types that can be bound in the profile: the supported ones. */
    default int[] getBindTypes() {
        return getSupportedTypes();
    }

    /** The key the web pages' "m" parameter is ciphered with; none by default. */
    default String getMParamKey() {
        return null;
    }

    /** The app's channel ids by name, handed to the web pages; none by default. */
    default Bundle getChannelIds() {
        return null;
    }
}
