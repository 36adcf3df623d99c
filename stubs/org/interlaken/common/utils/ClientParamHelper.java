// Stand-in for the maker's interlaken SDK: the "p" parameter, the common parameters in cipher form.
package org.interlaken.common.utils;

import android.content.Context;

public class ClientParamHelper {
    private static final ClientParamHelper INSTANCE = new ClientParamHelper();

    public static ClientParamHelper getInstance() {
        return INSTANCE;
    }

    public String getParamP(Context context) {
        String params = CommonParams.getInstance().build(context);
        return CipherUtils.encode(CipherUtils.encrypt(params, Hashing.getKey()));
    }
}
