/*
 * Crops an image for the profile screen. The source Uri and crop shape come from the launching
 * Intent, and the crop view is set to a 120dp square for shape 0 or a 250dp circle otherwise. On
 * confirm, the crop is written to a file on a background thread, and the file Uri is returned with
 * RESULT_OK. On cancel, the screen closes without setting a result.
 */
package org.ellalor.account.ui.view;

import org.ellalor.account.core.ui.BaseLoginActivity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;

import java.io.File;

import org.interlaken.common.util.BackgroundExecutor;
import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.account.ui.R;
import org.ellalor.account.ui.component.cropview.CropUtils;
import org.ellalor.account.ui.component.cropview.CropView;
import org.ellalor.account.ui.util.KeyboardHeightStore;

public class CropPhotoActivity extends BaseLoginActivity implements View.OnClickListener {

    private Uri sourceUri;
    int cropShape = 0;
    private TextView cancelView;
    private TextView confirmView;
    private CropView cropView;
    private boolean mFallbackCreated;

    @Override
    protected void readIntentExtras(Intent intent) {
        // Shape defaults to 0, the square crop, when the extra is absent.
        sourceUri = intent.getData();
        cropShape = intent.getIntExtra("crop_shape", 0);
    }

    @Override
    protected void initViews() {
        cropView = (CropView) AccountHelper.findView(this, R.id.crop_view);
        cancelView = (TextView) AccountHelper.findView(this, R.id.crop_cancel_tv);
        confirmView = (TextView) AccountHelper.findView(this, R.id.crop_done_tv);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (cropShape == 0) {
            cropView.load(sourceUri).setSquareSize(KeyboardHeightStore.toPixels(this, 120.0F)).start(this);
        } else {
            cropView.load(sourceUri).setCircleSize(KeyboardHeightStore.toPixels(this, 250.0F)).start(this);
        }
    }

    @Override
    public void onClick(View v) {
        // A fixed file name, so each confirmed crop overwrites the previous output in the photo
        // directory.
        final String outputFileName = "cropped.jpg";

        if (v.getId() == R.id.crop_done_tv) {
            showLoading("");
            
            // Saving the bitmap runs off the UI thread, while the loading indicator covers the
            // wait. The result is delivered back on the UI thread.
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    final Uri outputUri = Uri.fromFile(new File(KeyboardHeightStore.getPhotoDir(CropPhotoActivity.this), outputFileName));
                    CropUtils.saveCropped(CropPhotoActivity.this, outputUri, cropView.getOutput(), 90);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();

                            Intent intent = new Intent();
                            intent.setData(outputUri);

                            // The caller handles this under request code 308 and uploads the file
                            // at this Uri.
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    });
                }
            });

        } else if (v.getId() == R.id.crop_cancel_tv) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Same launch and privacy gating as the profile screen: a failed check skips the layout,
        // and a non-zero privacy status also finishes the screen.
        boolean verifyLaunch = FantasyManager.isReady(getApplicationContext());
        if (!FantasyManager.checkIntent(this, getIntent(), verifyLaunch, getClass().getName())
                || !FantasyManager.checkLaunch(this, getIntent(), verifyLaunch, getClass().getName())) {
            mFallbackCreated = true;
            super.onCreate(savedInstanceState);
            return;
        }

        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            mFallbackCreated = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_crop_photo);
    }
}
