// Stand-in for the RemoteViews reader library's intent item.
package e.a.a.a.a;

import android.content.Intent;

public class i_2 extends d_2 {
    private final Intent intent;

    public i_2(Intent intent) {
        this.intent = intent;
    }

    public Intent a() {
        return intent;
    }
}
