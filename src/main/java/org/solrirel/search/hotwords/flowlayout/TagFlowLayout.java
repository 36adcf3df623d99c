package org.solrirel.search.hotwords.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Flow layout filled from a BaseTagAdapter, rebuilt whenever the adapter's items change.
 */
public class TagFlowLayout extends BaseFlowLayout implements BaseTagAdapter.OnDataChangedListener {
    private BaseTagAdapter adapter;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseTagAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnDataChangedListener(this);
        onChanged();
    }

    public BaseTagAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onChanged() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(this, i, adapter.getTagItem(i)));
        }
    }
}
