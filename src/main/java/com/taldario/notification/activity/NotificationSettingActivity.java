/*
 * Shows the notification settings screen: four switches whose values live in ChargingPrefs, plus a
 * row with up to six icons of selected apps that opens NotificationAppsActivity. If
 * getPrivacyStatus returns non-zero, the activity finishes inside onCreate and onDestroy skips its
 * cleanup. initData loads the stored switch values into the views before attaching listeners that
 * write each change back and report events. Each onResume shows the stored app count at once, then
 * loads the selected app list on a thread pool and passes it to updateHandler on the main thread,
 * which fills the icon slots. The first switch gates the others: when it is off they are disabled
 * and a mask is shown over the app row.
 */
package com.taldario.notification.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.taldario.common.base.BaseActivity;
import com.taldario.common.imageloader.DbHelper;
import com.taldario.common.model.AppInfo;
import com.taldario.common.util.WindowFlags;
import com.taldario.common.widget.SLPreference;
import com.taldario.locker.R;
import com.taldario.notification.manager.NoMsgAppStore;
import com.taldario.notification.manager.AppListManager;
import com.taldario.prefs.ChargingPrefs;
import com.taldario.stats.EventReporter;
import com.rommel.rx.Rx;

import java.util.ArrayList;
import java.util.List;

public class NotificationSettingActivity extends BaseActivity {
    private static final String TAG = "NotificationSettingActivity";
    @BindView(R.id.preference_remind_message)
    SLPreference preferenceRemindMessage;

    @BindView(R.id.preference_protect_privacy)
    SLPreference preferenceProtectPrivacy;

    @BindView(R.id.preference_light_screen)
    SLPreference preferenceLightScreen;

    @BindView(R.id.preference_app_included)
    SLPreference preferenceAppIncluded;

    @BindView(R.id.app_included_container)
    LinearLayout appIncludedContainer;

    @BindView(R.id.app_included_container_mask)
    View appIncludedContainerMask;

    @BindView(R.id.app_included_container_parent)
    RelativeLayout appIncludedContainerParent;

    @BindView(R.id.app_icon_one)
    ImageView appIconOne;

    @BindView(R.id.app_icon_two)
    ImageView appIconTwo;

    @BindView(R.id.app_icon_three)
    ImageView appIconThree;

    @BindView(R.id.app_icon_four)
    ImageView appIconFour;

    @BindView(R.id.app_icon_five)
    ImageView appIconFive;

    @BindView(R.id.app_icon_six)
    ImageView appIconSix;

    @BindView(R.id.preference_clear_sys_notification)
    SLPreference preferenceClearSysNotification;

    @BindView(R.id.clear_sys_notification_Linear)
    LinearLayout clearSysNotificationLinear;

    /**
     * Written by the thread-pool task in refreshAppIcons and read by updateHandler on the main
     * thread.
     */
    private List<AppInfo> appList;

    private DbHelper iconLoader;
    /**
     * Copy of the stored "sp_key_f_no_app" flag, read once in setupListeners.
     */
    private boolean noAppPending;

