/*
 * Lets a signed-in user set a profile picture and nickname, typically right after account
 * creation. The cached account info is shown first, then replaced by the profile fetched through
 * ProfileModel, which also becomes the originalUser/editingUser pair that every later edit works
 * on. Tapping the picture opens a dialog that leads to the camera or the gallery, through a
 * storage permission request if needed, then to CropPhotoActivity and finally to an upload. The
 * Done button sends only the nickname to the server and closes the screen on success. Skip closes
 * the screen without saving.
 */
package org.ellalor.account.ui.view;

import org.ellalor.account.core.ui.BaseLoginActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.ellalor.account.core.AccountSdk;
import org.ellalor.account.core.data.EllalorAccountReceiver;
import org.ellalor.account.core.model.AccountInfo;
import org.ellalor.account.core.model.ProfileModel;
import org.ellalor.account.core.model.User;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.account.core.utils.DialogUtils;
import org.ellalor.account.net.callback.RequestCallback;
import org.ellalor.account.ui.R;
import org.ellalor.account.ui.component.cropview.CropUtils;
import org.ellalor.account.ui.util.KeyboardHeightStore;

public class AccountKitProfileActivity extends BaseLoginActivity implements View.OnClickListener {

    private ImageView mHeaderImage;
    private TextView mNickNameView;
    private TextView mDoneView;

    /**
     * Crop mode passed to CropPhotoActivity and used to pick the upload type: 0 gives a square
     * crop uploaded as "hpic", anything else a circle uploaded as "bpic". Only 0 is ever assigned
     * here.
     */
    private int cropShape = 0;
    /**
     * The camera writes its photo to this file instead of returning it in the result Intent, so
     * the Uri must be kept until onActivityResult handles request 306.
     */
    private Uri mCameraPhotoUri;
    private Dialog photoDialog;
    /**
     * Stays -1 when the launch Intent has no extras. With extras but no "jump_config_data" key,
     * getInt gives 0. The value 6 clears the name field and tags the Done event as
     * "account_kit_phone".
     */
    private int jumpConfig = -1;

    /**
     * Done button background while a non-empty name is entered. primaryColor is used while the
     * field is empty.
     */
    private int mainColor;
    private int primaryColor;

    private boolean mFallbackCreated;

    /**
     * originalUser is the last saved profile and editingUser a clone holding unsaved edits. After
     * each successful save, originalUser is replaced by a fresh clone of editingUser so the two
     * never share one object.
     */
    User originalUser;
    User editingUser;
    ProfileModel profileService;
    AccountInfo accountInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If either launch check fails, only the base onCreate runs and the layout and tracking
        // below are skipped. The activity stays open without its content view.
        boolean verifyLaunch = FantasyManager.isReady(getApplicationContext());
        if (!FantasyManager.checkIntent(this, getIntent(), verifyLaunch, getClass().getName())
                || !FantasyManager.checkLaunch(this, getIntent(), verifyLaunch, getClass().getName())) {
            mFallbackCreated = true;
            super.onCreate(savedInstanceState);
            return;
        }

