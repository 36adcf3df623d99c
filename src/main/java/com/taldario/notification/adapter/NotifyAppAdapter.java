/*
 * Shows a checkable app list whose taps decide which packages are kept in NoMsgAppStore. Each
 * row's AppInfo is stored in its ListItem tag. The shared ItemClickListener flips the selection
 * for every row of that package and mirrors each change into AppListManager. It also updates the
 * store and reports the new state through EventReporter. AppViewHolder gets its ListItem through
 * ButterKnife.
 */
package com.taldario.notification.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taldario.common.imageloader.DbHelper;
import com.taldario.common.model.AppInfo;
import com.taldario.locker.R;
import com.taldario.notification.manager.AppListManager;
import com.taldario.notification.manager.NoMsgAppStore;
import com.taldario.stats2.EventReporter;
import com.wx.widget.ListItem;

import java.util.ArrayList;
import java.util.List;

public class NotifyAppAdapter extends RecyclerView.Adapter<NotifyAppAdapter.AppViewHolder> {
    /**
     * Holds the caller's AppInfo objects; taps change their selected flag in place.
     */
    private List<AppInfo> appList = new ArrayList<>();
    private Context context;
    /**
     * Main-looper handler so the delayed full refresh runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private OnChangeListener changeListener;
    private DbHelper imageLoader;
    /**
     * One instance serves all rows and finds the tapped app through the view tag.
     */
    private ItemClickListener clickListener;

    public NotifyAppAdapter(Context context, List<AppInfo> appList) {
        this.context = context;
        if(appList != null){
            this.appList.addAll(appList);
        }
        imageLoader = new DbHelper(context);
        clickListener = new ItemClickListener();
    }

    /**
     * Does not notify the RecyclerView, so the caller must refresh it; null keeps the current
     * list.
     */
    public void setApps(List<AppInfo> apps){
        if(apps != null){
            appList.clear();
            appList.addAll(apps);
        }
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAppViewHolder(parent, viewType);
    }

    public AppViewHolder createAppViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notify_app, parent, false);
        return new AppViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        bindAppViewHolder(holder, position);
    }

    public void bindAppViewHolder(AppViewHolder holder, int position) {
        AppInfo appInfo = appList.get(position);
        // Set on every bind because holders are recycled and ItemClickListener relies on the tag.
        holder.appItem.setTag(appInfo);

        // clicks are handled by the whole item, not by its checkable view
        ((View) holder.appItem.getCheckable()).setClickable(false);

        // placeholder icon until the real one is loaded
        holder.appItem.setIconResource(R.drawable.app_icon);
        // The flattened component name keys this app's icon in the image loader.
        ComponentName componentName = new ComponentName(appInfo.getPackageName(), appInfo.getClassName());
        imageLoader.display(componentName.flattenToString(), holder.appItem.getIcon());

        holder.appItem.setTitle(appInfo.getLabel()).setOnClickListener(clickListener);
        holder.appItem.setChecked(appInfo.isSelected());
    }

    class AppViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.app_item)
        ListItem appItem;

        public AppViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class ItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Untagged views are ignored; otherwise onChanged fires once here, besides any delayed
            // call from setAppSelected.
            Object obj = v.getTag();
            if(obj != null && obj instanceof AppInfo){
                AppInfo appInfo = (AppInfo) obj;
                toggleApp(appInfo);
                if(changeListener != null){
                    changeListener.onChanged();
                }
            }
        }
    }

    /**
     * Selecting adds the package to NoMsgAppStore and deselecting removes it; either way the new
     * state is reported with this page's name.
     */
    private void toggleApp(AppInfo appInfo){
        boolean selected = !appInfo.isSelected();
        appInfo.setSelected(selected);
        setAppSelected(selected, appInfo);
        if(selected){
            NoMsgAppStore.addApp(context, appInfo.getPackageName());
        }else{
            NoMsgAppStore.removeApp(context, appInfo.getPackageName());
        }

        EventReporter.reportChecked(appInfo.getPackageName(), "notification_selected_apps_page",
                selected);
    }

    /**
     * Each matching row is updated and added to or removed from AppListManager, so a package with
     * two rows makes two calls there. With hitCount 2 or more, a full redraw and a second
     * onChanged follow after 200 ms; a single row posts nothing.
     */
    private void setAppSelected(boolean selected, AppInfo appInfo) {
        String packageName = appInfo.getPackageName();
        int hitCount = 0;
        for (AppInfo info : appList) {
            if (TextUtils.equals(packageName, info.getPackageName())) {
                info.setSelected(selected);
                hitCount++;
                if(selected){
                    AppListManager.addSelected(info);
                }else{
                    AppListManager.removeSelected(info);
                }
            }
        }
        // the same package appears in several rows: refresh the whole list
        if(hitCount >= 2){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                    if(changeListener != null){
                        changeListener.onChanged();
                    }
                }
            }, 200);
        }
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    /**
     * Passing null stops change notices.
     */
    public void setChangeListener(OnChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public interface OnChangeListener {
        void onChanged();
    }

}
