/*
 * Shows the text entries of a string-array resource as a list in a popup anchored below a given
 * view. The constructor builds the list view and its adapter once. The first call to show()
 * creates a single PopupWindow, and later calls reuse it. Taps on list items go straight to the
 * click listener passed to the constructor. A separate DropdownListener, which can be set at any
 * time through setListener, is told about each show and dismiss.
 */
package com.taldario.common.widget;

import android.content.Context;

import com.taldario.locker.R;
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

public class DropdownSpinner {
    private Context context;
    private View contentView;
    private ListView listView;
    private TextItemAdapter adapter;
    private PopupWindow popupWindow;
    /**
     * Show and dismiss callback. It stays null until setListener is called and is separate from
     * the item-click listener given to the constructor.
     */
    private DropdownListener listener;

    /**
     * The listener parameter shadows the field: it becomes the ListView's item-click handler and
     * leaves the DropdownListener field untouched. resId must name a text-array resource, and
     * selectPos is stored in the adapter as the starting position.
     */
    public DropdownSpinner(Context context, int resId, int selectPos, AdapterView.OnItemClickListener listener) {
        this.context = context;
        // The layout is inflated with no parent, so its root layout parameters are not applied;
        // the popup later sizes it with WRAP_CONTENT.
        contentView = LayoutInflater.from(this.context).inflate(R.layout.sl_new_preference_spinner, null);

        listView = (ListView) contentView.findViewById(R.id.listview);
        adapter = new TextItemAdapter(this.context, resId);
        adapter.setPosition(selectPos);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
    }

    /**
     * Each call stores pos and refreshes the rows before showing. The popup is built only on the
     * first call and is reused after that.
     */
    public void show(View parent, int pos) {
        adapter.setPosition(pos);
        adapter.notifyDataSetChanged();

        if (popupWindow == null) {
            // The last argument makes the popup focusable, and together with outside touchability
            // this lets a touch outside the popup close it.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            // On older platform versions a PopupWindow is dismissed by outside touches only if it
            // has a background drawable, so an empty one is set.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // The field is read when the dismiss happens, so a listener set after the
                    // popup was created still gets the callback.
                    if (listener != null) {
                        listener.onDismiss();
                    }
                }
            });
        }
        popupWindow.showAsDropDown(parent);
        // onShow is called after each call to showAsDropDown.
        if (listener != null) {
            listener.onShow();
        }
    }
    /**
     * Does nothing if show has never been called, because the popup does not exist yet.
     */
    public void dismiss(){
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
    public interface DropdownListener{
        void onShow();
        void onDismiss();
    }
    public void setListener(DropdownListener listener){
        this.listener = listener;
    }

    /**
     * Turns the resource's text array into rows. A position is used directly as the array index,
     * and getItemId returns that index.
     */
    private class TextItemAdapter extends BaseAdapter {
        private List<CharSequence> items;
        private LayoutInflater inflater;
        private int position;

        public TextItemAdapter(Context context, int resId) {
            // Arrays.asList returns a fixed-size view, so the item list cannot grow or shrink
            // after construction.
            this.items = Arrays.asList(context.getResources().getTextArray(resId));
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // A recycled row is reused when one is offered. Otherwise a new row is inflated with
            // the parent's layout params but not added to the parent.
            if (convertView == null) {
                view = inflater.inflate(R.layout.sl_preference_spinner_item, parent, false);
            } else {
                view = convertView;
            }

            CharSequence item = items.get(position);
            // The root of the item layout must be a TextView, or this cast fails.
            TextView itemView = (TextView) view;
            itemView.setText(item);
            // The color is set again on every bind, so a recycled row always ends up white.
            itemView.setTextColor(context.getResources().getColor(R.color.white));

            return view;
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
