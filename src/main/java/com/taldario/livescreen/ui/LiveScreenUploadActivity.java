/*
 * Lets the user pick a video from the device's media store and shows its thumbnail. On upload, the
 * screen either starts the account login flow or shows an uploading toast and closes. onCreate
 * first runs the same launch and privacy checks as the preview activity and stops after the base
 * onCreate when they redirect. The picked video's Uri is kept in selectedVideoUri, which the
 * upload button needs before it does anything. A terms notice with a clickable, underlined link is
 * also built.
 */
package com.taldario.livescreen.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taldario.common.activity.FixedFragmentActivity;
import com.taldario.common.util.WindowFlags;
import com.taldario.livescreen.LiveScreenResources;
import com.taldario.livescreen.tracking.AnalyticsEvents;
import com.taldario.livescreen.tracking.ScreenEvents;
import com.bumptech.glide.Glide;
import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;

import java.io.File;

import org.interlaken.common.util.CommonUtils;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.ui.data.JumpConfigData;
import org.ellalor.account.ui.view.LoginNavigator;

public class LiveScreenUploadActivity extends FixedFragmentActivity implements View.OnClickListener {

    private ImageView previewImage;

    private Uri selectedVideoUri;

    private boolean redirected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Same three-way gate as the preview activity: failed checks or a nonzero privacy status
        // return right after the base onCreate, so none of the views below are set up.
        boolean inASenseChannel = FantasyManager.isReady(this.getApplicationContext());
        if (FantasyManager.checkIntent(this, this.getIntent(), inASenseChannel, this.getClass().getName())) {
            if (FantasyManager.checkLaunch(this, this.getIntent(), inASenseChannel, this.getClass().getName())) {
                if (FantasyUtils.getPrivacyStatus(this) != 0) {
                    redirected = true;
                    super.onCreate(savedInstanceState);
                    super.finish();
                    return;
                }
                super.onCreate(savedInstanceState);
            } else {
                redirected = true;
                super.onCreate(savedInstanceState);
                return;
            }
        } else {
            redirected = true;
            super.onCreate(savedInstanceState);
            return;
        }
        WindowFlags.apply(getWindow());
        setContentView(LiveScreenResources.Layout.activity_live_screen_upload);

        TextView tos = (TextView) findViewById(LiveScreenResources.Id.upload_tos);
        String urlTermsOfService = getString(LiveScreenResources.String.terms_of_service);
        // The terms text is formatted into the template, then found again with indexOf so that
        // only that substring becomes the link.
        String template = getString(LiveScreenResources.String.ugc_upload_tos, urlTermsOfService);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(template);
        int start = template.indexOf(urlTermsOfService);
        // The span is drawn in the sl_blue colour with an underline, and a tap opens a fixed
        // privacy page through CommonUtils.openUrl.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(LiveScreenResources.Color.sl_blue));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                String url = "http://static.example/fe/privacy-policy.html";
                CommonUtils.openUrl(LiveScreenUploadActivity.this, url);
            }
        }, start, start + urlTermsOfService.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tos.setText(spannableStringBuilder);
        // The transparent highlight hides the tap background. LinkMovementMethod is required for
        // the ClickableSpan to receive taps at all.
        tos.setHighlightColor(Color.TRANSPARENT);
        tos.setMovementMethod(LinkMovementMethod.getInstance());

        previewImage = (ImageView) findViewById(LiveScreenResources.Id.iv_upload_img);
        previewImage.setOnClickListener(this);
        findViewById(LiveScreenResources.Id.upload).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == LiveScreenResources.Id.upload) {
            // Nothing happens until a video has been picked; after that, AccountSession decides
            // between starting login and the toast-and-finish path.
            if (selectedVideoUri != null) {
                if (!AccountSession.isLoggedIn(this)) {
                    JumpConfigData configData = new JumpConfigData();
                    configData.componentName = new ComponentName(this, "xxx");
                    LoginNavigator.startLogin(this, configData);
                } else {
                    Toast.makeText(this, LiveScreenResources.String.ugc_uploading, Toast.LENGTH_SHORT).show();
                    finish();
                }

            }
        } else if (id == LiveScreenResources.Id.iv_upload_img) {
            // Tracks the tap, then asks a gallery app for a video using request code 11, which
            // onActivityResult matches.
            ScreenEvents.report(this, 8003);
            AnalyticsEvents.logEvent("live_screen_upload");
            Intent intent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            // Exceptions are swallowed, for example when no app can handle the pick intent, which
            // leaves the screen unchanged.
            try {
                startActivityForResult(intent, 11);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 11 that carries data is handled; a cancelled pick
        // keeps the previous selection.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK && data != null) {
            Cursor cursor = null;
            try {
                // selectedVideoUri is stored before the query, so upload is enabled even if
                // resolving the file path below fails.
                selectedVideoUri = data.getData();
                // The DATA column gives a file path, which Glide then loads as a file Uri for the
                // preview thumbnail.
                String[] filePathColumn = {MediaStore.Video.Media.DATA};
                cursor = getContentResolver().query(selectedVideoUri,
                        filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                String filePath = cursor.getString(columnIndex);
                Glide.with(this).load(Uri.fromFile(new File(filePath)))
                        .into(previewImage);
            } catch (Exception e) {
                // ignore
            } finally {
                // Closes the cursor on every path, including when the query or the column lookup
                // threw.
                CommonUtils.closeQuietly(cursor);
            }
        }
    }
}
