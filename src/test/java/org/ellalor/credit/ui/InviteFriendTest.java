package org.ellalor.credit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebView;

import com.credit.sdk.res.R;

import java.lang.reflect.Method;

import org.ellalor.credit.CreditTestSupport;
import org.ellalor.credit.util.CreditNavigator;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InviteFriendTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CreditTestSupport.setUp(app);
        CreditTestSupport.signIn(app, "1301");
    }

    @After
    public void tearDown() {
        CreditTestSupport.tearDown();
    }

    /** The settings menu opens the invite page; its ellalorInvite object copies the invite link. */
    @Test
    public void invitePageLoadsAndCopiesTheLink() throws Exception {
        CreditNavigator.openInviteFriend(app, null, null, "menu");
        InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        WebView web = invite.findViewById(R.id.lite_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:18432/credit/page/invite?") && url.endsWith("from_source_s=menu"));

        Object js = shadowOf(web).getJavascriptInterface("ellalorInvite");
        Method copy = js.getClass().getMethod("copyToClipboard", String.class);
        copy.invoke(js, "http://127.0.0.1:18432/credit/page/invite?c_ic=1301");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1:18432/credit/page/invite?c_ic=1301", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
