package org.ellalor.credit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.credit.sdk.res.R;
import com.taldario.app.AppJourney;
import com.taldario.battery.LockerActivity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.credit.sdk.res.CreditRes;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.net.callback.RequestCallback;
import org.ellalor.credit.CreditTestSupport;
import org.ellalor.credit.CreditSdk;
import org.ellalor.credit.entity.CreditSummary;
import org.ellalor.credit.entity.CreditTaskModel;
import org.ellalor.credit.manager.CreditManagerImpl;
import org.ellalor.credit.net.TaskDoneCallback;
import org.ellalor.credit.server.CreditServer;
import org.ellalor.credit.widget.PullRecyclerLayout;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The credit center on the real app, from the settings hub's points icon (sign-in first). */
@RunWith(RobolectricTestRunner.class)
public class CreditCenterTest {
    private Application app;
    private CreditServer server;
    private String uid;
    private Activity login;

    @Before
    public void setUp() throws Exception {
        login = CreditTestSupport.signInFromPoints(100);
        app = RuntimeEnvironment.getApplication();
        server = CreditServer.start();
        uid = AccountSession.getAccount(app).uid;
    }

    @After
    public void tearDown() {
        CreditTestSupport.tearDown();
    }

    /** The tasks as the app keeps them after task/get. */
    private void loadTasks() throws Exception {
        final AtomicBoolean loaded = new AtomicBoolean();
        CreditSdk.getApi().loadTasks(new RequestCallback<List<CreditTaskModel>>() {
            @Override
            public void onSuccess(List<CreditTaskModel> result) {
                loaded.set(true);
            }
        });
        AppJourney.await(() -> loaded.get() && CreditTaskModel.loadValidTaskById(app, 13) != null);
    }

    @Test
    public void aDoneTaskIsReceivedFromTheTaskTab() throws Exception {
        loadTasks();
        final AtomicBoolean reported = new AtomicBoolean();
        ((CreditManagerImpl) CreditSdk.getApi()).executeValidTask(13, null, new TaskDoneCallback(app) {
            @Override
            public void onSuccess(CreditSummary model) {
                reported.set(true);
            }
        });
        AppJourney.await(reported::get);
        assertEquals(100, server.balance(uid));

        CreditCenterActivity center = AppJourney.follow(login);
        ViewPager pager = center.findViewById(R.id.credit_vp_content);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        final PullRecyclerLayout list = (PullRecyclerLayout) ((ViewGroup) pager.getChildAt(1)).findViewById(CreditRes.IdRes.credit_page_layout);
        AppJourney.await(() -> list.getAdapter() != null && list.getAdapter().getData() != null);
        RecyclerView recycler = list.getRecyclerView();
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 3000);
        RecyclerView.ViewHolder row = recycler.findViewHolderForAdapterPosition(1);
        assertEquals("Set a lock screen password", ((TextView) row.itemView.findViewById(R.id.task_title_tv)).getText().toString());
        TextView status = row.itemView.findViewById(R.id.task_status_tv);
        assertEquals("Get 20", status.getText().toString());

        row.itemView.performClick();
        AppJourney.await(() -> server.balance(uid) == 120);
        assertEquals(120, server.balance(uid));

        // A task's Get points opens what its title says: unlocking starts at the lock screen.
        View unlock = AppJourney.find(recycler, "Unlock with the locker");
        while (unlock.getParent() != recycler) {
            unlock = (View) unlock.getParent();
        }
        while (shadowOf(app).getNextStartedActivity() != null) {
            // started before the tap
        }
        unlock.performClick();
        AppJourney.idle(1);
        Intent locker = shadowOf(app).getNextStartedActivity();
        while (locker != null && !LockerActivity.class.getName().equals(locker.getComponent().getClassName())) {
            locker = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(locker);
    }
}
