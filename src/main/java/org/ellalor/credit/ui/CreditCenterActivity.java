/*
 * The points center: a ViewPager with a task tab and a goods/list tab, a title bar with an avatar,
 * a login prompt for signed-out users, and a notice showing when the ad-free period ends. loggedIn
 * starts from the session in parseIntent and is then kept current by accountReceiver. Each account
 * change refreshes the list fragments, the avatar and the background offset. pointsReceiver pushes
 * score, task and goods changes into the fragments by their position in the shared fragments list.
 * onCreate applies the same FantasyManager and privacy checks as the other credit screens, and
 * onDestroy unregisters both receivers only when those checks passed.
 */
package org.ellalor.credit.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.credit.sdk.res.R;
import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;

import org.ellalor.account.core.AccountSdk;
import org.ellalor.account.core.data.EllalorAccountReceiver;
import org.ellalor.account.core.model.AccountInfo;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.core.ui.BaseLoginActivity;
import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.account.net.callback.RequestCallback;
import org.ellalor.credit.CreditSdk;
import org.ellalor.credit.adapter.TabPagerAdapter;
import org.ellalor.credit.core.CreditDynamicReceiver;
import org.ellalor.credit.manager.CreditCallbackHub;
import org.ellalor.credit.manager.CreditPreferences;
import org.ellalor.credit.util.CreditConfig;
import org.ellalor.credit.util.CreditNavigator;
import org.ellalor.credit.util.CreditUtils;
import org.ellalor.credit.widget.PagerSlidingTabStrip;
import org.ellalor.credit.widget.Titlebar;

public class CreditCenterActivity extends BaseCreditActivity {

    /**
     * Set only when onCreate returns early; onDestroy then skips unregistering receivers that were
     * never registered.
     */
    private boolean blocked;//fantasy 阻止activity正常执行 finish
    private Titlebar titleBar;
    private ImageView avatarView;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private TextView unloginNoticeView;
    private View colorBg;
    /**
     * Shows when the stored ad-free period ends; it is hidden on logout, when no value is stored,
     * or when tapped.
     */
    TextView adNoticeView;
    /**
     * From the "show_type" extra, default 2: a value of 1 requests page index 2, 3 requests index
     * 1, and any other value keeps the pager's first page.
     */
    int showType;
    /**
     * Index 0 holds the task fragment and index 1 the fragment from createFragment(2); the pager
     * adapter and pointsReceiver both read pages by these positions.
     */
    private List<CreditBaseFragment> fragments;
    private CreditTaskFragment firstFragment;
    boolean loggedIn;


    /**
     * Every account event updates loggedIn and refreshAll before fixing the login prompt. Login
     * also re-evaluates the ad notice, while logout hides it outright.
     */
    private EllalorAccountReceiver accountReceiver = new EllalorAccountReceiver() {
        @Override
        protected void onLogin() {
            loggedIn = true;
            refreshAll();
            unloginNoticeView.setVisibility(View.GONE);
            updateAdNotice();
        }

        @Override
        protected void onAccountUpdated() {
            loggedIn = true;
            refreshAll();
            unloginNoticeView.setVisibility(View.GONE);
        }

        @Override
        protected void onLogout() {
            loggedIn = false;
            refreshAll();
            unloginNoticeView.setVisibility(View.VISIBLE);
            adNoticeView.setVisibility(View.GONE);
        }
    };

    /**
     * 更新分数、任务及商品状态
     */

    CreditDynamicReceiver pointsReceiver = new CreditDynamicReceiver() {
        @Override
        public void onTaskStatusUpdated() {
            // The second page is refreshed only when the list has at least two entries; it is cast
            // to CreditListFragment, which must match what createFragment(2) returned.
            if (fragments != null && fragments.size() > 1) {
                CreditListFragment goodsFragment = (CreditListFragment) fragments.get(1);
                goodsFragment.refreshSilently();
            }
            if (firstFragment != null) {
                firstFragment.openTask();
            }
        }

        @Override
        public void onScoreUpdated(long newScore) {
            // The task page gets the new score, and a goods page reloads its first item; the
            // instanceof checks also reject null entries.
            CreditBaseFragment taskFragment = fragments.get(0);
            CreditBaseFragment goodsFragment = fragments.get(1);
            if (taskFragment != null && taskFragment instanceof CreditTaskFragment) {
                CreditTaskFragment creditTaskFragment = (CreditTaskFragment) taskFragment;
                creditTaskFragment.updateScore(newScore);
            }
            if (goodsFragment != null && goodsFragment instanceof CreditGoodsFragment) {
                CreditGoodsFragment fragment = (CreditGoodsFragment) goodsFragment;
                fragment.refreshFirstItem();
            }
        }

        @Override
        public void onValidGoods() {
            super.onValidGoods();
            // A change in valid goods may change the stored ad-free expiry, so the notice is
            // rebuilt from preferences.
            updateAdNotice();
        }
    };

