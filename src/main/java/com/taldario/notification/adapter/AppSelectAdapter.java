/*
 * Shows a checkable list of apps and turns each tap into a change of which packages have their
 * notifications managed. Binding stores the row's AppInfo in the ListItem tag. One shared click
 * listener reads the tag back, flips the selection for every row with the same package, and
 * updates NoManageAppStore. Deselecting also drops the package's stored notifications from
 * NotificationRepository and posts a bus event when there were any. The AppInfo objects are the
 * caller's own, and their selected flag is changed in place.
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

import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.common.imageloader.DbHelper;
import com.taldario.common.model.AppInfo;
import com.taldario.notification.manager.NoManageAppStore;
import com.taldario.notification.manager.NotificationRepository;
import com.taldario.notification.resources.ResourceIds;
import com.wx.widget.ListItem;

import java.util.ArrayList;
import java.util.List;

public class AppSelectAdapter extends RecyclerView.Adapter<AppSelectAdapter.AppItemViewHolder> {

    /**
     * The adapter's own list, but its entries are the caller's AppInfo objects, so toggling
     * changes them for the caller too.
     */
    private List<AppInfo> apps = new ArrayList<>();

    private Context context;

    /**
     * Bound to the main looper so the delayed full refresh runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Told after every toggle when non-null.
     */
    private OnSelectionChangedListener listener;

    private DbHelper imageLoader;
    /**
     * One instance serves all rows; it finds the tapped app through the view tag rather than a
     * captured position.
     */
    private AppClickListener clickListener;

    public AppSelectAdapter(Context context, List<AppInfo> apps) {
        this.context = context;
        if (apps != null) {
            this.apps.addAll(apps);
        }
        imageLoader = new DbHelper(context);
        clickListener = new AppClickListener();
    }

    /**
     * Replaces the contents without notifying the RecyclerView, so the caller must call
     * notifyDataSetChanged; a null list keeps the current contents.
     */
    public void setApps(List<AppInfo> apps) {
        if (apps != null) {
            this.apps.clear();
            this.apps.addAll(apps);
        }
    }

    @Override
    public AppSelectAdapter.AppItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAppItemViewHolder(parent, viewType);
    }

    public AppItemViewHolder createAppItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutIds.item_notify_app, parent, false);
        return new AppItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AppItemViewHolder holder, int position) {
        bindAppItemViewHolder(holder, position);
    }

    public void bindAppItemViewHolder(AppItemViewHolder holder, int position) {
        AppInfo appInfo = apps.get(position);
        // Must be set on every bind because holders are recycled and AppClickListener trusts the
        // tag to name the tapped app.
        holder.appItem.setTag(appInfo);

        // clicks are handled by the whole item, not by its checkable view
        ((View) holder.appItem.getCheckable()).setClickable(false);

        // transparent placeholder until the real icon is loaded
        holder.appItem.setIconResource(ResourceIds.DrawableIds.transparent_drawable);
        // The flattened component name is the key under which the image loader finds this app's
        // icon.
        ComponentName componentName = new ComponentName(appInfo.getPackageName(), appInfo.getClassName());
        imageLoader.display(componentName.flattenToString(), holder.appItem.getIcon());

        holder.appItem.setTitle(appInfo.getLabel()).setOnClickListener(clickListener);
        holder.appItem.setChecked(appInfo.isSelected());
    }

    class AppItemViewHolder extends RecyclerView.ViewHolder {
        ListItem appItem;

        public AppItemViewHolder(View itemView) {
            super(itemView);
            appItem = (ListItem) itemView.findViewById(ResourceIds.ViewIds.app_item);
        }
    }

    class AppClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Views without an AppInfo tag are ignored; otherwise the listener is told once here,
            // besides any delayed notice from setAppSelected.
            Object obj = v.getTag();
            if (obj != null && obj instanceof AppInfo) {
                AppInfo appInfo = (AppInfo) obj;
                toggleApp(appInfo);
                if (listener != null) {
                    listener.onSelectionChanged();
                }
            }
        }
    }

    /**
     * Deselecting marks the package as not managed and removes its kept notifications, posting the
     * bus event only when the repository had some; selecting takes the package off the not-managed
     * store again.
     */
    private void toggleApp(AppInfo appInfo) {
        boolean selected = !appInfo.isSelected();
        appInfo.setSelected(selected);
        setAppSelected(selected, appInfo);
        if (!selected) {
            NoManageAppStore.addNoManageApp(context, appInfo.getPackageName());
            if (NotificationRepository.hasPackage(appInfo.getPackageName())) {
                NotificationRepository.removeByPackage(context, appInfo.getPackageName());
                EventBus.getDefault().post(new BusEvent(601));
            }
        } else {
            NoManageAppStore.removeNoManageApp(context, appInfo.getPackageName());
        }
    }

    /**
     * One package can be listed in several rows, one per activity, so all of them get the new
     * state. Example: two activities of one package give hitCount 2, so after 200 ms the whole
     * list is redrawn and the listener is told a second time; a single row posts nothing.
     */
    private void setAppSelected(boolean selected, AppInfo appInfo) {
        String packageName = appInfo.getPackageName();
        int hitCount = 0;
        for (AppInfo app : apps) {
            if (TextUtils.equals(packageName, app.getPackageName())) {
                app.setSelected(selected);
                hitCount++;
            }
        }
        // the same package appears in several rows: refresh the whole list
        if (hitCount >= 2) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onSelectionChanged();
                    }
                }
            }, 200);
        }
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Invoked on the main thread, once per tap and again after a delayed multi-row refresh.
     */
    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

}
