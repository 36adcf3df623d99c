/*
 * Grid adapter over a list of AppInfo entries, with rows inflated from item_app_row and a holder
 * that finds the root, icon, name and select views once per row. The constructor keeps the context
 * and builds a DbHelper from it; setData swaps the list and getItemCount follows it.
 * AllAppsConfig.createAdapter builds the configured class of this type reflectively through its
 * public Context constructor.
 */
package com.taldario.allapps.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldario.allapps.AllAppsResources;
import com.taldario.allapps.listener.OnCheckChangeListener;
import com.taldario.common.imageloader.DbHelper;
import com.taldario.common.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class AppsGridAdapter extends RecyclerView.Adapter<AppsGridAdapter.AppRowHolder> {
    protected Context mContext;
    protected DbHelper mImageWorker;
    protected List<AppInfo> appBeanList = new ArrayList<AppInfo>();
    protected OnCheckChangeListener mOnCheckChangeListener;
    protected static final String TAG = "AppsGridAdapter";

    /**
     * Keep this public with exactly one Context parameter: AllAppsConfig.createAdapter looks it up
     * with getConstructor(Context.class) and returns null if it is missing.
     */
    public AppsGridAdapter(Context context) {
        this.mContext = context;
        mImageWorker = new DbHelper(context);
    }

    /**
     * Null keeps the current list; otherwise the list is held by reference, so later changes to it
     * show up in getItemCount.
     */
    public void setData(List<AppInfo> appList) {
        if (null != appList)
            this.appBeanList = appList;
    }

    @Override
    public AppRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(AllAppsResources.Layout.item_app_row, parent, false);
        return new AppRowHolder(v);
    }

    @Override
    public void onBindViewHolder(AppRowHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return appBeanList.size();
    }

    /**
     * Static, so it can be the adapter's generic holder type without an outer adapter instance.
     */
    public static class AppRowHolder extends RecyclerView.ViewHolder {
        public View root;
        public ImageView icon;
        public TextView name;
        public TextView select;

        public AppRowHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(AllAppsResources.Id.ll_root);
            icon = (ImageView) itemView.findViewById(AllAppsResources.Id.icon_app);
            name = (TextView) itemView.findViewById(AllAppsResources.Id.tv_name);
            select = (TextView) itemView.findViewById(AllAppsResources.Id.tv_select);
        }
    }

    public void setOnCheckChangeListener(OnCheckChangeListener l) {
        this.mOnCheckChangeListener = l;
    }

}
