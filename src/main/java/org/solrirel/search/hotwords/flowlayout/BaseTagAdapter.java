package org.solrirel.search.hotwords.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Makes the tag views of a flow layout and tells it when its items change.
 */
public abstract class BaseTagAdapter {
    private List<?> data;
    private OnDataChangedListener listener;

    interface OnDataChangedListener {
        void onChanged();
    }

    public BaseTagAdapter(List<?> data) {
        this.data = data;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public Object getTagItem(int position) {
        return data.get(position);
    }

    public abstract View getView(BaseFlowLayout parent, int position, Object t);

    public void notifyDataChanged() {
        if (listener != null) {
            listener.onChanged();
        }
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.listener = listener;
    }
}
