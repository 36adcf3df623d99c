package org.lormetor.notify.clean.c.b;

import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import org.lormetor.notify.clean.R;

public class MemoryItem extends ListItem {
    private long freeMemory;

    public void setFreeMemory(long freeMemory) {
        this.freeMemory = freeMemory;
    }

    @Override
    public int getLayoutId() {
        return R.layout.clean_item_memory;
    }

    @Override
    public void bind(View view) {
        TextView text = (TextView) view.findViewById(R.id.clean_item_memory_text);
        text.setText(view.getContext().getString(R.string.clean_memory_freed,
                Formatter.formatShortFileSize(view.getContext(), freeMemory * 1024L)));
    }
}
