package org.galvalor.stark.nativeads.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.galvalor.stark.nativeads.AdPlatform;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.galvalor.stark.nativeads.BaseNativeAd;
import org.galvalor.stark.nativeads.BaseNativeAdapter;
import org.galvalor.stark.nativeads.ErrorCode;
import org.galvalor.stark.nativeads.RequestParams;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppLovinNativeTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private List<BaseNativeAd> loaded;
    private ErrorCode failed;

    private final BaseNativeAdapter.AdLoadListener listener = new BaseNativeAdapter.AdLoadListener() {
        @Override
        public void onAdLoaded(List<BaseNativeAd> ads) {
            loaded = ads;
        }

        @Override
        public void onAdFailed(ErrorCode errorCode) {
            failed = errorCode;
        }
    };

    private void load(String unitId) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("request_paramters", new RequestParams(unitId, 5000L, true, true, true));
        extras.put("network_weight", 1f);
        extras.put("key_native_expire_time", 60000L);
        new AppLovinNative().loadAd(context, listener, extras, new HashMap<String, String>());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadHandsOnThePlainAd() {
        load("lock_native");
        assertNull(failed);
        BaseNativeAd ad = loaded.get(0);
        assertEquals("AppLovin ad", ad.getTitle());
        assertEquals("Install", ad.getCallToAction());
        assertEquals(AdPlatform.APP_LOVIN_NATIVE, ad.getAdPlatform());
    }

    @Test
    public void loadFailsWithTheMappedError() {
        load("");
        assertEquals(ErrorCode.NETWORK_INVALID_PARAMETER, failed);

        failed = null;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        load("lock_native");
        assertEquals(ErrorCode.NETWORK_NO_FILL, failed);
        assertNull(loaded);
    }
}
