// Stand-in for the Bat (mnt) ad SDK's request: placement, format, count, creative size and listener.
package com.mnt;

import android.content.Context;

public class MntBuild {
    final Context context;
    final String placementId;
    final int type;
    final IAdListener listener;
    final int adsNum;
    final String creatives;

    MntBuild(Builder b) {
        context = b.context;
        placementId = b.placementId;
        type = b.type;
        listener = b.listener;
        adsNum = b.adsNum;
        creatives = b.creatives;
    }

    public static class Builder {
        private final Context context;
        private final String placementId;
        private final int type;
        private final IAdListener listener;
        private int adsNum = 1;
        private String creatives;

        public Builder(Context context, String placementId, int type, IAdListener listener) {
            this.context = context;
            this.placementId = placementId;
            this.type = type;
            this.listener = listener;
        }

        public Builder setAdsNum(int adsNum) {
            this.adsNum = adsNum;
            return this;
        }

        public Builder setCreatives(String creatives) {
            this.creatives = creatives;
            return this;
        }

        public MntBuild build() {
            return new MntBuild(this);
        }
    }
}
