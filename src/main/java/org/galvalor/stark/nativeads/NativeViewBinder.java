package org.galvalor.stark.nativeads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Which child views of an ad card take the ad's title, text, call to action, icon and image.
 */
public class NativeViewBinder {
    final View mainView;
    final int titleId;
    final int textId;
    final int callToActionId;
    final int iconId;
    final int mainImageId;
    final int mediaViewId;
    final int adChoiceId;

    private NativeViewBinder(Builder builder) {
        mainView = builder.mainView;
        titleId = builder.titleId;
        textId = builder.textId;
        callToActionId = builder.callToActionId;
        iconId = builder.iconId;
        mainImageId = builder.mainImageId;
        mediaViewId = builder.mediaViewId;
        adChoiceId = builder.adChoiceId;
    }

    public View getMainView() {
        return mainView;
    }

    /**
     * Looks the bound views up in the card; an id not set leaves its slot empty.
     */
    NativeViewHolder toViewHolder() {
        NativeViewHolder holder = new NativeViewHolder();
        holder.mainView = mainView;
        holder.titleView = (TextView) find(titleId);
        holder.textView = (TextView) find(textId);
        holder.callToActionView = (TextView) find(callToActionId);
        holder.iconImageView = (ImageView) find(iconId);
        holder.mainImageView = (ImageView) find(mainImageId);
        holder.mediaViewContainer = (ViewGroup) find(mediaViewId);
        holder.adViewContainer = (ViewGroup) find(adChoiceId);
        return holder;
    }

    private View find(int id) {
        return id == 0 ? null : mainView.findViewById(id);
    }

    public static final class Builder {
        private final View mainView;
        private int titleId;
        private int textId;
        private int callToActionId;
        private int iconId;
        private int mainImageId;
        private int mediaViewId;
        private int adChoiceId;

        public Builder(View mainView) {
            this.mainView = mainView;
        }

        public Builder titleId(int id) { titleId = id; return this; }
        public Builder textId(int id) { textId = id; return this; }
        public Builder callToActionId(int id) { callToActionId = id; return this; }
        public Builder iconId(int id) { iconId = id; return this; }
        public Builder mainImageId(int id) { mainImageId = id; return this; }
        public Builder mediaViewId(int id) { mediaViewId = id; return this; }
        public Builder adChoiceId(int id) { adChoiceId = id; return this; }

        public NativeViewBinder build() {
            return new NativeViewBinder(this);
        }
    }
}
