package org.lormetor.notify.clean.c.b;

import android.view.View;

/**
 * One row of the clean result list: the layout it shows and how it fills it.
 */
public abstract class ListItem {
    public abstract int getLayoutId();

    public abstract void bind(View view);
}
