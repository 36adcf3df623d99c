// Stand-in for the Bat (mnt) ad SDK's load errors.
package com.mnt;

public enum AdError {
    NO_NETWORK, NO_OFFERS, NO_MATERIAL, NO_APPKEY, SERVER_ERROR, ADDISPLAYSTYLE_REQUIRED, ALL_ADS_COMSUMED
}
