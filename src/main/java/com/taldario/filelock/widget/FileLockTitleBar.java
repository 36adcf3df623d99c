package com.taldario.filelock.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldario.applock.ResourceIds;
import com.taldario.common.widget.SLTitleBar;

/**
 * Title bar of the vault grids: the plain title bar plus a select-all icon and a select text.
 * The grid activity listens to both by their ids.
 */
public class FileLockTitleBar extends SLTitleBar {
    private final ImageView selectAllView;
    private final TextView selectTextView;
    private boolean selectAll;

    public FileLockTitleBar(Context context) {
        this(context, null);
    }

    public FileLockTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ResourceIds.Layouts.file_title_bar, this, true);
        selectAllView = (ImageView) findViewById(ResourceIds.Ids.file_bar_img_select);
        selectTextView = (TextView) findViewById(ResourceIds.Ids.file_bar_text_select);
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
        selectAllView.setSelected(selectAll);
        selectTextView.setSelected(selectAll);
    }

    public boolean isSelectAll() {
        return selectAll;
    }

    public void setActionSelectVisible(int visibility) {
        findViewById(ResourceIds.Ids.file_bar_select).setVisibility(visibility);
    }

    /**
     * The vault grid selects with the text button, the gallery grid with the select-all icon.
     */
    public void setVaultMode(boolean vault) {
        selectTextView.setVisibility(vault ? VISIBLE : GONE);
        selectAllView.setVisibility(vault ? GONE : VISIBLE);
    }
}
