package org.galvalor.stark.nativeads.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;

import com.mnt.MntLib;

import org.galvalor.stark.nativeads.BaseNativeAd;
import org.galvalor.stark.nativeads.BaseNativeAdapter;
import org.galvalor.stark.nativeads.ErrorCode;
import org.galvalor.stark.nativeads.NativeViewHolder;
import org.galvalor.stark.nativeads.RequestParams;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BatNativeTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private List<BaseNativeAd> loaded;

    @After
    public void tearDown() {
        MntLib.init(context, null);
    }

    @Test
    public void aClickInABatchIsCreditedToTheClickedAd() {
        MntLib.init(context, "bat-key");
        RequestParams params = new RequestParams("lock_native", 5000L, false, false, true);
        params.adCount = 3;
        Map<String, Object> extras = new HashMap<>();
        extras.put("request_paramters", params);
        extras.put("network_weight", 1f);
        extras.put("key_native_expire_time", 60000L);
        new BatNative().loadAd(context, new BaseNativeAdapter.AdLoadListener() {
            @Override
            public void onAdLoaded(List<BaseNativeAd> ads) {
                loaded = ads;
            }

            @Override
            public void onAdFailed(ErrorCode errorCode) {
            }
        }, extras, new HashMap<String, String>());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, loaded.size());

        final List<BaseNativeAd> clicked = new ArrayList<>();
        for (final BaseNativeAd ad : loaded) {
            ad.setInteractionListener(new BaseNativeAd.InteractionListener() {
                @Override
                public void onAdImpressed() {
                }

                @Override
                public void onAdClicked() {
                    clicked.add(ad);
                }
            });
        }
        NativeViewHolder holder = new NativeViewHolder();
        holder.mainView = new FrameLayout(context);
        loaded.get(0).bindView(holder);
        holder.mainView.performClick();
        assertEquals(Collections.singletonList(loaded.get(0)), clicked);
    }
}