    /**
     * Logged-in users get a -72 dp top margin that pulls the background up, while signed-out users
     * get 0; at a density of 3.0 that is -216 px.
     */
    private void adjustTopMargin(View view) {
        FrameLayout.LayoutParams layoutParams;
        int topMargin;
        if (loggedIn) {
            layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            topMargin = -(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, getResources().getDisplayMetrics());
        } else {
            layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            topMargin = 0;
        }
        layoutParams.topMargin = topMargin;
        view.setLayoutParams(layoutParams);
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        showType = intent.getIntExtra("show_type", 2);
        // The initial login state; it decides the background margin, the login prompt and the
        // login flag on analytics events.
        loggedIn = AccountSession.isLogin(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_strip);
        viewPager = (ViewPager) findViewById(R.id.credit_vp_content);
        titleBar = (Titlebar) AccountHelper.findView(this, R.id.credit_title_bar);
        avatarView = (ImageView) AccountHelper.findView(titleBar.getRightView(), R.id.account_avatar);
        adNoticeView = (TextView) AccountHelper.findView(this, R.id.credit_ad_notice_tv);
        unloginNoticeView = (TextView) AccountHelper.findView(this, R.id.credit_unlogin_notice_tv);
        colorBg = findViewById(R.id.credit_color_bg);
        // Without immersive mode the background gets no extra top padding for the status bar.
        if (!isImmersive()) {
            CreditUtils.setViewTopPadding(this, colorBg, 0);
        }
        adjustTopMargin(colorBg);
        fragments = new ArrayList<>();
        // The cast requires createFragment(1) to return a CreditTaskFragment; otherwise it throws
        // ClassCastException.
        firstFragment = (CreditTaskFragment) CreditBaseFragment.createFragment(1, null);
        fragments.add(firstFragment);
        fragments.add(CreditBaseFragment.createFragment(2, null));
        // Titles and fragments are matched by position: the first title is default_points and the
        // second is daily_task.
        viewPager.setAdapter(new TabPagerAdapter(this, getSupportFragmentManager()) {
            @Override
            protected List<String> createTitles(Context context) {
                List<String> titles = new ArrayList<>();
                titles.add(context.getString(R.string.default_points));
                titles.add(getString(R.string.daily_task));
                return titles;
            }

            @Override
            protected Fragment createFragment(int realPosition) {
                return (Fragment) fragments.get(realPosition);
            }
        });
        tabStrip.setViewPager(viewPager);
        // A limit of 3 covers both pages, so neither page's view is torn down when it is off
        // screen, and receiver updates reach live views.
        viewPager.setOffscreenPageLimit(3);
        switch (showType) {
            case 1:
                viewPager.setCurrentItem(2);
                break;
            case 3:
                viewPager.setCurrentItem(1);
                break;
        }
        unloginNoticeView.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
            // One bundle is reused for every tab change, and its flag_s keeps the login state from
            // setup time; selecting the second tab sends type_s "1".
            final Bundle tabBundle = new Bundle();
            tabBundle.putString("name_s", "CD_click_center_tab");
            tabBundle.putString("flag_s", loggedIn ? "login" : "unLogin");
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    tabBundle.putString("type_s", String.valueOf(position));
                    CreditCallbackHub.getInstance().getAccountHandler().onEvent(67262581, tabBundle);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        updateAvatar();
        requestServerTime();
    }

