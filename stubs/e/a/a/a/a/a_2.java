// Stand-in for the RemoteViews reader library's image item.
package e.a.a.a.a;

import android.graphics.Bitmap;

public class a_2 extends d_2 {
    private final Bitmap bitmap;

    public a_2(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap a() {
        return bitmap;
    }
}
