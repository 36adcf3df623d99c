/*
 * Dialog form of the camera picker that closes itself once a camera is chosen. After show, it
 * waits for the first layout pass and then sizes the container from the item count of whatever
 * adapter the grid holds.
 */
package com.taldario.camera;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.taldario.common.util.DensityUtils;
import com.taldario.locker.R;

public class SelectCameraDialog extends Dialog implements CameraSelectListener {
    @BindView(R.id.camera_recycle)
    RecyclerView mCameraRecycle;

    @BindView(R.id.m_linear_camera)
    LinearLayout mLinearCamera;

    private CameraRecycleAdapter adapter;

    @Override
    public void show() {
        super.show();
        mCameraRecycle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mCameraRecycle.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                RecyclerView.Adapter recyclerAdapter = mCameraRecycle.getAdapter();
                // Without an adapter the count is 0, so the container falls back to wrap content.
                int itemCount = recyclerAdapter != null ? recyclerAdapter.getItemCount() : 0;

                ViewGroup.LayoutParams layoutParams = mLinearCamera.getLayoutParams();

                // Ten or more items, which is past three full rows of three, fix the container at
                // 260 dp.
                if (itemCount > 9) {
                    layoutParams.height = DensityUtils.dpToPx(mLinearCamera.getContext(), 260);
                } else {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                mLinearCamera.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public void onCameraSelected() {
        dismiss();
    }

    protected SelectCameraDialog() {
        super(null);
    }
}