    @Override
    protected void initListeners() {

        super.initListeners();
        titleBar.setOnBackImgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The live session is checked instead of the loggedIn field: signed-in users open
                // their profile and others are sent to login.
                if (AccountSession.isLogin(CreditCenterActivity.this)) {
                    CreditNavigator.openProfile(CreditCenterActivity.this);
                } else {
                    BaseLoginActivity.start(CreditCenterActivity.this);
                }
            }
        });
        unloginNoticeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged if a handler exists. Login then opens with a bundle naming
                // this prompt as the source and the user type chosen by isCreditEnabled.
                if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("name_s", "CD_click_login");
                    bundle.putString("from_source_s", "unLoginNotice");
                    CreditCallbackHub.getInstance().getAccountHandler().onEvent(67262581, bundle);
                }
                Bundle bundle = new Bundle();
                bundle.putString("from_source_s", "points_center");
                bundle.putString("flag_s", CreditUtils.isCreditEnabled(CreditCenterActivity.this) ?
                        "red_envelope_user" : "points_user");
                BaseLoginActivity.start(CreditCenterActivity.this, bundle);
            }
        });
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    /**
     * 刷新创建的fragment
     */
    private void refreshAll() {
        // Only CreditListFragment pages are reloaded, without a visible loading state, before the
        // avatar and background offset follow the new login state.
        if (fragments != null) {
            for (CreditBaseFragment fragment : fragments) {
                if (fragment instanceof CreditListFragment) {
                    ((CreditListFragment) fragment).refreshSilently();
                }
            }
        }
        updateAvatar();
        adjustTopMargin(colorBg);
    }

    private void updateAvatar() {
        // When the config hides the avatar, the view is left exactly as the layout defines it.
        if (!CreditConfig.getInstance(getApplication()).isAvatarShow()) {
            return;
        }
        avatarView.setVisibility(View.VISIBLE);
        AccountInfo accountInfo = AccountSession.getAccount(this);
        // With no account the default head photo is shown; otherwise the image loader fetches the
        // picture, using the same drawable as its placeholder, and any loader exception leaves the
        // view as it was.
        if (accountInfo == null) {
            avatarView.setImageResource(R.drawable.headphoto);
        } else {
            if (AccountSdk.getImageLoader() != null) {
                try {
                    AccountSdk.getImageLoader().loadImage(this, avatarView, accountInfo.pictureUrl,
                            getResources().getDrawable(R.drawable.headphoto));
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Only signed-in users trigger the config request; a successful load re-runs updateAdNotice so
     * the notice reflects what was fetched.
     */
    private void requestServerTime() {
        if (loggedIn) {
            CreditSdk.getApi().loadConfig(new RequestCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(Object response) {
                    updateAdNotice();
                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onError(int errorId, String error) {

                }
            });
        }
    }

    private void updateAdNotice() {
        // The stored value is an expiry in seconds since the epoch. An empty value hides the
        // notice, a past expiry returns without touching it, and a value that fails to parse also
        // leaves it unchanged.
        String time = CreditPreferences.getValidType(this, 1);
        if (!TextUtils.isEmpty(time)) {
            try {
                long currTime = System.currentTimeMillis() / 1000;
                long expireTime = Long.valueOf(time);
                if (expireTime <= currTime) {
                    return;
                }

                long serverTime = CreditPreferences.getLong(this,
                        "key_server_time", 0L);
                long date;
                // The remaining span is measured from local time when the stored server time is
                // more than a day old, else from server time: with now 100000 and server 10000,
                // 90000 > 86400, so expiry minus now is used.
                if (currTime - serverTime > 24 * 60 * 60) {
                    date = expireTime - currTime;
                } else {
                    date = expireTime - serverTime;
                }
                Math.rint(date * 1.0f / (24 * 60 * 60));
                adNoticeView.setVisibility(View.VISIBLE);

                // Locale.US keeps the format call independent of the device locale; the shown text
                // is the expiry formatted by CreditUtils.
                adNoticeView.setText(String.format(Locale.US, getResources()
                        .getString(R.string.credit_no_ad_expired), CreditUtils.
                        formatDateTime(expireTime)));
                adNoticeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adNoticeView.setVisibility(View.GONE);
                    }
                });
            } catch (Exception e) {
                return;
            }
        } else {
            adNoticeView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean fantasyIntentFlag = FantasyManager.isReady(getApplicationContext());
        if (!FantasyManager.checkIntent(this, getIntent(), fantasyIntentFlag, getClass().getName())
                || !FantasyManager.checkLaunch(CreditCenterActivity.this, getIntent(), fantasyIntentFlag, getClass().getName())) {
            blocked = true;
            super.onCreate(savedInstanceState);
            return;
        }
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            blocked = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_new_credit_center);
        // Both registrations pair with the unregister calls in onDestroy, which run only when
        // blocked is false.
        EllalorAccountReceiver.register(this, accountReceiver);
        CreditDynamicReceiver.register(this, pointsReceiver);
        // A fresh session check that is used only for this event's login flag, not the field.
        boolean loggedIn = AccountSession.isLogin(this);
        if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("name_s", "CD_credit_page");
            bundle.putString("flag_s", loggedIn ? "login" : "unLogin");
            CreditCallbackHub.getInstance().getAccountHandler().onEvent(67240565, bundle);
        }
        // Shows the ad notice from preferences at once, before any config request finishes.
        updateAdNotice();
    }

    @Override
    protected void onDestroy() {
        // Blocked instances registered no receivers, so only the base teardown runs.
        if (blocked) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
        EllalorAccountReceiver.unregister(this, accountReceiver);
        CreditDynamicReceiver.unregister(this, pointsReceiver);
    }
}
