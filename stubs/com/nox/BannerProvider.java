// Stand-in for the maker's nox update SDK: the app-supplied banner, icon and page of update notices.
package com.nox;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface BannerProvider {
    Drawable getBanner(Context context);

    int getIconRes();

    String getUrl();
}
