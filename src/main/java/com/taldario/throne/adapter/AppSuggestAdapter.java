/*
 * Shows installed app package names as icon-and-label rows in a RecyclerView, launching the tapped
 * app and reporting the click. setPackageNames supplies the list. onCreateViewHolder and
 * onBindViewHolder hand off to createAppViewHolder and bindItem, which read the list by position
 * and resolve labels through getAppName with the context given at construction.
 */
package com.taldario.throne.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldario.core.apps.AppCatalog;
import com.taldario.throne.ResourceIds;
import com.taldario.throne.launcher.AppLauncher;
import com.taldario.throne.setup.ThroneReporter;
import com.taldario.throne.glidemodule.PackageModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * adapter for the recommend apps card
 */
public class AppSuggestAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty, so getItemCount is zero before any list is set. After setPackageNames it holds
     * the caller's list object itself, not a copy.
     */
    private List<String> packageNames = new ArrayList<>();
    private Context context;

    public AppSuggestAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null argument is ignored and the previous list stays. No change notification is sent here.
     */
    public void setPackageNames(List<String> items) {
        if (items != null) {
            packageNames = items;
        }
    }

    public AppViewHolder createAppViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutIds.layout_app_suggest_item, parent, false));
    }

    /**
     * The package name and label are captured as finals for the click listener, which every bind
     * replaces so a recycled row launches the package it now shows. Glide loads the icon from a
     * PackageModel wrapping the package name.
     */
    public void bindItem(AppViewHolder holder, int position) {
        final String pkg = packageNames.get(position);
        final String appName = getAppName(pkg);
        holder.nameText.setText(appName);
        Glide.with(context).from(PackageModel.class).load(new PackageModel(pkg))
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.icon);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLauncher.getInstance().launchApp(context, pkg);
                ThroneReporter.reportOperationValue("throne_click_app", appName);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAppViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AppViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return packageNames.size();
    }

    class AppViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView nameText;

        public AppViewHolder(View v) {
            super(v);
            icon = (ImageView) v.findViewById(ResourceIds.ViewIds.img_app_icon);
            nameText = (TextView) v.findViewById(ResourceIds.ViewIds.tv_app_name);
        }
    }

    /**
     * Returns null for a null name, and also when the lookup throws, for example when
     * getApplicationInfo finds no such package; TextView shows null text as empty.
     */
    private String getAppName(String pkg) {
        if (pkg == null) return null;

        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(pkg, 0);
            return AppCatalog.getAppLabel(pkg, ai, pm);
        } catch (Exception ex) {
        }

        return null;
    }
}
