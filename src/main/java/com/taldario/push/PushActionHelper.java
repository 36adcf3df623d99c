/*
 * Turns a parsed LockerPushMessageBean into either an in-app event or a system notification. Both
 * entry points drop pushes with jump type 3 unless the device is connected over Wi-Fi.
 * postPushEvent wraps the bean in a PushItem and posts it on the default EventBus.
 * showNotification, when FeatureChecker allows it, builds an intent to ChargingCoreService, loads
 * the big image and then the small one with Glide, and then shows the notification.
 */
package com.taldario.push;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.taldario.app.LockerApplication;
import com.taldario.battery.ChargingCoreService;
import com.taldario.battery.model.PushItem;
import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.consent.FeatureChecker;
import com.taldario.util.notify.PushNotifications;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import org.interlaken.common.utils.NetworkUtils;

public class PushActionHelper {

    public static void postPushEvent(Context context, LockerPushMessageBean push) {
        // Example: a push with jump_type 3 on mobile data returns here, while any other jump type
        // passes whatever the network state.
        if (3 == push.jump_type && (!NetworkUtils.isConnected(context) || !NetworkUtils.isWifi(context))) {
            return;
        }

        BusEvent event = new BusEvent(352, new PushItem(push));
        EventBus.getDefault().post(event);
    }

    public static void showNotification(final Context context, final LockerPushMessageBean push) {
        if (3 == push.jump_type && (!NetworkUtils.isConnected(context) || !NetworkUtils.isWifi(context))) {
            return;
        }

        // When the feature is unsupported, nothing is shown and no images are loaded.
        if (FeatureChecker.isSupported()) {
            final String bigImageUrl = push.imgBigUrl;
            final String smallImageUrl = push.imgSmallUrl;
            final String title = push.title;
            final String content = push.desc;
            // The intent is built before the image loads so that every callback below shares the
            // same intent, carrying the jump type, the jump URL and the title.
            final Intent intent = new Intent(LockerApplication.appContext, ChargingCoreService.class);
            intent.setAction("ACTION_SERVICE_PUSH_MSG");
            Bundle bundle = new Bundle();
            bundle.putInt("push_jump_type", push.jump_type);
            bundle.putString("push_jump_url", push.jump_url);
            bundle.putString("push_title", title);
            intent.putExtras(bundle);
            // Load the big image first, then the small one; a failed load is passed on as null
            Glide.with(context).load(bigImageUrl)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // The small image is requested only after the big one finishes, so the
                            // two loads run one after the other; each of the four success and
                            // failure combinations ends in one showPushNotification call.
                            Glide.with(context).load(smallImageUrl)
                                    .asBitmap()
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap loadResource, GlideAnimation<? super Bitmap> glideAnimation) {
                                            PushNotifications.showPushNotification(title, content, resource, loadResource, intent);
                                        }
                                        @Override
                                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                            super.onLoadFailed(e, errorDrawable);
                                            // Small image failed, so the notification shows with
                                            // only the big image.
                                            PushNotifications.showPushNotification(title, content, resource, null, intent);
                                        }
                                    });
                        }
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            // Big image failed, but the small image is still tried so the
                            // notification can use whatever does load.
                            Glide.with(context).load(smallImageUrl)
                                    .asBitmap()
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                            PushNotifications.showPushNotification(title, content, null, resource, intent);
                                        }
                                        @Override
                                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                            super.onLoadFailed(e, errorDrawable);
                                            // Both images failed, so the notification is shown
                                            // with text only and null images.
                                            PushNotifications.showPushNotification(title, content, null, null, intent);
                                        }
                                    });

                        }
                    });
        }


    }

}
