/*
 * Shows a dropdown list of the strings in a text-array resource below an anchor view, with one row
 * highlighted. The constructor inflates the popup layout, wraps the array in a PopupAdapter and
 * passes item clicks straight to the caller's listener. show() sets the highlighted row, refreshes
 * the list, creates the PopupWindow on first use and anchors it below the given view, reusing that
 * window on later calls. dismiss() closes it.
 */
package com.taldario.common.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

public class ListPopup {

    private Context context;

    private PopupWindow popupWindow;

    private View contentView;

    private ListView listView;

    private PopupAdapter adapter;

    public ListPopup(Context context, int textArrayResId, int selectPosition, AdapterView.OnItemClickListener listener) {
        this.context = context;
        // Inflated with no parent, so the root's layout_ attributes are ignored; the PopupWindow
        // sizes this view with WRAP_CONTENT.
        contentView = LayoutInflater.from(this.context).inflate(ResourceIds.Layout.sl_preference_spinner, null);
        listView = (ListView) contentView.findViewById(ResourceIds.Id.listview);
        adapter = new PopupAdapter(this.context, textArrayResId);
        adapter.setSelectedPosition(selectPosition);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
    }

    public void show(View parent, int curSelectedPosition) {
        // The selection given here replaces the constructor's, so each call can highlight a
        // different row.
        adapter.setSelectedPosition(curSelectedPosition);
        adapter.notifyDataSetChanged();
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // Created once and kept; the last constructor argument makes the window focusable, and
            // it does not request the soft keyboard.
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        popupWindow.showAsDropDown(parent);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private class PopupAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        private List<CharSequence> items;

        private int selectedPosition;

        public PopupAdapter(Context context, int textArrayResId) {
            items = Arrays.asList(context.getResources().getTextArray(textArrayResId));
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(ResourceIds.Layout.sl_preference_spinner_item, parent, false);
            }
            CharSequence text = items.get(position);
            // The item layout's root must be a TextView, or this cast throws.
            TextView textView = (TextView) convertView;
            textView.setText(text);
            // Both branches set a color so a recycled row that was blue gets reset. With selection
            // 2, row 2 gets sl_blue and the others get sl_preference_title; -1 highlights none.
            // context is ListPopup's field, reachable because this is an inner class.
            int textColor = position == selectedPosition ?
                    context.getResources().getColor(ResourceIds.Color.sl_blue) :
                    context.getResources().getColor(ResourceIds.Color.sl_preference_title);
            textView.setTextColor(textColor);
            return convertView;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

}
