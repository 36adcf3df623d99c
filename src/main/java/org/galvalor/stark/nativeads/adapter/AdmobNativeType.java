package org.galvalor.stark.nativeads.adapter;

/**
 * Which AdMob native format a request accepts; ALL takes whichever AdMob returns.
 */
public enum AdmobNativeType {
    CONTENT_AD,
    INSTALL_AD,
    ALL
}
