/*
 * Feeds a list of camera apps into a RecyclerView, one icon with a check mark per item. Binding
 * loads the icon by component name and shows the stored selected flag. A click marks that app
 * selected and clears all others, saves its package name, redraws every item and then notifies the
 * listener.
 */
package com.taldario.camera;

import android.content.ComponentName;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taldario.common.imageloader.DbHelper;
import com.taldario.common.model.AppInfo;
import com.taldario.locker.R;
import com.taldario.util.device.CameraLauncher;

import java.util.List;

public class CameraRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<AppInfo> cameras;
    private DbHelper imageLoader;
    private Context context;
    private CameraSelectListener listener;

    public CameraRecycleAdapter(Context context, List<AppInfo> cameras) {
        this.context = context;
        this.cameras = cameras;
        imageLoader = new DbHelper(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only makes CameraHolder instances.
        bindHolder((CameraHolder) holder, position);
    }


    public CameraHolder createHolder(ViewGroup parent, int viewType) {
        return new CameraHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_camera_select, parent, false));
    }

    public void bindHolder(CameraHolder holder, final int position) {
        final AppInfo info = cameras.get(position);
        ComponentName componentName = new ComponentName(info.getPackageName(), info.getClassName());
        // The flattened package/class string is passed as the key for the icon lookup, so each
        // activity gets its own icon.
        imageLoader.display(componentName.flattenToString(), holder.mImgCamera);
        holder.mTextCheck.setSelected(info.isSelected());

        holder.mRelativeCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // info and position are captured when the holder is bound; info is the list
                // element itself, so selection changes the objects in the shared list.
                selectCamera(info, position);
            }
        });

    }

    private void selectCamera(AppInfo item, int position) {
        // Matching is by package name only, so every entry sharing that package is marked
        // selected.
        for (AppInfo app : cameras) {
            if (TextUtils.equals(item.getPackageName(), app.getPackageName())) {
                app.setSelected(true);
            } else {
                app.setSelected(false);
            }
        }

        CameraLauncher.saveSelectedCamera(context, item.getPackageName());

        // Redraws all rows so the previously checked item loses its mark; this runs before the
        // listener, which may dismiss the window.
        notifyDataSetChanged();

        if (listener != null) {
            listener.onCameraSelected();
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return cameras != null ? cameras.size() : 0;
    }

    public void setSelectListener(CameraSelectListener listener) {
        this.listener = listener;
    }

    class CameraHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.m_relative_camera)
        RelativeLayout mRelativeCamera;
        @BindView(R.id.m_img_camera)
        ImageView mImgCamera;
        @BindView(R.id.m_text_check)
        TextView mTextCheck;


        public CameraHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
