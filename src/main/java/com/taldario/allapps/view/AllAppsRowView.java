package com.taldario.allapps.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldario.allapps.AllAppsResources;
import com.taldario.allapps.config.AllAppsConfig;
import com.taldario.allapps.adapter.AppsGridAdapter;
import com.taldario.allapps.index.AlphabetIndexer;
import com.taldario.allapps.listener.OnCheckChangeListener;
import com.taldario.allapps.model.AppSection;

/**
 * One section of the app list: its index letter and a grid of its apps, drawn by the adapter
 * class set in AllAppsConfig.
 */
public class AllAppsRowView extends LinearLayout {
    private TextView charView;
    private AppsGridAdapter adapter;

    public AllAppsRowView(Context context) {
        this(context, null);
    }

    public AllAppsRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(AllAppsResources.Layout.layout_app_row_char, this);
        charView = (TextView) findViewById(AllAppsResources.Id.tv_char);
        RecyclerView grid = (RecyclerView) findViewById(AllAppsResources.Id.rl_content);
        grid.setLayoutManager(new GridLayoutManager(context, getResources().getInteger(AllAppsResources.Dimen.recycle_grid_column)));
        adapter = AllAppsConfig.getInstance().createAdapter(context);
        grid.setAdapter(adapter);
    }

    /**
     * The selected apps' section keeps its "*" title; the others show the index letter of their
     * first app.
     */
    public void setData(AppSection section) {
        if ("*".equals(section.title) || section.apps == null || section.apps.isEmpty()) {
            charView.setText(section.title);
        } else {
            charView.setText(AlphabetIndexer.create(getContext()).getSectionName(section.apps.get(0).getLabel()));
        }
        adapter.setData(section.apps);
        adapter.notifyDataSetChanged();
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        adapter.setOnCheckChangeListener(listener);
    }
}
