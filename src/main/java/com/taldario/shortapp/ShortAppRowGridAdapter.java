/*
 * Binds app rows for the short-app picker and turns each row click into a selection toggle stored
 * in ShortAppPrefs. A click checks the five-app limit and updates the row. It then flips the
 * AppInfo, copies the new state to every entry of the same package, and writes or removes the
 * package in the slot store. When other entries share that package, a delayed full refresh redraws
 * them.
 */
package com.taldario.shortapp;

import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.taldario.allapps.adapter.AppsGridAdapter;
import com.taldario.allapps.config.AppsLogger;
import com.taldario.allapps.config.OffsetDispatcherHolder;
import com.taldario.common.model.AppInfo;
import com.taldario.locker.R;
import com.taldario.notification.manager.AppListManager;

public class ShortAppRowGridAdapter extends AppsGridAdapter {
    /**
     * Main-thread handler for the delayed refresh in dealWithSelect.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public ShortAppRowGridAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(final AppRowHolder holder, final int position) {
        final AppInfo appInfo = appBeanList.get(position);
        final boolean isSet = appInfo.isSelected();
        holder.name.setText(appInfo.getLabel());
        holder.select.setSelected(isSet);
        if (isSet) {
            holder.icon.setAlpha(0.5F);
        } else {
            holder.icon.setAlpha(1.0F);
        }
        ComponentName componentName = new ComponentName(appInfo.getPackageName(), appInfo.getClassName());
        // Icons are keyed by the flattened component name, so each launcher activity loads its own
        // icon.
        mImageWorker.display(componentName.flattenToString(), holder.icon);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state comes from the row's check mark, not from the model.
                boolean isSet = !holder.select.isSelected();
                // Adding is refused once five packages are stored, matching the five slots;
                // removing is always allowed.
                if (isSet && ShortAppPrefs.getInstance().countSelected(v.getContext()) >= 5) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.select_app_max, 5), Toast.LENGTH_SHORT).show();
                    return;
                }
                holder.select.setSelected(isSet);
                if (isSet) {
                    holder.icon.setAlpha(0.5F);
                } else {
                    holder.icon.setAlpha(1.0F);
                }
                updatePref(appInfo);
                if (mOnCheckChangeListener != null) {
                    mOnCheckChangeListener.onCheckChanged();
                }
            }
        });
    }

    private void updatePref(AppInfo entry) {
        // Flips the model's flag to match the state the click handler just set on the row.
        boolean isSet = !entry.isSelected();
        entry.setSelected(isSet);
        // 设置更新低下的选中状态
        dealWithSelect(isSet, entry);
        if (isSet) {
            // Writes to the slot chosen by setSlot; if that slot is taken, replaceApp uses the
            // first free one.
            ShortAppPrefs.getInstance().replaceApp(mContext, ShortAppPrefs.getInstance().getPrefName(), entry.getPackageName());
            OffsetDispatcherHolder.dispatch(3504);
            AppsLogger.log("short_app_list_add_item");
        } else {
            // Removal frees whichever slot holds the package, whatever the target slot is.
            ShortAppPrefs.getInstance().removeApp(mContext, entry.getPackageName());
            OffsetDispatcherHolder.dispatch(3505);
            AppsLogger.log("short_app_list_remove_item");
        }
    }

    /**
     * 当应用相同状态改变时，更新item的状态
     */
    private void dealWithSelect(boolean isSet, AppInfo entry) {
        // A package with several launcher activities has several entries. Each one gets the same
        // state and is reported to AppListManager.
        int count = 0;
        String packageName = entry.getPackageName();
        for (AppInfo appInfo : appBeanList) {
            if (TextUtils.equals(packageName, appInfo.getPackageName())) {
                appInfo.setSelected(isSet);
                count++;
                if (isSet) {
                    AppListManager.addSelected(appInfo);
                } else {
                    AppListManager.removeSelected(appInfo);
                }
            }
        }
        // With two or more matches, rows other than the clicked one show an old state, so the
        // whole list is redrawn 100 ms later on the main thread. A single match needs nothing
        // more, because the clicked row was updated directly.
        if (count >= 2) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                    if (mOnCheckChangeListener != null) {
                        mOnCheckChangeListener.onCheckChanged();
                    }
                }
            }, 100);

        }
    }
}
