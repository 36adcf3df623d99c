package com.zalrelin.guide.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalrelin.guide.view.wheel.adapter.CountryWheelAdapter;

import java.util.List;

/**
 * A picker list of countries: wheelSize rows are shown, a tap selects a row, and the selection
 * is reported to the selected listener.
 */
public class CountryWheelView extends ListView {
    private CountryWheelAdapter wheelAdapter;
    private List<?> data;
    private int wheelSize = 5;
    private boolean loop;
    private int selection;
    private OnWheelItemClickListener clickListener;
    private OnWheelItemSelectedListener selectedListener;

    public CountryWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (clickListener != null) {
                    clickListener.onItemClick(position, data.get(position));
                }
                setSelection(position);
            }
        });
    }

    public void setWheelAdapter(CountryWheelAdapter adapter) {
        wheelAdapter = adapter;
        setAdapter(adapter);
    }

    /** Rows shown at once. */
    public void setWheelSize(int size) {
        wheelSize = size;
        requestLayout();
    }

    @SuppressWarnings("unchecked")
    public void setWheelData(List<?> list) {
        data = list;
        if (list == null || selection >= list.size()) selection = 0;
        wheelAdapter.setData((List) list);
    }

    /** Whether scrolling past the last row starts over; the list here does not wrap. */
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setSelection(int position) {
        if (data == null || position < 0 || position >= data.size()) {
            return;
        }
        selection = position;
        setItemChecked(position, true);
        super.setSelection(Math.max(0, position - wheelSize / 2));
        if (selectedListener != null) {
            selectedListener.onItemSelected(position, data.get(position));
        }
    }

    public Object getSelectionItem() {
        return data == null || data.isEmpty() ? null : data.get(selection);
    }

    public void setOnWheelItemClickListener(OnWheelItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<?> listener) {
        selectedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rowHeight = (int) (48 * getResources().getDisplayMetrics().density);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(rowHeight * wheelSize, MeasureSpec.EXACTLY));
    }

    public interface OnWheelItemClickListener {
        void onItemClick(int position, Object o);
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }
}
