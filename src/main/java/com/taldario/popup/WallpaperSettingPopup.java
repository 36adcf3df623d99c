/*
 * Popup asking where to apply a wallpaper: the locker, the system, both, or cancel. Each option
 * click passes a code from 0 to 3 to the SettingChoiceListener, and every click then hides the
 * popup. show and hide check isShowing first, so repeated calls do nothing.
 */
package com.taldario.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.taldario.locker.R;
import com.taldario.util.ViewUtils;

public class WallpaperSettingPopup extends PopupWindow implements View.OnClickListener {

    private int popupHeight;
    private SettingChoiceListener listener;

    public WallpaperSettingPopup(Activity anchor) {
        super();
        final View view = View.inflate(anchor, R.layout.view_set_wallpaper_popwindow, null);
        setContentView(view);
        ViewUtils.measureWrapContent(view);
        // The wrap-content height is measured once here, before the popup is sized to fill the
        // screen.
        popupHeight = view.getMeasuredHeight();
        // Because the popup fills the screen, a tap outside the option rows lands on the root
        // view, which hides it without reporting a choice.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        setFocusable(false);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.SetWallpaperPopWindow);
        bindClicks(view);
    }


    private void bindClicks(View view) {
        View rootView = view.findViewById(R.id.root_view);
        rootView.setOnClickListener(this);

        View selectLockerBg = view.findViewById(R.id.tv_locker_setting);
        selectLockerBg.setOnClickListener(this);

        View selectSysBg = view.findViewById(R.id.tv_sys_setting);
        selectSysBg.setOnClickListener(this);

        View selectBothBg = view.findViewById(R.id.tv_both_setting);
        selectBothBg.setOnClickListener(this);

        View cancel = view.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(this);
    }

    public void show(View anchor) {
        if(!isShowing()) {
            // Placed at the window origin with no gravity; the anchor supplies the window to show
            // in.
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public void hide() {
        if(isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Codes: locker 0, system 1, both 2, cancel 3. With no listener set, any click just hides
        // the popup.
        switch (v.getId()) {
            case R.id.tv_locker_setting:
                if (listener != null) {
                    listener.onChoose(0);
                }
                break;
            case R.id.tv_sys_setting:
                if (listener != null) {
                    listener.onChoose(1);
                }
                break;
            case R.id.tv_both_setting:
                if (listener != null) {
                    listener.onChoose(2);
                }
                break;
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onChoose(3);
                }
                break;
            default:
                break;
        }
        hide();
    }

    public void setListener(SettingChoiceListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the 0 to 3 choice code; a click on the root view never calls it.
     */
    public interface SettingChoiceListener {
        void onChoose(int type);
    }
}
