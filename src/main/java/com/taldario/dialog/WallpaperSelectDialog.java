/*
 * Offers a two-button wallpaper choice. Each button click reports 0 for the system button or 1 for
 * the custom button to an optional listener. Every click then dismisses the dialog.
 */
package com.taldario.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.taldario.locker.R;
import com.taldario.util.ViewUtils;

public class WallpaperSelectDialog extends Dialog implements View.OnClickListener {

    private WallpaperChoiceListener listener;

    public WallpaperSelectDialog(Context context) {
        this(context, R.layout.dialog_select_wallpaper);
    }

    /**
     * The layout must contain both button ids; otherwise findViewById returns null and registering
     * the click listener throws.
     */
    public WallpaperSelectDialog(Context context, int layoutId) {
        super(context, R.style.dialog);
        setContentView(layoutId);
        findViewById(R.id.btn_system_wallpaper).setOnClickListener(this);
        findViewById(R.id.btn_custom_wallpaper).setOnClickListener(this);
        setCancelable(true);
    }

    public void setListener(WallpaperChoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_system_wallpaper:
                if (listener != null) {
                    listener.onSelect(0);
                }
                break;
            case R.id.btn_custom_wallpaper:
                if (listener != null) {
                    listener.onSelect(1);
                }
                break;
        }
        // Dismissal runs after the listener and also when no listener is set.
        ViewUtils.dismissDialog(this);
    }

    public interface WallpaperChoiceListener {
        /**
         * @param which 0: system 1: custom
         */
        void onSelect(int which);
    }
}
