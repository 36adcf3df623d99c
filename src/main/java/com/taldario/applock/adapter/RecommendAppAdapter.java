/*
 * Shows a flat list of apps in which every row uses the same layout and holder: an icon, a label
 * and a lock toggle. onBindViewHolder loads each row from the AppInfo at that position and sets
 * the toggle from its selected flag. A tap flips the toggle view and updates every entry that
 * shares the package name. Only then is the RecommendLockListener told, so the listener sees the
 * model already changed.
 */
package com.taldario.applock.adapter;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taldario.common.imageloader.DbHelper;
import com.taldario.common.model.AppInfo;
import com.taldario.locker.R;

import java.util.List;

/**
 * Recommend App List Adapter
 */
public class RecommendAppAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference; toggling changes the selected flag on these entries in place.
     */
    private List<AppInfo> items;
    private Context context;
    private DbHelper iconLoader;
    /**
     * Bound to the main looper so the delayed refresh in setAppLocked runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    public RecommendLockListener listener;

    public interface RecommendLockListener {
        void onLockChanged(AppInfo info, boolean lock);
    }

    public RecommendAppAdapter(Context context, List<AppInfo> list) {
        this.context = context;
        this.items = list;
        iconLoader = new DbHelper(context);
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh after swapping the list.
     */
    public void updateItems(List<AppInfo> list) {
        this.items = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.applock_item_app, parent, false);
        viewHolder = new AppViewHolder(view);
        return viewHolder;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        final AppInfo info = items.get(i);
        final AppViewHolder appHolder = (AppViewHolder)viewHolder;
        // A recycled holder may still show another app, so the icon background, label and toggle
        // are all reset from info.
        appHolder.mIcon.setBackgroundDrawable(null);
        ComponentName componentName = new ComponentName(info.getPackageName(), info.getClassName());
        iconLoader.display(componentName.flattenToString(), appHolder.mIcon);
        appHolder.mAppName.setText(info.getLabel());
        appHolder.mAppLock.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_app_lock));
        appHolder.mAppLock.setSelected(info.isSelected());
        appHolder.mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state comes from the view's selected flag, which the bind step set from
                // info.isSelected().
                boolean lock = !appHolder.mAppLock.isSelected();
                appHolder.mAppLock.setSelected(lock);
                setAppLocked(lock, info);
                if (listener != null) {
                    listener.onLockChanged(info, lock);
                }
            }
        });
    }

    /**
     * Counts the entries with the tapped package name. For example, two matches give i = 2, and
     * after 50 ms a full refresh redraws the other row. A single match needs no refresh because
     * the tapped view was already updated.
     */
    private void setAppLocked(final boolean isLocked, final AppInfo info) {
        int i = 0;
        String key = info.getPackageName();
        for (AppInfo appInfo : items) {
            if (TextUtils.equals(key, appInfo.getPackageName())) {
                appInfo.setSelected(isLocked);
                i++;
            }
        }
        if (i >= 2){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            }, 50);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(RecommendLockListener listener) {
        this.listener = listener;
    }

    /**
     * The fields are package-visible so the binder class in this package can assign and null them.
     */
    class AppViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.m_view_line)
        View mViewLine;
        @BindView(R.id.m_icon)
        ImageView mIcon;
        @BindView(R.id.m_packname)
        TextView mAppName;
        @BindView(R.id.m_app_lock)
        ImageView mAppLock;
        @BindView(R.id.m_root_layout)
        RelativeLayout mRootLayout;

        public AppViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
