// Stand-in for the maker's neptune SDK: region id, the version the app was first set up with.
package org.neptune;

import android.content.Context;

public class Neptune {
    public static long getRegionId(Context context) {
        return NeptuneCore.getStatus(context);
    }
}
