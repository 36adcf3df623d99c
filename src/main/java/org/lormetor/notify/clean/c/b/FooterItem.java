package org.lormetor.notify.clean.c.b;

import android.view.View;

import org.lormetor.notify.clean.R;

public class FooterItem extends ListItem {
    @Override
    public int getLayoutId() {
        return R.layout.clean_item_footer;
    }

    @Override
    public void bind(View view) {
    }
}
