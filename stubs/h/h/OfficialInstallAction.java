// Stands in for the nox update SDK's official-shop action (short name h.h): opens the notice's link in the shop app.
package h.h;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nox.NoxCallback;
import com.nox.data.NoxInfo;

public class OfficialInstallAction implements NoxCallback<Context> {
    private final String officialPackage;
    private final NoxInfo info;
    private final String source;

    public OfficialInstallAction(String officialPackage, NoxInfo info, String source) {
        this.officialPackage = officialPackage;
        this.info = info;
        this.source = source;
    }

    @Override
    public boolean handle(Context context) {
        if (officialPackage == null || !info.hasDeepLink()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.action)).setPackage(officialPackage)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