    /**
     * refreshAppIcons and updateHandler index slots 0 to 5 directly, so setupListeners must fill
     * this array before either of them runs.
     */
    private ImageView[] appIcons = new ImageView[6];
    /**
     * Set when onCreate finishes early, so onDestroy skips the cleanup.
     */
    private boolean shouldFinish;
    /**
     * A Handler made without a Looper uses the looper of the thread that creates it; the activity
     * is constructed on the main thread, so handleMessage can touch views.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // appList stays null until the first background load in refreshAppIcons has finished.
            if (appList == null) {
                return;
            }
            // Copy so this pass works on a fixed list even if a later load replaces appList
            // meanwhile.
            List<AppInfo> list = new ArrayList<>(appList);
            int size = list.size();
            // The flag starts as true, is read in setupListeners, and is stored as false once a
            // non-empty loaded list reaches this point.
            if (noAppPending && size > 0) {
                ChargingPrefs.putBoolean(getApplicationContext(), "sp_key_f_no_app", false);
            }
            if (preferenceAppIncluded != null) {
                // Replaces the stored count written by refreshAppIcons with the size of the list
                // that was actually loaded.
                preferenceAppIncluded.setExplanation(String.format(getString(R.string.apps_reminded), size));
            }
            if (size > 0) {
                // Slots below size are shown here. Higher slots are hidden here too, because the
                // stored count that refreshAppIcons used may be larger than the loaded list.
                for (int i = 0; i < 6; i++) {
                    if (i < size) {
                        appIcons[i].setVisibility(View.VISIBLE);
                        AppInfo app = list.get(i);
                        if (app != null) {
                            ComponentName componentName = new ComponentName(app.getPackageName(), app.getClassName());
                            // Icons are requested by the flattened "package/class" form of the
                            // app's component name.
                            iconLoader.display(componentName.flattenToString(), appIcons[i]);
                        }
                    } else {
                        appIcons[i].setVisibility(View.GONE);
                    }
                }
            } else {
                for (ImageView iv : appIcons) {
                    iv.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate is still called on this path, since Android requires it from every
        // onCreate; finish then closes the screen at once.
        if (com.zalrelin.core.FantasyUtils.getPrivacyStatus(this) != 0) {
            shouldFinish = true;
            super.onCreate(savedInstanceState);
            super.finish();
        } else {
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventReporter.report(this, 1233);
        Rx.init(getApplicationContext());
        WindowFlags.apply(getWindow());
        setupListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshAppIcons();
    }

    @Override
    protected void onDestroy() {
        // On the early-finish path none of the cleanup below runs.
        if (shouldFinish) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
        AppListManager.clearLists();
        NoMsgAppStore.save(getApplicationContext());
        // Drops any queued icon update so handleMessage does not run against this activity after
        // it is destroyed.
        updateHandler.removeCallbacksAndMessages(null);
    }

    private void setupListeners() {
        iconLoader = new DbHelper(this);
        appIcons[0] = appIconOne;
        appIcons[1] = appIconTwo;
        appIcons[2] = appIconThree;
        appIcons[3] = appIconFour;
        appIcons[4] = appIconFive;
        appIcons[5] = appIconSix;

        // Defaults to true when the flag has never been stored.
        noAppPending = ChargingPrefs.getBoolean(this, "sp_key_f_no_app", true);
        // Runs with setChecked true before any listener is attached, so loading the stored values
        // writes nothing back and reports no events.
        updatePreferenceStates(true);

        preferenceRemindMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                ChargingPrefs.putBoolean(NotificationSettingActivity.this, "sp_key_n_o_mr", isChecked);
                // Passes false because the user has just set this switch; only the enabled and
                // masked states of the dependent items are reapplied.
                updatePreferenceStates(false);
                if (isChecked) {
                    EventReporter.recordEvent(1234);
                } else {
                    EventReporter.recordEvent(1235);
                }
                // Passes the opposite of the new value first, then the new value.
                com.taldario.stats2.EventReporter.reportSwitch("notification_enable", !isChecked, isChecked);
            }
        });

        // Below API 21 the clear-notification row keeps its layout visibility and gets no
        // listener, and updatePreferenceStates leaves it alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//支持5.0以上版本
            clearSysNotificationLinear.setVisibility(View.VISIBLE);
            preferenceClearSysNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ChargingPrefs.putBoolean(NotificationSettingActivity.this, "sp_key_c_s_n", isChecked);
                    if (isChecked) {
                        EventReporter.recordEvent(1303);
                    } else {
                        EventReporter.recordEvent(1304);
                    }
                    com.taldario.stats2.EventReporter.reportSwitch("clear_sys_notification_enable", !isChecked, isChecked);
                }
            });
        }

        preferenceProtectPrivacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                ChargingPrefs.putBoolean(NotificationSettingActivity.this, "sp_key_n_rp", isChecked);
                if (isChecked) {
                    EventReporter.recordEvent(1236);
                } else {
                    EventReporter.recordEvent(1237);
                }
                com.taldario.stats2.EventReporter.reportSwitch("privacy_enable", !isChecked, isChecked);
            }
        });

        preferenceLightScreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                ChargingPrefs.putBoolean(NotificationSettingActivity.this, "sp_key_n_a_ls", isChecked);
                if (isChecked) {
                    EventReporter.recordEvent(1238);
                } else {
                    EventReporter.recordEvent(1239);
                }
                com.taldario.stats2.EventReporter.reportSwitch("auto_light_enable", !isChecked, isChecked);
            }
        });
    }

    /**
     * Reads all four switch values with their defaults (remind true, clear false, privacy false,
     * light true); below API 21 clearEnable stays false and is never read. The dependent items
     * follow remindEnable only, not their own stored values.
     */
    private void updatePreferenceStates(boolean setChecked) {
        boolean remindEnable = ChargingPrefs.getBoolean(this, "sp_key_n_o_mr", true);
        boolean clearEnable = false;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            clearEnable =ChargingPrefs.getBoolean(this, "sp_key_c_s_n", false);
        }
        boolean privacyEnable = ChargingPrefs.getBoolean(this, "sp_key_n_rp", false);
        boolean lightEnable = ChargingPrefs.getBoolean(this, "sp_key_n_a_ls", true);
        if(setChecked) {
            preferenceRemindMessage.setCheckedImmediately(remindEnable);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                preferenceClearSysNotification.setCheckedImmediately(clearEnable);
            }
            preferenceProtectPrivacy.setCheckedImmediately(privacyEnable);
            preferenceLightScreen.setCheckedImmediately(lightEnable);
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            preferenceClearSysNotification.setItemStatus(remindEnable);
        }
        preferenceProtectPrivacy.setItemStatus(remindEnable);
        preferenceLightScreen.setItemStatus(remindEnable);
        preferenceAppIncluded.setItemStatus(remindEnable);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            preferenceClearSysNotification.setEnabled(remindEnable);
        }
        preferenceProtectPrivacy.setEnabled(remindEnable);
        preferenceLightScreen.setEnabled(remindEnable);
        // The app row becomes unclickable through setClickable rather than setEnabled like the
        // other items.
        preferenceAppIncluded.setClickable(remindEnable);
        if (remindEnable) {
            // INVISIBLE rather than GONE keeps the mask's space in the layout.
            appIncludedContainerMask.setVisibility(View.INVISIBLE);
        } else {
            appIncludedContainerMask.setVisibility(View.VISIBLE);
        }
    }

    private void refreshAppIcons() {
        // The stored count is shown at once; updateHandler later replaces it with the size of the
        // loaded list.
        int count = NoMsgAppStore.getCount(this);
        preferenceAppIncluded.setExplanation(String.format(getString(R.string.apps_reminded), count));
        // The app list is loaded off the main thread, and the result reaches the views only
        // through updateHandler.
        org.interlaken.common.thread.ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                appList = AppListManager.getSelectedApps(getApplicationContext());
                updateHandler.sendEmptyMessage(0);
            }
        });

        // Hides the slots at and above the stored count: with count 2, i runs 5, 4, 3, 2 and hides
        // those; with count 0 all six are hidden, and with count 6 or more none are.
        for (int i = appIcons.length - 1; i > count - 1; i--) {
            appIcons[i].setVisibility(View.GONE);
        }
    }

    /**
     * The view binder also routes both ids here, and either one opens the app list.
     */
    @OnClick({R.id.preference_app_included, R.id.app_included_container_parent})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.app_included_container_parent
                || id == R.id.preference_app_included) {
            EventReporter.report(this, 1240);
            startActivity(new Intent(getApplicationContext(), NotificationAppsActivity.class));
            com.taldario.stats2.EventReporter.reportName("notify_app_list");
        }
    }
}
