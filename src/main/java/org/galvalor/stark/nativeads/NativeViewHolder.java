package org.galvalor.stark.nativeads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one ad card that an ad binds its assets to.
 */
public class NativeViewHolder {
    public View mainView;
    public TextView titleView;
    public TextView textView;
    public TextView callToActionView;
    public ImageView iconImageView;
    public ImageView mainImageView;
    public ViewGroup mediaViewContainer;
    public ViewGroup adViewContainer;
    public View primaryView;
    public View secondaryView;
}