        // A non-zero privacy status finishes the screen straight after the base onCreate.
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            mFallbackCreated = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_account_kit_profile);
        // Read after super.onCreate so jumpConfig is already set when the views show the name.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            jumpConfig = bundle.getInt("jump_config_data");
        }

        if (AccountSdk.getTracker() != null) {
            Bundle params = new Bundle();
            params.putString("name_s", "account_kit_profile_operation");
            params.putString("action_s", "account_kit_profile_show");
            AccountSdk.getTracker().track(67244405, params);
        }
    }

    /**
     * Binds the views, applies the themed colours, wires the name watcher, then shows cached data
     * before starting the network profile load. It finishes early when no account is signed in.
     */
    protected void initViews() {
        mHeaderImage = (ImageView) findViewById(R.id.header_img);
        mNickNameView = (TextView) findViewById(R.id.et_nick_name);
        mDoneView = (TextView) findViewById(R.id.tv_done);

        mHeaderImage.setOnClickListener(this);
        mDoneView.setOnClickListener(this);
        findViewById(R.id.tv_skip).setOnClickListener(this);

        // Fallback used when the theme leaves account_kit_text_name_color unset, or when there is
        // no theme at all.
        int textNamecolor = getResources().getColor(R.color.account_kit_skip);

        if (getTheme() != null) {
            TypedArray typedArray = getTheme().obtainStyledAttributes(R.styleable.AccountKitProfileStyle);
            textNamecolor = typedArray.getColor(R.styleable.AccountKitProfileStyle_account_kit_text_name_color, textNamecolor);
            mainColor = typedArray.getColor(R.styleable.AccountKitProfileStyle_account_kit_main_color
                    , getResources().getColor(R.color.ellalor_blue));
            primaryColor = typedArray.getColor(R.styleable.AccountKitProfileStyle_account_kit_primary_color
                    , getResources().getColor(R.color.ellalor_blue_alpha));

            GradientDrawable drawable = new GradientDrawable();
            // 1dp outline in the main colour, converted to pixels for the screen density.
            drawable.setStroke(KeyboardHeightStore.toPixels(this, 1.0F), mainColor);
            drawable.setColor(getResources().getColor(R.color.translucent));
            drawable.setShape(GradientDrawable.RECTANGLE);
            mNickNameView.setBackgroundDrawable(drawable);

            mNickNameView.setHintTextColor(withAlpha(textNamecolor));
            mDoneView.setBackgroundColor(primaryColor);

            typedArray.recycle();
        }

        mNickNameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed text decides the Done state, so a name of only spaces counts as empty
                // and leaves Done deselected.
                String name = s.toString().trim();
                if (TextUtils.isEmpty(name)) {
                    mDoneView.setSelected(false);
                    mDoneView.setBackgroundColor(primaryColor);
                } else {
                    // Before the profile load succeeds there is no editingUser, so typing cannot
                    // enable Done yet. A name typed then only takes effect after a later edit,
                    // once the load has finished.
                    if (editingUser == null) {
                        return;
                    }

                    mDoneView.setSelected(true);
                    mDoneView.setBackgroundColor(mainColor);
                    editingUser.mNickName = name;
                }
            }
        });
        // Without a signed-in account there is nothing to edit. The screen finishes before any
        // profile request is made.
        accountInfo = AccountSession.getAccountInfo(this);
        if (accountInfo == null) {
            finish();
            return;
        }

        // Fills the views at once from the locally stored account. showUser overwrites them when
        // the fresh profile arrives.
        showAccountInfo();

        profileService = new ProfileModel(this);
        profileService.loadProfile(new RequestCallback<User>() {
            @Override
            public void onStart() {
                showLoadingState("", true);
            }

            @Override
            public void onError(int errCode, String msg) {
            }

            @Override
            public void onSuccess(final User user) {
                if (user == null) {
                    return;
                }

                // The response can arrive after the user has left. Touching the views or the
                // stored state then is skipped.
                if (isFinishing()) {
                    return;
                }

                originalUser = user;
                editingUser = originalUser.clone();

                showUser(user);

                // For a user in state -1, the stored account info is refreshed from the fetched
                // profile and listeners are told through the UPDATE_INFO broadcast. The profile is
                // also written locally.
                if (user.mUserState == -1) {
                    if (accountInfo != null && accountInfo.update(AccountKitProfileActivity.this, originalUser)) {
                        EllalorAccountReceiver.broadcast(AccountKitProfileActivity.this,
                                "org.ellalor.account.action.UPDATE_INFO");
                    }
                    originalUser.updateOrInsert(AccountKitProfileActivity.this, null, true);
                }
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    /**
     * With onlyNameCommit false, the edits are only written locally and originalUser is rebased,
     * with no network call; uploadPhoto uses this path after the picture is already on the server.
     * With true, only the nickname is sent to the server and the local state changes only in
     * onSuccess. saveResultCode 309 makes the field show the saved name again. The call does
     * nothing until the profile has loaded.
     */
    private void saveUser(boolean onlyNameCommit, final int saveResultCode) {
        if (originalUser == null || editingUser == null){
            return;
        }

        if (!onlyNameCommit) {
            originalUser.updateOrInsert(this, editingUser, false);
            originalUser = editingUser.clone();
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("nickname", editingUser.mNickName);

            profileService.updateProfile(params, new RequestCallback<String>() {
                @Override
                public void onStart() {
                    showLoading("");
                }

                @Override
                public void onSuccess(String msg) {
                    if (originalUser == null || editingUser == null) {
                        return;
                    }

                    if (isFinishing()) {
                        return;
                    }

                    // The cached account nickname is written only when the name really changed. It
                    // is compared against originalUser before the rebase below.
                    if (accountInfo != null
                            && !TextUtils.equals(originalUser.mNickName, editingUser.mNickName)) {
                        accountInfo.nickName = editingUser.mNickName;
                        accountInfo.save(AccountKitProfileActivity.this);
                    }

                    // Order matters: the local record is updated with editingUser while
                    // originalUser still holds the old values, and only then is originalUser
                    // replaced by a clone.
                    originalUser.updateOrInsert(AccountKitProfileActivity.this, editingUser, false);
                    originalUser = editingUser.clone();
                    if (saveResultCode == 309) {
                        mNickNameView.setText(editingUser.mNickName);
                    }
                    // tips success
                    if (AccountSdk.getMessageHandler() != null) {
                        AccountSdk.getMessageHandler().showMessage(getApplicationContext(),
                                -4116,
                                getString(R.string.common_success, getString(R.string.save)));
                    }

                    EllalorAccountReceiver.broadcast(AccountKitProfileActivity.this,
                            "org.ellalor.account.action.UPDATE_INFO");
                    finish();
                }

                @Override
                public void onError(int err, String msg) {
                    // A failed save resets to the last saved state but keeps the name shown in
                    // the field, so a retry sends what the user sees.
                    editingUser = originalUser.clone();
                    String shownName = mNickNameView.getText().toString().trim();
                    if (!TextUtils.isEmpty(shownName)) {
                        editingUser.mNickName = shownName;
                    }

                    if (AccountSdk.getMessageHandler() != null) {
                        String text = null;
                        // Error code -4114 gives the network error text, 2 gives the "exceed" text
                        // and any other code the generic error. Each is shown through the SDK
                        // message handler if one is set.
                        if (err == -4114) {
                            text = getString(R.string.common_network_error
                                    , getString(R.string.save));
                        } else if (err == 2) {
                            text = getString(R.string.common_exceed_error);
                        } else {
                            text = getString(R.string.common_unknown_error
                                    , getString(R.string.save));
                        }

                        AccountSdk.getMessageHandler().showMessage(getApplicationContext(),
                                -4116, text);
                    }
                }

                @Override
                public void onFinish() {
                    hideLoading();
                }
            });
        }
    }

    /**
     * Same display as showAccountInfo but from the fetched profile. A null nickname shows as an
     * empty field instead of the text "null".
     */
    private void showUser(User user) {
        loadImage(mHeaderImage, user.mPictureUrl);

        if (jumpConfig == 6) {
            mNickNameView.setText("");
        } else {
            mNickNameView.setText(user.mNickName == null ? "" : user.mNickName);
        }

    }


    /**
     * Empty URLs are ignored. With an SDK image loader the image is shown with the default profile
     * drawable as placeholder, and any exception it throws is dropped. Without one, the image is
     * fetched with a new OkHttpClient and set on the UI thread.
     */
    private void loadImage(final ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (AccountSdk.getImageLoader() != null) {
            try {
                AccountSdk.getImageLoader().display(this, view, url,
                        getResources().getDrawable(R.drawable.ic_account_kit_profile));
            } catch (Exception e) {
            }
        } else {
            imageCall = new OkHttpClient().newCall(new Request.Builder()
                    .url(url)
                    .build());
            imageCall.enqueue(new Callback() {
                @Override
                public void onResponse(Call httpCall, Response response) throws IOException {
                    // Runs on an OkHttp worker thread, so the decoded bitmap has to be posted to
                    // the UI thread. Bytes that BitmapFactory cannot decode give a null bitmap,
                    // which clears the view. A failed request leaves the view unchanged.
                    final byte[] bytes = response.body().bytes();
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                }

                @Override
                public void onFailure(Call httpCall, IOException e) {

                }
            });
        }
    }

    /**
     * Uses the cached account so the screen is filled before the network answer comes. accountInfo
     * must be non-null here, which initViews checks first.
     */
    private void showAccountInfo() {
        loadImage(mHeaderImage, accountInfo.pictureUrl);

        if (jumpConfig == 6) {
            mNickNameView.setText("");
        } else {
            mNickNameView.setText(accountInfo.nickName == null ? "" : accountInfo.nickName);
        }

    }

    /**
     * Handles clicks from both the activity layout and the photo dialog, because the dialog views
     * use this activity as their listener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.header_img) {
            cropShape = 0;
            showPhotoDialog();
        } else if (id == R.id.tv_done) {
            // The selected flag acts as the enabled state. The watcher sets it only for a
            // non-empty name after the profile has loaded.
            if (!mDoneView.isSelected()) {
                return;
            }

            if (AccountSdk.getTracker() != null) {
                Bundle params = new Bundle();
                params.putString("name_s", "account_kit_profile_operation");
                params.putString("action_s", "account_kit_profile_ck_done");
                params.putString("type_s",jumpConfig == 6
                        ? "account_kit_phone" : "account_kit_email");
                AccountSdk.getTracker().track(67244405, params);
            }

            saveUser(true, 309);

        } else if (id == R.id.dialog_take_photo_tv) {
            DialogUtils.dismissDialog(photoDialog);
            // The dialog closes first either way. If permission is missing it is requested with
            // code 306 or 307, and the same action resumes in onRequestPermissionsResult.
            if (checkStoragePermission(306)) {
                takePhoto();
            }
        } else if (id == R.id.dialog_choose_album_tv) {
            DialogUtils.dismissDialog(photoDialog);
            if (checkStoragePermission(307)) {
                chooseAlbum();
            }
        } else if (id == R.id.dialog_cancel_tv) {
            DialogUtils.dismissDialog(photoDialog);
        } else if (id == R.id.tv_skip) {
            if (AccountSdk.getTracker() != null) {
                Bundle params = new Bundle();
                params.putString("name_s", "account_kit_profile_operation");
                params.putString("action_s", "account_kit_profile_ck_skip");
                AccountSdk.getTracker().track(67244405, params);
            }

            finish();
        }

    }

    /**
     * Keeps the RGB of color and forces alpha to 153, about 60% opacity. For example, 0xFF336699
     * gives red 0x33, green 0x66, blue 0x99 and the result 0x99336699.
     */
    private int withAlpha(int color) {
        int alpha = 153;
        int red = (color & 0x00ff0000) >> 16;
        int green = (color & 0x0000ff00) >> 8;
        int blue = (color & 0x000000ff);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Returns true only when write storage is already granted. Otherwise it starts the request
     * with requestCode and returns false, so the caller must wait for onRequestPermissionsResult.
     */
    private boolean checkStoragePermission(int requestCode) {
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] {
                    "android.permission.WRITE_EXTERNAL_STORAGE"
            }, requestCode);
            return false;
        }
        return true;
    }

    /**
     * Built once on first use and then reused, so later taps only show it again.
     */
    private void showPhotoDialog() {
        if (photoDialog == null) {
            photoDialog = new Dialog(this, R.style.Dialog_Center);
            photoDialog.setCanceledOnTouchOutside(true);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose_photo, null);
            view.findViewById(R.id.dialog_take_photo_tv).setOnClickListener(this);
            view.findViewById(R.id.dialog_choose_album_tv).setOnClickListener(this);
            view.findViewById(R.id.dialog_cancel_tv).setOnClickListener(this);
            photoDialog.setContentView(view);
        }

        DialogUtils.showDialog(photoDialog);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Each request code restarts the action that asked for permission. A denied or empty
        // result does nothing.
        if (requestCode == 306) {
            if (grantResults != null && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            }
        } else if (requestCode == 307) {
            if (grantResults != null && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                chooseAlbum();
            }
        }
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String fileName = "take_photo_" + System.currentTimeMillis() + ".jpg";
        // A timestamped name gives each capture its own file in the photo directory.
        mCameraPhotoUri = Uri.fromFile(new File(KeyboardHeightStore.getPhotoDir(this), fileName));
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraPhotoUri);
        try {
            // Any exception from the launch, such as when no camera app can handle the Intent, is
            // dropped, so the tap does nothing.
            startActivityForResult(intent, 306);
        } catch (Exception ex) {

        }
    }

    private void chooseAlbum() {
        Intent intent =
                new Intent(Intent.ACTION_GET_CONTENT);
        // Asks any openable content provider for an image, and an exception at launch is dropped
        // as with the camera.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        try {
            startActivityForResult(intent, 307);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled camera, gallery or crop screen ends the flow here without any message.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 306:
                // The camera result has no data Uri, so the file Uri saved in takePhoto is what
                // gets cropped.
                Intent intent = new Intent(this, CropPhotoActivity.class);
                intent.setData(mCameraPhotoUri);
                intent.putExtra("crop_shape", cropShape);
                startActivityForResult(intent, 308);
                break;
            case 307:
                if (data == null) {
                    return;
                }

                Uri uri = data.getData();
                if (uri == null) {
                    return;
                }

                String resolvePath = CropUtils.resolvePath(AccountKitProfileActivity.this, uri);
                String extension = AccountHelper.getFileExtension(resolvePath);
                // Only the exact extensions "jpg" and "png" pass. Others, including "jpeg" or a
                // path with no resolvable extension, show the unsupported-format message and stop.
                if (!(TextUtils.equals(extension, "jpg")
                        || TextUtils.equals(extension, "png"))) {
                    if (AccountSdk.getMessageHandler() != null) {
                        AccountSdk.getMessageHandler().showMessage(getApplicationContext(),
                                -4116,
                                getString(R.string.image_format_not_support));
                    }

                    return;
                }

                Intent albumCropIntent = new Intent(this, CropPhotoActivity.class);
                albumCropIntent.setData(data.getData());
                albumCropIntent.putExtra("crop_shape", cropShape);
                startActivityForResult(albumCropIntent, 308);
                break;
            case 308:
                if (data == null) {
                    return;
                }

                // CropPhotoActivity returns a file Uri. Any exception while starting the upload is
                // dropped.
                Uri croppedUri = data.getData();

                // success, upload image
                try {
                    uploadPhoto(croppedUri);
                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * Uploads the cropped file, then on success records the new picture URL in editingUser and the
     * cached account. It broadcasts UPDATE_INFO and saves the edits locally through
     * saveUser(false, -1).
     */
    private void uploadPhoto(final Uri uri) throws Exception {
        if (AccountSdk.getTracker() != null) {
            Bundle params = new Bundle();
            params.putString("name_s", "account_kit_profile_operation");
            params.putString("action_s", "account_kit_profile_select_img");
            AccountSdk.getTracker().track(67244405, params);
        }

        // uri.getPath() is used as a plain file path, which holds for the file Uri returned by the
        // crop screen.
        profileService.uploadImage(new File(uri.getPath())
                , cropShape == 0 ? "hpic" : "bpic"
                , new RequestCallback<Map<String, String>>() {

            @Override
            public void onStart() {
                showLoading("");
            }

            @Override
            public void onError(int errCode, String msg) {
                if (AccountSdk.getMessageHandler() != null) {
                    String text = null;
                    if (errCode == -4114) {
                        text = getString(R.string.common_network_error
                                , getString(R.string.save));
                    } else {
                        text = getString(R.string.common_unknown_error
                                , getString(R.string.save));
                    }

                    AccountSdk.getMessageHandler().showMessage(getApplicationContext(),
                            -4116, text);
                }
            }

            @Override
            public void onSuccess(Map<String, String> result) {
                if (result == null) {
                    return;
                }

                if (editingUser != null) {
                    // The server returns the new picture URL under "upic".
                    editingUser.mPictureUrl = result.get("upic");
                }

                // Without an image loader, the local cropped file is shown directly instead of
                // downloading the URL.
                if (cropShape == 0) {
                    String url = result.get("upic");
                    if (!isFinishing()) {
                        if (AccountSdk.getImageLoader() != null) {
                            try {
                                AccountSdk.getImageLoader().display(AccountKitProfileActivity.this, mHeaderImage, url,
                                        getResources().getDrawable(R.drawable.ic_account_kit_profile));
                            } catch (Exception e) {
                            }
                        } else {
                            mHeaderImage.setImageDrawable(Drawable.createFromPath(uri.getPath()));
                        }
                    }
                }

                if (editingUser != null) {
                    accountInfo.pictureUrl = editingUser.mPictureUrl;
                }

                accountInfo.save(AccountKitProfileActivity.this);
                EllalorAccountReceiver.broadcast(AccountKitProfileActivity.this,
                        "org.ellalor.account.action.UPDATE_INFO");

                // Rebases originalUser so a later nickname save compares against the record that
                // already has the new picture.
                saveUser(false, -1);

                if (AccountSdk.getTracker() != null) {
                    Bundle params = new Bundle();
                    params.putString("name_s", "account_kit_profile_operation");
                    params.putString("action_s", "account_kit_profile_img_success");
                    AccountSdk.getTracker().track(67244405, params);
                    }
                }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });

    }

    /**
     * Latest OkHttp request from loadImage. Each fallback load replaces it.
     */
    Call imageCall;
}
