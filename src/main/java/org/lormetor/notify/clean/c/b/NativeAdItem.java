package org.lormetor.notify.clean.c.b;

import android.view.View;
import android.widget.TextView;

import org.galvalor.stark.nativeads.NativeAd2;
import org.galvalor.stark.nativeads.NativeViewBinder;
import org.lormetor.notify.clean.R;

/**
 * A native ad in the result list, shown in a plain ad card.
 */
public class NativeAdItem extends ListItem {
    private NativeAd2 nativeAd;

    public void setNativeAd(NativeAd2 nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public int getLayoutId() {
        return R.layout.shuffle_ad_card;
    }

    @Override
    public void bind(View view) {
        // The AdMob binding only registers the views, so the card takes the texts itself.
        ((TextView) view.findViewById(R.id.textview_title)).setText(nativeAd.getBaseNativeAd().getTitle());
        ((TextView) view.findViewById(R.id.textview_summary)).setText(nativeAd.getBaseNativeAd().getText());
        nativeAd.registerView(new NativeViewBinder.Builder(view)
                .iconId(R.id.imageView_icon)
                .titleId(R.id.textview_title)
                .textId(R.id.textview_summary)
                .mainImageId(R.id.imageView_banner)
                .callToActionId(R.id.button_install)
                .build());
    }
}
