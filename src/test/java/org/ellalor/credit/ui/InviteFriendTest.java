package org.ellalor.credit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebView;

import com.credit.sdk.res.R;
import com.taldario.app.AppJourney;
import com.taldario.battery.LockerSettingActivity;

import java.lang.reflect.Method;

import org.ellalor.account.server.AccountServer;
import org.ellalor.credit.server.CreditServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendTest {

    @After
    public void tearDown() {
        CreditServer.stop();
        AccountServer.stop();
    }

    /** The settings menu's invite row opens the invite page; its ellalorInvite object copies the invite link. */
    @Test
    public void invitePageLoadsAndCopiesTheLink() throws Exception {
        LockerSettingActivity settings = AppJourney.openSettings();
        while (shadowOf(settings).getNextStartedActivity() != null) {
            // started before the user's press
        }
        settings.findViewById(com.taldario.locker.R.id.preference_invite_friends).performClick();
        InviteFriendActivity invite = AppJourney.follow(settings);
        WebView web = invite.findViewById(R.id.lite_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:18432/credit/page/invite?") && url.endsWith("from_source_s=home_sidebar"));

        Object js = shadowOf(web).getJavascriptInterface("ellalorInvite");
        Method copy = js.getClass().getMethod("copyToClipboard", String.class);
        copy.invoke(js, "http://127.0.0.1:18432/credit/page/invite?c_ic=1301");
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1:18432/credit/page/invite?c_ic=1301", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
