/*
 * A frame that inflates a layout holding a content text, a button and a PermissionAnimatorView.
 * Builder collects texts, icon and animation options, each either as a direct value or a resource
 * id. build() resolves the ids and wires them into a new guide. show() posts a delayed Handler
 * message that either opens a PermissionOverlay window or starts PermissionGuideActivity with the
 * builder. Builder is Parcelable, but the context, icon drawable and window choice are not written
 * to the parcel.
 */
package org.zenverel.guide;

import com.taldario.locker.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PermissionGuide extends FrameLayout {


    /**
     * Inflating into itself lets the children be found by id right after construction.
     */
    PermissionGuide(Context context) {
        super(context);
        inflateContent(context);
    }

    private void inflateContent(Context context) {
        LayoutInflater.from(context).inflate(R.layout.permission_guide_view, this);
    }

    public static class Builder implements Parcelable {
        private Context context;
        private int appIconRes;
        /**
         * Given the animator's post-decrement, 1 plays the animation twice in total.
         */
        private int repeatCount = 1;
        private CharSequence appName;
        private CharSequence content;
        private CharSequence button;
        private Drawable appIcon;
        private boolean isDoubleGuide;
        private boolean isShowWindow;
        private int appNameRes;
        /**
         * Milliseconds between show() and the guide appearing.
         */
        private long startDelay = 500;
        private int contentRes;
        private int buttonRes;
        /**
         * Every constructor, including the Parcel one, creates this Handler on the current
         * thread's Looper. A what of 1 selects the overlay; any other value selects the activity.
         */
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    new PermissionOverlay(context, Builder.this).show();
                } else {
                    PermissionGuideActivity.start(context, Builder.this);
                }
            }
        };

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * context, appIcon and isShowWindow are not in the parcel, so they stay null, null and
         * false.
         */
        protected Builder(Parcel in) {
            content = in.readString();
            button = in.readString();
            appIconRes = in.readInt();
            appName = in.readString();
            repeatCount = in.readInt();
            isDoubleGuide = in.readByte() != 0;
            appNameRes = in.readInt();
            startDelay = in.readLong();
            contentRes = in.readInt();
            buttonRes = in.readInt();
        }


        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        /**
         * Resource-id setters only record the id. build() uses the id only when no direct value
         * was set, so a direct value wins whatever the call order.
         */
        public Builder setContent(int contentRes) {
            this.contentRes = contentRes;
            return this;
        }

        public Builder setButton(CharSequence button) {
            this.button = button;
            return this;
        }

        public Builder setButton(int buttonRes) {
            this.buttonRes = buttonRes;
            return this;
        }

        public Builder setAppName(CharSequence appName) {
            this.appName = appName;
            return this;
        }

        public Builder setAppName(int appNameRes) {
            this.appNameRes = appNameRes;
            return this;
        }

        public Builder setAppIcon(int icon) {
            appIconRes = icon;
            return this;
        }

        public Builder setRepeatCount(int repeatCount) {
            this.repeatCount = repeatCount;
            return this;
        }

        public Builder setStartDelay(long delay) {
            this.startDelay = delay;
            return this;
        }

        public Builder setDoubleGuide(boolean doubleGuide) {
            isDoubleGuide = doubleGuide;
            return this;
        }

        @Deprecated
        public Builder setShowWindow(boolean showWindow) {
            // true makes show() use the overlay window. false, the default, starts the guide
            // activity.
            isShowWindow = showWindow;
            return this;
        }

        public PermissionGuide build() {
            return build(context, null);
        }


        /**
         * Resolved strings and the icon are cached back into the fields, so later builds reuse
         * them, including the same Drawable instance. A null listener leaves the button without a
         * click action.
         */
        PermissionGuide build(Context context, View.OnClickListener listener) {
            PermissionGuide guideParent = new PermissionGuide(context);
            TextView tvContent = (TextView) guideParent.findViewById(R.id.content);
            TextView tvButton = (TextView) guideParent.findViewById(R.id.button);
            PermissionAnimatorView permissionAnimatorView = (PermissionAnimatorView) guideParent.findViewById(R.id.animator_view);

            if (content == null && contentRes != 0) {
                content = context.getResources().getString(contentRes);
            }
            tvContent.setText(content);
            if (button == null && buttonRes != 0) {
                button = context.getResources().getString(buttonRes);
            }
            tvButton.setText(button);
            if (appIcon == null && appIconRes != 0) {
                appIcon = context.getResources().getDrawable(appIconRes);
            }
            permissionAnimatorView.setAppIcon(appIcon);
            if (appName == null && appNameRes != 0) {
                appName = context.getResources().getString(appNameRes);
            }
            permissionAnimatorView.setAppName(appName);
            // Passed as-is; the animator turns -1 into endless repeats.
            permissionAnimatorView.setRepeatCount(repeatCount);
            permissionAnimatorView.setDoubleGuide(isDoubleGuide);
            tvButton.setOnClickListener(listener);
            return guideParent;
        }


        public void show() {
            // Each call posts another message, and each message creates a new overlay or starts
            // the activity again.
            mHandler.sendEmptyMessageDelayed(isShowWindow ? 1 : 0, startDelay);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Must match the read order in Builder(Parcel). The text fields are written as plain
         * strings, so any styling is not carried.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(content == null ? null : content.toString());
            dest.writeString(button == null ? null : button.toString());
            dest.writeInt(appIconRes);
            dest.writeString(appName == null ? null : appName.toString());
            dest.writeInt(repeatCount);
            dest.writeByte((byte) (isDoubleGuide ? 1 : 0));
            dest.writeInt(appNameRes);
            dest.writeLong(startDelay);
            dest.writeInt(contentRes);
            dest.writeInt(buttonRes);
        }

        /**
         * Both callbacks delegate to helpers: one builds from the parcel, the other sizes an
         * array.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel in) {
                return readFromParcel(in);
            }

            @Override
            public Builder[] newArray(int size) {
                return createArray(size);
            }

            public Builder readFromParcel(Parcel in) {
                return new Builder(in);
            }

            public Builder[] createArray(int size) {
                return new Builder[size];
            }
        };
    }


}
