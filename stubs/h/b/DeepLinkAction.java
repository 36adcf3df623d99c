// Stands in for the nox update SDK's install action (short name h.b): the cached package, else the notice's link.
package h.b;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nox.NoxCallback;
import com.nox.data.NoxInfo;

import org.neptune.f.FileCache;

import java.io.File;

public class DeepLinkAction implements NoxCallback<Context> {
    private final NoxInfo info;
    private final boolean useCache;
    private final String source;

    public DeepLinkAction(NoxInfo info, boolean useCache, String source) {
        this.info = info;
        this.useCache = useCache;
        this.source = source;
    }

    @Override
    public boolean handle(Context context) {
        Intent intent;
        File file = useCache ? FileCache.getInstance(context).getFile(info.package_name) : null;
        if (file != null && file.exists()) {
            intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        } else if (info.hasDeepLink()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.action));
        } else {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("source", source);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
