/*
 * Shows a subclass-supplied list of FileItem in a 3-column grid and handles multi-selection
 * through each item's selected flag. onCreateView reads the "isEncrypt" argument and builds a
 * FileGridAdapter from the subclass's item layout and list. Item clicks come back to this fragment
 * as its ViewCallback, and selection changes go to the VisibilityCallback. The selection methods
 * change flags on the items from getFileList() and redraw through notifyAdapter. setListener must
 * be called before onCreateView, because the adapter receives the listener only at creation.
 */
package com.taldario.filelock.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taldario.applock.ResourceIds;
import com.taldario.common.ViewCallback;
import com.taldario.common.widget.BugFixedGridLayoutManager;
import com.taldario.filelock.adapter.FileGridAdapter;
import com.taldario.filelock.callback.VisibilityCallback;
import com.taldario.filelock.g.model.FileItem;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Description: file grid
 */

public abstract class FileGridFragment extends Fragment implements ViewCallback {

    private RecyclerView recyclerView;
    private FileGridAdapter adapter;
    private VisibilityCallback listener;
    /**
     * Read from the "isEncrypt" argument, false when absent, and passed to the adapter.
     */
    private boolean encrypted;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.Layouts.file_lock_grid_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            encrypted = bundle.getBoolean("isEncrypt", false);
        }
        recyclerView = view.findViewById(ResourceIds.Ids.rv_file);
        BugFixedGridLayoutManager layoutManager = new BugFixedGridLayoutManager(getContext(), 3);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FileGridAdapter(getContext(), encrypted, getItemLayout(), getFileList());
        adapter.setClickListener(this);
        // Hands the adapter the listener held at this moment; a later setListener call does not
        // reach this adapter.
        adapter.setSelectionListener(listener);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Image loading by Glide is paused while the fragment is not in the foreground and resumes
        // here.
        Glide.with(this).resumeRequests();
    }

    @Override
    public void onPause() {
        super.onPause();
        Glide.with(this).pauseRequests();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //退出选择模式
        clearSelection(true);
    }

    protected abstract List<FileItem> getFileList();

    protected abstract int getItemLayout();

    /**
     * 返回选中状态 全选/空
     */
    public boolean[] getSelectionState() {
        // result[0] is "all selected" and result[1] is "none selected"; an empty or null list
        // gives {false, true}, and three items with one selected give {false, false}.
        boolean[] result = new boolean[2];
        List<FileItem> fileItemList = getFileList();
        if (fileItemList == null || fileItemList.size() == 0) {
            result[0] = false;
            result[1] = true;
        } else {
            boolean all = true;
            boolean none = true;
            for (FileItem item : fileItemList) {
                if (item.selected) {
                    none = false;
                } else {
                    all = false;
                }
            }
            result[0] = all;
            result[1] = none;
        }
        return result;
    }

    /**
     * 全选
     */
    public void selectAll() {
        List<FileItem> fileItemList = getFileList();

        // A null or empty list leaves nothing to mark, but the adapter is still refreshed.
        if (fileItemList != null) {
            if (fileItemList.size() > 0) {
                for (FileItem item : fileItemList) {
                    item.selected = true;
                }
            }
        }
        notifyAdapter();
    }

    /**
     * 清除已选择的
     */
    public void clearSelection(boolean skipRefresh) {

        List<FileItem> fileItemList = getFileList();
        if (fileItemList != null) {
            if (fileItemList.size() > 0) {
                for (FileItem item : fileItemList) {
                    item.selected = false;
                }
            }
        }
        // With skipRefresh true the grid keeps showing the old selection until the next
        // notifyAdapter.
        if (!skipRefresh) {
            notifyAdapter();
        }
    }

    public void setListener(VisibilityCallback listener) {
        this.listener = listener;
    }

    public void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setEditMode(boolean select) {
        // Switches the adapter's selection mode, then redraws in either case.
        if (adapter != null)
            adapter.setSelectable(select);
        notifyAdapter();
    }

}
