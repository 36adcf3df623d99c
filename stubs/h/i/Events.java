// Stands in for the nox update SDK's event builder (short name h.i): the parameters of one logged event.
package h.i;

import android.os.Bundle;

public class Events {
    public static Bundle build(String name, String packageName) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        bundle.putString("package_s", packageName);
        return bundle;
    }

    public static Bundle build(long showId, String source, String type, String channel, String eventId,
                               int result, String content, int versionCode, String version, int installType) {
        Bundle bundle = build(eventId, content);
        bundle.putLong("show_id_l", showId);
        bundle.putString("from_source_s", source);
        bundle.putString("type_s", type);
        bundle.putString("channel_s", channel);
        bundle.putInt("result_code_i", result);
        bundle.putInt("version_code_i", versionCode);
        bundle.putString("version_s", version);
        bundle.putInt("install_type_i", installType);
        return bundle;
    }
}
