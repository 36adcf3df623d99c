// Stand-in for the RemoteViews reader library: inflates a RemoteViews and lists its texts and images in view order.
package e.a.a.a;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import e.a.a.a.a.a_2;
import e.a.a.a.a.b_2;
import e.a.a.a.a.d_2;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    private final List<d_2> items = new ArrayList<>();

    public static c_2 a(Context context, RemoteViews remoteViews) {
        c_2 reader = new c_2();
        if (remoteViews != null) {
            try {
                reader.read(remoteViews.apply(context, new FrameLayout(context)));
            } catch (RuntimeException ignored) {
                // A RemoteViews that can't be inflated here yields no items.
            }
        }
        return reader;
    }

    private void read(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (!TextUtils.isEmpty(text)) {
                items.add(new b_2(text));
            }
        } else if (view instanceof ImageView) {
            Drawable d = ((ImageView) view).getDrawable();
            if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
                items.add(new a_2(((BitmapDrawable) d).getBitmap()));
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                read(group.getChildAt(i));
            }
        }
    }

    public List<d_2> b() {
        return items;
    }
}
