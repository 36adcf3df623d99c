package org.galvalor.stark.nativeads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeAd2Test {
    private final Context context = RuntimeEnvironment.getApplication();
    private NativeAd2 loaded;
    private ErrorCode failed;

    private NativeAd2 load(AdPlatform... platforms) {
        return load(new RequestParams("banner", 5000L, false, false, true), platforms);
    }

    private NativeAd2 load(RequestParams params, AdPlatform... platforms) {
        NativeAd2 ad = new NativeAd2(context, params, Arrays.asList(platforms));
        ad.setAdListener(new NativeAd2.AdListener() {
            @Override
            public void onAdLoaded(NativeAd2 ad) {
                loaded = ad;
            }

            @Override
            public void onAdFailed(ErrorCode errorCode) {
                failed = errorCode;
            }
        });
        ad.load();
        shadowOf(Looper.getMainLooper()).idle();
        return ad;
    }

    @Test
    public void aFailedNetworkFallsThroughToTheNext() {
        NativeAd2 ad = load(AdPlatform.BAT_NATIVE, AdPlatform.APP_LOVIN_NATIVE);
        assertNull(failed);
        assertEquals(ad, loaded);
        assertEquals(AdPlatform.APP_LOVIN_NATIVE, ad.getBaseNativeAd().getAdPlatform());
        assertEquals(true, ad.isReady());
    }

    @Test
    public void allNetworksFailingGivesTheLastError() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        NativeAd2 ad = load(AdPlatform.BAT_NATIVE, AdPlatform.APP_LOVIN_NATIVE);
        assertNull(loaded);
        assertEquals(ErrorCode.NETWORK_NO_FILL, failed);
        assertEquals(false, ad.isRunning());
    }

    @Test
    public void anAdWhoseImagesComeAfterTheTimeoutIsNotHandedOn() throws Exception {
        load(new RequestParams("banner", 0L, true, true, false), AdPlatform.ADMOB_NATIVE);
        assertEquals(ErrorCode.NETWORK_TIMEOUT, failed);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(loaded);
    }
}
