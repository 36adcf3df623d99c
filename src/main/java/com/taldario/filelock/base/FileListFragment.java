/*
 * Shows a subclass-supplied list of folders in a 2-column grid through FileDirectoryAdapter and
 * redraws it whenever ScanStateNotifier notifies its observers. The fragment registers with the
 * notifier in onCreate and removes itself in onDestroy. update only calls refreshData, which only
 * calls notifyDataSetChanged, so a refresh shows changes made to the data the adapter already
 * holds.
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
import com.taldario.filelock.adapter.FileDirectoryAdapter;
import com.taldario.filelock.scan.ScanStateNotifier;
import com.taldario.filelock.g.model.FolderInfo;
import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public abstract class FileListFragment extends Fragment implements ViewCallback, Observer {
    RecyclerView recyclerView;
    protected FileDirectoryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.Layouts.fragment_applock_file_directory, container, false);
        recyclerView = view.findViewById(ResourceIds.Ids.list_file);
        BugFixedGridLayoutManager layoutManager = new BugFixedGridLayoutManager(getContext(), 2);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FileDirectoryAdapter(getContext(), getItemType(), getFileItems());
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists, so an update can arrive while adapter is still null;
        // refreshData's null check covers that case.
        ScanStateNotifier.getInstance().addObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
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
        // Removes this fragment from the notifier so it is not called after destroy.
        ScanStateNotifier.getInstance().deleteObserver(this);
    }

    protected abstract List<FolderInfo> getFileItems();

    protected abstract int getItemType();

    /**
     * The observable and its data are ignored; any notification triggers a full redraw.
     */
    @Override
    public void update(Observable observable, Object data) {
        refreshData();
    }

    public void refreshData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
