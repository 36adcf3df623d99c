// Stands in for the nox update SDK's store action (short name h.c): opens the package in the store.
package h.c;

import android.content.Context;

import com.nox.NoxCallback;
import com.nox.data.NoxInfo;

import org.interlaken.common.utils.MarketUtils;

public class GpInstallAction implements NoxCallback<Context> {
    private final NoxInfo info;
    private final String source;

    public GpInstallAction(NoxInfo info, String source) {
        this.info = info;
        this.source = source;
    }

    @Override
    public boolean handle(Context context) {
        return MarketUtils.openInGooglePlay(context, info.package_name, true);
    }
}
