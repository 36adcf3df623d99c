// Stand-in for the Facebook SDK's ShareLinkContent: a link with its title and text.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {
    public final String title;
    public final String description;
    public final Uri link;

    ShareLinkContent(Builder builder) {
        title = builder.title;
        description = builder.description;
        link = builder.link;
    }

    public static class Builder {
        String title;
        String description;
        Uri link;

        /** Title. */
        public Builder b(String title) {
            this.title = title;
            return this;
        }

        /** Description. */
        public Builder a(String description) {
            this.description = description;
            return this;
        }

        /** Link. */
        public Builder a(Uri link) {
            this.link = link;
            return this;
        }

        /** Build. */
        public ShareLinkContent a() {
            return new ShareLinkContent(this);
        }
    }
}
