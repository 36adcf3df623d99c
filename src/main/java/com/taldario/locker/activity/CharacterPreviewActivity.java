/*
 * Lets the user edit a short text, saved in ChargingPrefs under "sp_k_character_content", shown
 * over the current wallpaper. initData registers with ActivityTracker, whose onWallpaperChanged
 * callback sets the wallpaper as the image background, and fills the field with the saved text.
 * Cancel closes without saving; the set-wallpaper button trims, stores and reports the text, then
 * closes. When the privacy status is non-zero, the screen closes inside onCreate and
 * finishRequested makes onDestroy skip unregistering.
 */
package com.taldario.locker.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taldario.battery.wallpaper.ActivityTracker;
import com.taldario.common.animation.ViewAnimator;
import com.taldario.common.base.BaseActivity;
import com.taldario.prefs.ChargingPrefs;
import com.taldario.stats.EventReporter;
import com.taldario.locker.R;
import com.taldario.screenstyle.settings.ScreenStyleSettings;
import com.zalrelin.core.FantasyUtils;

public class CharacterPreviewActivity extends BaseActivity implements
        View.OnClickListener,
        ActivityTracker.WallpaperChangeListener {
    @BindView(R.id.img_character)
    ImageView imgCharacter;
    @BindView(R.id.edit_character)
    EditText editCharacter;
    @BindView(R.id.btn_cancel)
    TextView btnCancel;
    @BindView(R.id.btn_set_wallpaper)
    TextView btnSetWallpaper;
    @BindView(R.id.relative_edit)
    RelativeLayout relativeEdit;
    private boolean finishRequested;

    @Override
    protected int getLayoutId() {
        return R.layout.character_preview_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate still runs before finishing, because Android requires every onCreate to
        // call through to it.
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            finishRequested = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ActivityTracker tracker = ActivityTracker.getInstance(getApplicationContext());
        // The key is the class hash code, so every instance of this activity shares one key;
        // onDestroy unregisters with the same key.
        tracker.register(this, getClass().hashCode());
        tracker.start();
        // Style 0 shrinks the field to its text width and centers it horizontally.
        if (ScreenStyleSettings.getStyle(this) == 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editCharacter.getLayoutParams();
            params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            editCharacter.setLayoutParams(params);
        }
        String content = ChargingPrefs.getString(this,
                "sp_k_character_content", null);
        if (!TextUtils.isEmpty(content)) {
            editCharacter.setText(content);
        }
        final RelativeLayout finalContainer = relativeEdit;
        // The edit container fades in over 1000 ms, starting 500 ms after the data is loaded.
        editCharacter.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewAnimator.fade(finalContainer, true, 1000);
            }
        }, 500l);
    }

    @Override
    public void onWallpaperChanged(Drawable drawable) {
        // imgCharacter is null once the bindings are cleared, so this check covers callbacks that
        // arrive after that.
        if (drawable != null && imgCharacter != null) {
            imgCharacter.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void onWallpaperLoading(Drawable loadingDrawable) {

    }

    @Override
    @OnClick
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            finish();
        } else if (id == R.id.btn_set_wallpaper) {
            saveCharacter();
            EventReporter.report(this, 1281);
            com.taldario.stats2.EventReporter.reportName("custom_information_save");
        }
    }

    private void saveCharacter() {
        String content = editCharacter.getText().toString().trim();
        String old = ChargingPrefs.getString(this, "sp_k_character_content", null);
        // The source event is sent only the first time non-empty text replaces an empty or absent
        // value; the text is stored either way, even when empty.
        if (TextUtils.isEmpty(old) && !TextUtils.isEmpty(content)) {
            com.taldario.stats2.EventReporter.reportSource("custom_information", null, content);
        }
        ChargingPrefs.putString(this,
                "sp_k_character_content", content);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (finishRequested) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
        ActivityTracker.getInstance(getApplicationContext())
                .unregister(getClass().hashCode());
    }
}
