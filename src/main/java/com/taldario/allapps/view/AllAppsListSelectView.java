package com.taldario.allapps.view;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.taldario.allapps.adapter.AllAppsAdapter;
import com.taldario.allapps.listener.OnCheckChangeListener;
import com.taldario.allapps.model.AppSection;

import java.util.List;

/**
 * The installed apps in A-Z sections, one AllAppsRowView each; the listener supplies the sections
 * and hears of every selection change.
 */
public class AllAppsListSelectView extends RecyclerView {

    public interface SelectViewListener {
        void onSelectionChanged();

        ArrayMap<String, AppSection> loadGroups(Context context);

        /**
         * The section keys in display order, read after loadGroups.
         */
        List<String> getSectionKeys();
    }

    private final AllAppsAdapter adapter = new AllAppsAdapter();
    private SelectViewListener listener;

    public AllAppsListSelectView(Context context) {
        this(context, null);
    }

    public AllAppsListSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
        adapter.setOnCheckChangeListener(new OnCheckChangeListener() {
            @Override
            public void onCheckChanged() {
                if (listener != null) {
                    listener.onSelectionChanged();
                }
            }
        });
    }

    public void setOnAppListSelectViewListener(SelectViewListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        if (listener != null) {
            ArrayMap<String, AppSection> groups = listener.loadGroups(getContext());
            adapter.setData(groups, listener.getSectionKeys());
            adapter.notifyDataSetChanged();
        }
    }
}
