/*
 * Shows a focusable popup with a three-column grid of camera apps and reports that it was opened.
 * Picking an item makes the adapter save the choice and call onCameraSelected, which dismisses the
 * popup. Touches on the outer root dismiss it, while touches on the inner container are consumed.
 * Each showing caps the container height once layout has run.
 */
package com.taldario.camera;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.taldario.common.model.AppInfo;
import com.taldario.common.util.DensityUtils;
import com.taldario.locker.R;
import com.taldario.stats.EventReporter;

import java.util.List;

public class CameraPopup extends PopupWindow implements View.OnTouchListener, CameraSelectListener {
    private RecyclerView recyclerView;
    private CameraRecycleAdapter adapter;
    private LinearLayout cameraContainer;

    public CameraPopup(Context context, List<AppInfo> cameras) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_camera_select, null);
        setContentView(view);

        recyclerView = (RecyclerView) view.findViewById(R.id.camera_recycle);
        cameraContainer = (LinearLayout) view.findViewById(R.id.m_linear_camera);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        cameraContainer.setOnTouchListener(this);
        view.findViewById(R.id.camera_root).setOnTouchListener(this);

        setupRecycler(context, cameras);

        // A fully transparent drawable, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        EventReporter.report(context, 1247);
        com.taldario.stats2.EventReporter.reportEvent("camera_popup_window");
    }

    private void setupRecycler(Context context, List<AppInfo> cameras) {
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        adapter = new CameraRecycleAdapter(context, cameras);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // Registering this popup as the listener lets a click in the grid close it.
        adapter.setSelectListener(this);
    }

    @Override
    public void onCameraSelected() {
        dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // The container is resized in the first global layout pass after showing, once the item
        // views have been laid out.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the resize runs a single time; each call to showAtLocation
                // adds a fresh listener.
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                int itemCount = adapter.getItemCount();

                ViewGroup.LayoutParams layoutParams = cameraContainer.getLayoutParams();

                // More than nine items means more than three full rows of three, so the container
                // is held at 260 dp; for example, 10 items give four rows.
                if (itemCount > 9) {
                    layoutParams.height = DensityUtils.dpToPx(cameraContainer.getContext(), 260);
                } else {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                cameraContainer.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.camera_root) {
            dismiss();
        } else if (v.getId() == R.id.m_linear_camera) {
            // Consuming the touch here keeps it from reaching the root's listener, so taps inside
            // the panel do not dismiss the popup.
            return true;
        }

        return false;
    }
}
