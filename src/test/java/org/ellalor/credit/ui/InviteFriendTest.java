package org.ellalor.credit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.credit.sdk.res.R;
import com.facebook.AccessToken;
import com.taldario.app.AppJourney;
import com.taldario.battery.LockerSettingActivity;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import org.alex.analytics.AlexAnalytics;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.server.AccountServer;
import org.ellalor.credit.server.CreditServer;
import org.ellalor.credit.util.CreditUtils;
import org.ellalor.share.SmsShareTest;
import org.ellalor.share.sms.ui.FBShareActivity;
import org.ellalor.share.sms.ui.SmsSelectContactActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendTest {

    @After
    public void tearDown() {
        CreditServer.stop();
        AccountServer.stop();
    }

    /**
     * The settings menu's invite row opens the invite page; its ellalorInvite object copies the link
     * and shares through each channel (Facebook after sign-in and the link fetch, Messenger, the
     * system share, SMS); then the xapplink share links arrive as the system delivers them; signed
     * in, the page shows the user's invite code and shares their link.
     */
    @Test
    public void invitePageSharesTheLinkThroughEachChannel() throws Exception {
        LockerSettingActivity settings = AppJourney.openSettings();
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(settings).getNextStartedActivity() != null) {
            // started before the user's press
        }
        settings.findViewById(com.taldario.locker.R.id.preference_invite_friends).performClick();
        InviteFriendActivity invite = AppJourney.follow(settings);
        WebView web = invite.findViewById(R.id.lite_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:18432/credit/page/invite?") && url.endsWith("from_source_s=home_sidebar"));

        Object js = shadowOf(web).getJavascriptInterface("ellalorInvite");
        js.getClass().getMethod("copyToClipboard", String.class).invoke(js, "http://127.0.0.1:18432/credit/page/invite?c_ic=1301");
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1:18432/credit/page/invite?c_ic=1301", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Facebook while signed out: sign-in, then the user's share link from the credit server.
        Method share = js.getClass().getMethod("share", String.class);
        AccessToken.setCurrentAccessToken(new AccessToken("fb-ann", "ann"));
        share.invoke(js, "{\"sharePackage\":\"com.facebook.katana\",\"shareTitle\":\"Hi \",\"shareContent\":\"Join me\"}");
        ShareLoginAgentActivity agent = AppJourney.follow(invite);
        AppJourney.await(agent::isFinishing);
        String link = CreditUtils.getSlinkUrl(app, "com.facebook.katana");
        assertTrue(link, link.startsWith("http://127.0.0.1:18432/credit/page/invite?c_ic=") && link.contains("utm_source=facebook"));
        assertEquals("Share with Facebook", platform(AppJourney.follow(agent)));
        assertTrue(lastShare(), lastShare().contains("category_s=facebook, from_source_s=invite_friend_auto"));

        // Signed in now, the page's link goes straight to the channel.
        PackageInfo messenger = new PackageInfo();
        messenger.packageName = "com.facebook.orca";
        shadowOf(app.getPackageManager()).installPackage(messenger);
        String page = "\",\"shareTitle\":\"Hi \",\"shareContent\":\"Join me\",\"shareLink\":\"" + link + "\"}";
        share.invoke(js, "{\"sharePackage\":\"com.facebook.orca" + page);
        assertEquals("Share with Messenger", platform(AppJourney.follow(invite)));
        assertTrue(lastShare(), lastShare().contains("category_s=messenger, from_source_s=invite_friend"));

        share.invoke(js, "{\"sharePackage\":\"" + page);
        Intent send = shadowOf(invite).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Hi Join me( " + link + " )", send.getStringExtra(Intent.EXTRA_TEXT));

        SmsShareTest.rows = new Object[][]{{1L, "555-0100", "Ann"}, {2L, "555 0101", "Bob"}};
        Robolectric.setupContentProvider(SmsShareTest.Contacts.class, "com.android.contacts");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        share.invoke(js, "{\"sharePackage\":\"sms" + page);
        SmsSelectContactActivity sms = AppJourney.follow(invite);
        RecyclerView list = sms.findViewById(org.ellalor.share.R.id.recycle_view_sms);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Rows: header A, Ann, header B, Bob.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        sms.findViewById(org.ellalor.share.R.id.btn_send).performClick();
        Intent text = shadowOf(sms).getNextStartedActivity();
        assertEquals("smsto:5550101", text.getDataString());
        assertEquals("Hi Join me( " + link + " )", text.getStringExtra("sms_body"));

        // A share link from a page: the saved link goes to Facebook.
        ShareControllerActivity link1 = open(app, "xapplink://app/share/pkg?pkg=com.facebook.katana&title=Hi&content=Join");
        assertEquals("Share with Facebook", platform(AppJourney.follow(link1)));
        assertTrue(link1.isFinishing());
        // The revenue share asks the server for its link first and reports the result.
        ShareControllerActivity revenue = open(app, "xapplink://app/share/revenue?pkg=com.facebook.katana&title=Hi&content=Join");
        AppJourney.await(() -> shadowOf(revenue).peekNextStartedActivity() != null);
        assertEquals("Share with Facebook", platform(AppJourney.follow(revenue)));
        assertTrue(lastShare(), lastShare().contains("category_s=facebook, from_source_s=share_revenue"));
        assertEquals(Activity.RESULT_OK, shadowOf(revenue).getResultCode());
        assertTrue(revenue.isFinishing());

        // Signed in, the invite page (fetched with the cookies the app gave its web view): its More
        // button shares the user's link.
        settings.findViewById(com.taldario.locker.R.id.preference_invite_friends).performClick();
        InviteFriendActivity mine = AppJourney.follow(settings);
        WebView mineWeb = mine.findViewById(R.id.lite_webview);
        String pageUrl = shadowOf(mineWeb).getLastLoadedUrl();
        HttpURLConnection get = (HttpURLConnection) new URL(pageUrl).openConnection();
        get.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(pageUrl));
        String html = new Scanner(get.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        String uid = AccountSession.getAccount(app).uid;
        JSONObject shares = new JSONObject(html.substring(html.indexOf("var shares = ") + 13, html.indexOf(";\nfunction")));
        Object bridge = shadowOf(mineWeb).getJavascriptInterface("ellalorInvite");
        bridge.getClass().getMethod("share", String.class).invoke(bridge, shares.getJSONObject("other").toString());
        Intent sent = shadowOf(mine).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).contains("/credit/page/invite?c_ic=" + uid + "&"));
    }

    /** The invite task page: the loading shown while its task list loads goes away once the list came. */
    @Test
    public void inviteTaskPageHidesItsLoadingOnceTheTasksCame() throws Exception {
        AppJourney.openSettings();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), org.ellalor.credit.invite.ui.InviteFriendActivity.class)
                .putExtra("credit_invite_title", "Invite").putExtra("credit_invite_content", "Join me");
        Robolectric.buildActivity(org.ellalor.credit.invite.ui.InviteFriendActivity.class, open).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        AppJourney.await(() -> !loading.isShowing());
        assertFalse(loading.isShowing());
    }

    /** Delivers the link as the system does: to the one activity whose filter takes it. */
    private static ShareControllerActivity open(Application app, String uri) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        List<ResolveInfo> takers = app.getPackageManager().queryIntentActivities(view, 0);
        assertEquals(1, takers.size());
        view.setClassName(app, takers.get(0).activityInfo.name);
        return Robolectric.buildActivity(ShareControllerActivity.class, view).setup().get();
    }

    private static String platform(FBShareActivity screen) {
        return ((TextView) screen.findViewById(org.ellalor.share.R.id.platform_tv)).getText().toString();
    }

    /** The share result the app reported last. */
    private static String lastShare() {
        String last = "";
        for (String record : AlexAnalytics.getRecords()) {
            if (record.startsWith("Credit 67244405") && record.contains("result_code_s=1")) {
                last = record;
            }
        }
        return last;
    }
}
