package org.ellalor.account.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.ellalor.account.AccountTestSupport;
import org.ellalor.account.core.api.RequestFactory;
import org.ellalor.account.core.model.User;
import org.ellalor.account.net.api.RequestHost;
import org.ellalor.account.net.callback.RequestCallback;
import org.ellalor.account.server.AccountServer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountNetRulesTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AccountTestSupport.setUp(app);
    }

    @After
    public void tearDown() {
        AccountServer.stop();
    }

    private static int codeOf(StringResponseParser parser, String text) {
        try {
            parser.parse(false, text);
            fail("no error for " + text);
            return 0;
        } catch (ApiException e) {
            return e.getErrorCode();
        }
    }

    @Test
    public void envelopeErrorsBecomeApiExceptionsAndReachTheHandler() throws Exception {
        StringResponseParser parser = new StringResponseParser(app);
        assertEquals("x", parser.parse(false, "{\"error_code\":0,\"data\":\"x\"}"));
        assertEquals("y", parser.parse(false, "{\"data\":\"y\"}"));
        assertEquals(40603, codeOf(parser, "{\"error_code\":40603,\"error_msg\":\"gone\"}"));
        assertEquals("40603:gone", AccountTestSupport.ERRORS.get(0));
        assertEquals(-4115, codeOf(parser, "not json"));
        assertEquals(-4115, codeOf(parser, ""));
    }

    @Test
    public void offlineRequestFailsWithoutStartOrSending() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        final List<String> events = new ArrayList<>();
        RequestHost host = org.ellalor.account.net.RequestFactory.create(app);
        host.createBuilder().withUrl(RequestFactory.getInfoUrl(app)).withMethod(17)
                .setBody(RequestFactory.buildEmptyRequest(app))
                .setConverter(new StringResponseParser(app))
                .withCallback(new RequestCallback<String>() {
                    @Override public void onStart() { events.add("start"); }
                    @Override public void onError(int code, String message) { events.add("error " + code); }
                    @Override public void onFinish() { events.add("finish"); }
                });
        host.execute();
        assertEquals("[error -4114, finish]", events.toString());
    }

    @Test
    public void profileUpdateSendsOnlyChangedFields() throws Exception {
        User user = User.parseJson(new JSONObject("{\"nickname\":\"A\",\"gender\":1,\"hobbies\":\"ski;chess\"}"));
        User edited = user.clone();
        assertTrue(user.buildUpdateParams(edited).isEmpty());
        edited.mNickName = "B";
        edited.mHobbies.add("golf");
        Map<String, String> params = user.buildUpdateParams(edited);
        assertEquals(2, params.size());
        assertEquals("B", params.get("nickname"));
        assertEquals("ski;chess;golf", params.get("hobbies"));
    }
}
