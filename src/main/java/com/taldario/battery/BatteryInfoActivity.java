/*
 * Battery information screen showing a RecyclerView of cards fed by BatteryCardAdapter. initData
 * builds the list in a fixed order: status, available time, then a spare card. The screen
 * registers on the app EventBus while open, and when a bus event of type 376 arrives it opens
 * AllSettingsActivity. Opening the screen records show events, plus extra ones when the launch
 * intent says where it came from.
 */
package com.taldario.battery;

import com.taldario.stats.EventReporter;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.taldario.battery.model.AvailableTimeItem;
import com.taldario.battery.model.BatteryItem;
import com.taldario.battery.model.BatteryStatusItem;
import com.taldario.battery.model.SpareItem10;
import com.taldario.common.base.BaseActivity;
import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.common.util.NavigationBarUtil;
import com.taldario.common.util.WindowFlags;
import com.taldario.common.widget.LinearLayoutManagerWrapper;
import com.taldario.locker.R;
import com.zalrelin.core.FantasyUtils;

public class BatteryInfoActivity extends BaseActivity {

    private BatteryCardAdapter adapter;
    private RecyclerView recyclerView;
    private boolean redirected;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // This registration is paired with the unregister in onDestroy, which is skipped only when
        // onCreate took the redirected path.
        EventBus.getDefault().register(this, 0);
        WindowFlags.apply(getWindow(), false);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new BatteryCardAdapter(this);
        LinearLayoutManagerWrapper linearLayoutManagerWrapper = new LinearLayoutManagerWrapper(this);
        recyclerView.setLayoutManager(linearLayoutManagerWrapper);
        recyclerView.setAdapter(adapter);

        addSection(new BatteryStatusItem());
        addSection(new AvailableTimeItem());
        addSection(new SpareItem10());
        int bottomPaddingSpace = NavigationBarUtil.getNavigationBarHeight(this);
        if (bottomPaddingSpace != 0) {
            // The cast assumes the RecyclerView sits inside a LinearLayout. The margin lifts the
            // list above a navigation bar whose height is not zero.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            params.bottomMargin = bottomPaddingSpace;
            recyclerView.setLayoutParams(params);
        }
        EventReporter.recordEvent(1601);
        com.taldario.stats2.EventReporter.reportEvent("smart_center_show");
        // A missing extra yields -1, and any value other than 1 or 2 records only the general show
        // events above.
        int intFrom = getIntent().getIntExtra("extra_from", -1);
        if (intFrom == 1) {
            EventReporter.recordEvent(1602);
            com.taldario.stats2.EventReporter.reportEvent("smart_center_from_charging_show");
        } else if (intFrom == 2) {
            EventReporter.recordEvent(1603);
            com.taldario.stats2.EventReporter.reportEvent("smart_center_from_full_charging_show");
        }

    }

    @Override
    protected void onDestroy() {
        if (redirected) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void addSection(BatteryItem card) {
        // Guards against being called before the adapter exists.
        if (adapter != null) {
            adapter.addCard(card);
        }
    }

    /**
     * Keep stops code shrinking from removing or renaming this method, which has no direct caller
     * here and is reached through the event bus.
     */
    @Keep
    public void onEventMainThread(BusEvent event) {
        if (event.type == 376) {
            EventReporter.recordEvent(1607);
            startActivity(new Intent(this, AllSettingsActivity.class));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_battery_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            redirected = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
    }
}
