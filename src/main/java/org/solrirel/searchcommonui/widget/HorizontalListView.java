package org.solrirel.searchcommonui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A one-row strip of adapter items, one column per item.
 */
public class HorizontalListView extends GridView {
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fitColumns();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStretchMode(STRETCH_COLUMN_WIDTH);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (getAdapter() != null) {
            getAdapter().unregisterDataSetObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fitColumns();
    }

    private void fitColumns() {
        ListAdapter adapter = getAdapter();
        setNumColumns(adapter == null ? 1 : Math.max(1, adapter.getCount()));
    }
}
