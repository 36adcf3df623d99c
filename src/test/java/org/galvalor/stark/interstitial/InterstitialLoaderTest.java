package org.galvalor.stark.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

import org.galvalor.stark.interstitial.comb.InterstitialAd;
import org.galvalor.stark.interstitial.comb.InterstitialLoader;
import org.galvalor.stark.interstitial.util.RewardData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InterstitialLoaderTest {
    private final List<String> events = new ArrayList<>();

    private InterstitialLoader load(String strategy) {
        InterstitialLoader loader = new InterstitialLoader(RuntimeEnvironment.getApplication(), strategy);
        loader.setListener(new InterstitialLoader.AdLoadListener() {
            @Override public void onAdLoaded(InterstitialAd ad) { events.add("loaded"); }
            @Override public void onAdFailed(String reason) { events.add("failed:" + reason); }
        });
        loader.load();
        ShadowLooper.idleMainLooper();
        return loader;
    }

    @Test
    public void rewardedVideoLoadsShowsAndRewards() {
        InterstitialLoader loader = load("ab_reward:reward-unit");
        assertEquals("[loaded]", events.toString());
        InterstitialAd ad = loader.getAd();
        assertNotNull(ad);
        ad.setActionListener(new InterstitialAd.ActionListener() {
            @Override public void onClick() { events.add("click"); }
            @Override public void onShow() { events.add("show"); }
            @Override public void onClose() { events.add("close"); }
        });
        ad.setRewardListener(new InterstitialAd.RewardListener() {
            @Override public void onReward(RewardData rewardData) { events.add("reward:" + rewardData.getAmount()); }
        });
        ad.show();
        assertEquals("[loaded, show, reward:1, close]", events.toString());
        assertNull("a shown ad is not handed out again", loader.getAd());
    }

    @Test
    public void offlineFallsThroughEveryNetworkToFailure() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        InterstitialLoader loader = load("fb_interstitial:fb-unit,ab_interstitial:ab-unit");
        assertEquals("[failed:" + InterstitialError.CONNECTION_ERROR.message + "]", events.toString());
        assertNull(loader.getAd());
    }

    @Test
    public void unknownPlatformAndMissingPlacementFailAsInvalid() {
        load("nope:x,ab_reward");
        assertEquals("[failed:" + InterstitialError.INVALID_PARAMETER.message + "]", events.toString());
    }

    @Test
    public void secondNetworkFillsWhenFirstIsInvalid() {
        load("ab_interstitial:,fb_interstitial:fb-unit");
        assertEquals("[loaded]", events.toString());
    }
}
