/*
 * Shows the signed-in account's profile and lets the user edit it, sending each change to the
 * server through ProfileModel. The screen first fills from the stored AccountInfo, then from the
 * User returned by loadProfile. Two User copies are kept: user is the last state the server
 * accepted, and editUser is the working copy that edits change. saveProfile sends the difference
 * between them; on success user becomes a clone of editUser, and on error editUser is reset from
 * user. Edits, photo crops and auth results come back through onActivityResult, keyed by request
 * codes that also choose which row to refresh.
 */
package org.ellalor.account.ui.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.ellalor.account.net.HttpTask;
import org.ellalor.account.net.callback.RequestCallback;
import org.ellalor.account.core.AccountSdk;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.core.api.SessionCache;
import org.ellalor.account.core.platform.ActivityHost;
import org.ellalor.account.core.login.AccountKitAuthHelper;
import org.ellalor.account.core.login.FacebookAuthHelper;
import org.ellalor.account.core.login.GoogleAuthHelper;
import org.ellalor.account.core.login.LoginCallback;
import org.ellalor.account.core.data.EllalorAccountReceiver;
import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.account.core.utils.DialogUtils;
import org.ellalor.account.core.utils.ServerConfig;
import org.ellalor.account.core.model.AccountInfo;
import org.ellalor.account.core.model.Address;
import org.ellalor.account.core.model.BindInfo;
import org.ellalor.account.core.model.Education;
import org.ellalor.account.core.model.ProfileModel;
import org.ellalor.account.core.model.User;
import org.ellalor.account.core.ui.BaseLoginActivity;
import org.ellalor.account.ui.AppResources;
import org.ellalor.account.ui.util.KeyboardHeightStore;
import org.ellalor.account.ui.component.cropview.CropUtils;
import org.ellalor.account.ui.data.LocalCountry;

/**
 * Implements View.OnClickListener itself, so the profile rows, the photo dialog's three options,
 * the tips dialog's cancel view and the unbind prompts' confirm view all go to onClick, which
 * branches on the view id. The base class hooks readIntentExtras, initViews, initFeatureLayouts
 * and initData are overridden below; initViews looks up views, so it needs the layout that
 * onCreate sets.
 */
public class ProfileCenterActivity extends BaseLoginActivity implements View.OnClickListener {

    /**
     * The only permission checkStoragePermission asks for before the camera or gallery opens;
     * passed as the array ActivityCompat.requestPermissions expects.
     */
    private static final String[] WRITE_STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Row views that showUser fills as a whole and that saveProfile's success branch refreshes one
     * at a time, chosen by the request code of the edit.
     */
    private ImageView headerImage;
    private TextView nameText;
    private TextView genderText;
    private TextView regionText;
    private TextView whatsUpText;
    private TextView idText;
    private TextView hobbiesText;
    private TextView occupationText;
    private TextView educationText;
    private TextView addressText;
    private TextView birthdayText;
    private TextView emailText;
    private TextView phoneText;
    private TextView twitterText;
    private TextView googleText;
    private TextView facebookText;
    private ImageView backgroundImage;

    /**
     * Built once by showPhotoDialog and then reused, so its three option views keep pointing at
     * this Activity's onClick.
     */
    private Dialog photoDialog;
    /**
     * File URI that openCamera tells the camera to write into; read again when result 306 arrives,
     * to hand the same file to the crop screen.
     */
    private Uri cameraUri;
    /**
     * 0 for the header photo and 1 for the background, set by the row that was tapped. It is sent
     * to the crop screen as "crop_shape" and picks the upload field "hpic" or "bpic". It also
     * picks which image view and URL field uploadPicture updates.
     */
    private int picType = 0;

    /**
     * Stored session account from AccountSession.getAccount. Its picture URL and nickname are
     * shown before the server answers, and they are written back and saved after uploads and name
     * changes.
     */
    AccountInfo localAccount;

    /**
     * Created in initData; all profile, upload, bind and unbind requests go through it.
     */
    ProfileModel profileModel;

    /**
     * Profile last accepted by the server. It stays null until loadProfile succeeds, and almost
     * every branch of onClick returns early while it is null, so rows do nothing before the first
     * load.
     */
    User user;

    /**
     * Working copy that edit results change before saveProfile sends them. It is replaced by a
     * clone of user when a save fails, so a rejected edit does not survive into the next diff.
     */
    User editUser;

    /**
     * Country shown in the region row. It is looked up from the address country code in showUser,
     * replaced by the region screen's result, and passed back to that screen as its starting
     * choice.
     */
    LocalCountry localCountry;

    /**
     * Built once by showGenderDialog; the radio group is kept so each opening can preselect the
     * current gender.
     */
    private Dialog genderDialog;
    private RadioGroup genderGroup;

    /**
     * True from the Google helper's onStep until its onResult or onFailure; onResume cancels the
     * helper while it is still set.
     */
    private boolean googleBinding;
    /**
     * The auth helpers are created on the first tap of their bind row. onActivityResult's default
     * branch forwards unknown request codes to whichever helpers exist.
     */
    GoogleAuthHelper googleHelper;

    FacebookAuthHelper facebookHelper;

    AccountKitAuthHelper accountKitHelper;

    /**
     * Holds the call most recently started by loadImage. Each call replaces the reference, and
     * onDestroy cancels it if it is still active.
     */
    Call imageCall;

    /**
     * The profile-completeness bar and its percentage label, both set by updateProgress.
     */
    private ProgressBar progressBar;
    private TextView seekBarText;

    /**
     * One dialog serves the unbind prompts, the bind and unbind error notices and the logout
     * confirmation. Its confirm view's listener and tag are reset by showTipsDialog on every
     * showing.
     */
    private Dialog tipsDialog;
    TextView tipsSureView;

    TextView tipsContentView;

    Button logoutButton;

    ImageView backImage;

    /**
     * Bound flags decide whether tapping a bind row starts the auth flow or asks to unbind.
     * updateBindInfo sets them from showUser and from bind or unbind results.
     */
    boolean googleBound;
    boolean facebookBound;
    boolean facebookBindingFlag;
    boolean emailBound;
    boolean phoneBound;

    // Set once an edit reached the server, so a later profile load does not overwrite the shown data.
    boolean profileSaved = false;

    /**
     * Only looked up when the server config is enabled, the user is an EU user and a manage URL
     * exists; otherwise it stays null.
     */
    private TextView manageText;

    /**
     * Created on the first tap of the manage link and registered then. unregisterLogoutReceiver
     * sets it back to null, so a later tap creates a new one.
     */
    private BroadcastReceiver logoutReceiver;

    /**
     * Keys choosing which info rows initFeatureLayouts shows and which fields updateProgress
     * counts. They come from the intent, SessionCache or saved instance state, and may be null.
     */
    private int[] profileScopes;

    /**
     * Tip area showing the improvement text and the completeness bar; onDestroy logs the
     * percentage only while it is visible.
     */
    private TextView goldText;
    private View goldTipLayout;

    /**
     * Set when onCreate returns before setting the layout, so onDestroy skips the cleanup that
     * touches views and requests.
     */
    private boolean skipInit;

    /**
     * Theme resource id read by reflection in initViews. It is passed as "theme_id" to the edit
     * and region screens and stays 0 if the lookup fails.
     */
    private int themeId;

    /**
     * With a null confirm text, the confirm view shows the unbind label; used for the unbind
     * prompts.
     */
    private void showTipsDialog(int type, String content, View.OnClickListener listener) {
        showTipsDialog(type, content, null, listener);
    }

    /**
     * Sends the auth token from a helper to profileModel.bindAccount. type is the bind key the
     * callers pass (2, 3, 5 or 6), used both for the row and for the bind map key. thirdPartyName
     * only fills the error text. Returns at once if the Activity is finishing.
     */
    private void bindThirdParty(final int type, final String thirdPartyName, String token) {
        if (isFinishing()) {
            return;
        }
        profileModel.bindAccount(type, token, new RequestCallback<BindInfo>() {

            @Override
            public void onStart() {
                ProfileCenterActivity.this.showProgress("");
            }

            @Override
            public void onSuccess(BindInfo bindInfo) {
                // A null result leaves everything unchanged, and no success message is shown.
                if (bindInfo == null) {
                    return;
                }
                if (isFinishing()) {
                    return;
                }

                // Writes the new entry into editUser's bind map and updates the row and flag. The
                // next two lines then make user carry it too, so later profile diffs do not see it
                // as a change.
                updateBindInfo(type, bindInfo, true);

                user.updateOrInsert(ProfileCenterActivity.this, editUser, false);

                user = editUser.clone();

                if (AccountSdk.getCallback() != null) {
                    AccountSdk.getCallback().showError(getApplicationContext(), -4116, getString(AppResources.string.common_success, getString(AppResources.string.bind)));
                }
            }

            @Override
            public void onError(int errorCode, String description) {
                // Error 40017 gets a dialog naming the service, with a plain confirm that only
                // dismisses. Otherwise, if the SDK callback exists, -4114 shows the network-error
                // text and any other code the unknown-error text.
                if (errorCode == 40017) {
                    showTipsDialog(0, getString(AppResources.string.account_bind_error, thirdPartyName),
                            getString(AppResources.string.default_sure), null);
                } else if (AccountSdk.getCallback() != null) {
                    if (errorCode == -4114) {
                        AccountSdk.getCallback().showError(getApplicationContext(),
                                -4116, getString(AppResources.string.common_network_error, getString(AppResources.string.bind)));
                    } else {
                        AccountSdk.getCallback().showError(getApplicationContext(),
                                -4116, getString(AppResources.string.common_unknown_error, getString(AppResources.string.bind)));
                    }
                }
            }

            @Override
            public void onFinish() {
                ProfileCenterActivity.this.hideProgress();
            }
        });
    }

    /**
     * Builds the dialog on first use and only rewires it afterwards. The cancel view always goes
     * to this Activity's onClick. The confirm view gets the given listener, its label and its tag
     * each time. The tag is the bind type that onClick reads back when the listener is this
     * Activity.
     */
    private void showTipsDialog(int type, String content, String sureText, View.OnClickListener listener) {
        if (tipsDialog == null) {
            tipsDialog = new Dialog(this, AppResources.style.Dialog_Center);
            tipsDialog.setCanceledOnTouchOutside(true);
            View containerView = LayoutInflater.from(this).inflate(
                    AppResources.layout.dialog_tips, null);
            tipsSureView = (TextView) containerView.findViewById(AppResources.id.dialog_tips_sure_tv);
            containerView.findViewById(AppResources.id.dialog_tips_cancel_tv).setOnClickListener(this);
            tipsContentView = (TextView) containerView.findViewById(AppResources.id.dialog_tips_content_tv);
            tipsDialog.setContentView(containerView);
        }
        // Empty or null text falls back to the unbind label. For example, the unbind prompts pass
        // no text and show that label, while logout passes its own exit text.
        if (!TextUtils.isEmpty(sureText)) {
            tipsSureView.setText(sureText);
        } else {
            tipsSureView.setText(AppResources.string.unbind);
        }
        // Without a listener the confirm view only dismisses. This is how the bind and unbind
        // error notices behave.
        if (listener == null) {
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.dismiss(tipsDialog);
                }
            };
        }
        tipsSureView.setOnClickListener(listener);
        // Stored as an Integer; onClick's confirm branch casts it back and passes it to
        // unbindAccount.
        tipsSureView.setTag(type);
        tipsContentView.setText(content);
        DialogUtils.show(tipsDialog);
    }

    /**
     * Maps a bind type to its row and flag: 6 phone, 5 email, 2 Google, 3 Facebook, and 4 only
     * sets facebookBindingFlag. With bind true, the row shows bindInfo.nickname, so bindInfo must
     * be non-null for those four rows. With bind false, the row shows the not-set text and
     * bindInfo is not read. Other types only touch the map.
     */
    private void updateBindInfo(int type, BindInfo bindInfo, boolean bind) {
        switch (type) {
            case 6:
                // Update bind phone status.
                phoneBound = bind;
                phoneText.setText(bind ? bindInfo.nickname : getString(AppResources.string.bind_not_set));
                break;
            case 5:
                // Update bind email status.
                emailBound = bind;
                emailText.setText(bind ? bindInfo.nickname : getString(AppResources.string.bind_not_set));
                break;
            case 2:
                // Update bind google status.
                googleBound = bind;
                googleText.setText(bind ? bindInfo.nickname : getString(AppResources.string.bind_not_set));
                break;
            case 3:
                // Update bind facebook status.
                facebookBound = bind;
                facebookText.setText(bind ? bindInfo.nickname : getString(AppResources.string.bind_not_set));
                break;
            case 4:
                facebookBindingFlag = bind;
                break;
        }

        // Map keys are the type as a decimal string, the same form showUser parses back with
        // Integer.parseInt. A bind with null info adds nothing; an unbind removes the key.
        if (editUser != null && editUser.mBindInfoMap != null) {
            // Keep the edited user's bind info map in sync.
            if (bind) {
                if (bindInfo != null) {
                    editUser.mBindInfoMap.put(String.valueOf(type), bindInfo);
                }
            } else {
                editUser.mBindInfoMap.remove(String.valueOf(type));
            }
        }
    }

    /**
     * Uploads the cropped file named by the URI's path, so it expects a file URI such as the one
     * the crop screen returns. The field is chosen from picType when the upload starts. The new
     * URL comes back under "upic". Any exception is thrown to onActivityResult, which drops it.
     */
    private void uploadPicture(final Uri uri) throws Exception {
        profileModel.uploadImage(new File(uri.getPath()), picType == 0 ? "hpic" : "bpic", new RequestCallback<Map<String, String>>() {
            @Override
            public void onStart() {
                ProfileCenterActivity.this.showProgress("");
            }

            @Override
            public void onSuccess(Map<String, String> result) {
                if (result == null) {
                    return;
                }

                // Set before the views change, so a profile load that finishes later does not
                // repaint the screen with older data through showUser.
                profileSaved = true;
                if (picType == 0) {
                    editUser.mPictureUrl = result.get("upic");
                    if (!isFinishing()) {
                        // The SDK image loader is preferred, and its exceptions are ignored.
                        // Without it, the local cropped file is drawn directly instead of
                        // downloading the new URL.
                        if (AccountSdk.getImageLoader() != null) {
                            try {
                                AccountSdk.getImageLoader().display(ProfileCenterActivity.this, headerImage, editUser.mPictureUrl, null);
                            } catch (Exception ex) {
                            }
                        } else {
                            headerImage.setImageDrawable(Drawable.createFromPath(uri.getPath()));
                        }
                    }
                } else {
                    if (!isFinishing()) {
                        backgroundImage.setImageDrawable(Drawable.createFromPath(uri.getPath()));
                    }

                    editUser.mBGPictureUrl = result.get("upic");
                }

                // Always copies the header URL, so for a background upload this writes back the
                // header URL that was already there.
                localAccount.pictureUrl = editUser.mPictureUrl;
                localAccount.save(ProfileCenterActivity.this);

                EllalorAccountReceiver.sendBroadcast(ProfileCenterActivity.this, "org.ellalor.account.action.UPDATE_INFO");

                // false skips a second request: the server already holds the new URL, so only user
                // needs to be brought in line with editUser.
                saveProfile(false, -1);
            }

            @Override
            public void onError(int i, String s) {
                if (AccountSdk.getCallback() != null) {
                    if (i == -4114) {
                        AccountSdk.getCallback().showError(getApplicationContext(),
                                -4116, getString(AppResources.string.common_network_error, getString(AppResources.string.save)));
                    } else {
                        AccountSdk.getCallback().showError(getApplicationContext(),
                                -4116, getString(AppResources.string.common_unknown_error, getString(AppResources.string.save)));
                    }
                }
            }

            @Override
            public void onFinish() {
                ProfileCenterActivity.this.hideProgress();
            }
        });
    }

    /**
     * Empty or null paths are ignored. With an SDK image loader, it loads the image and any
     * exception is dropped. Otherwise OkHttp fetches the bytes in the background, decodes them and
     * sets the bitmap on the UI thread. Failures leave the view unchanged.
     */
    private void loadImage(final ImageView imageView, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        if (AccountSdk.getImageLoader() != null) {
            try {
                AccountSdk.getImageLoader().display(this, imageView, path, null);
            } catch (Exception ex) {
            }

            return;
        }

        OkHttpClient client = new OkHttpClient();
        imageCall = client.newCall(new Request.Builder().url(path).build());
        imageCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call httpCall, Response httpResponse) throws IOException {
                byte[] image = httpResponse.body().bytes();
                final Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
                // OkHttp's enqueue callbacks run off the main thread, so the view update is posted
                // with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }

            @Override
            public void onFailure(Call httpCall, IOException e) {
            }
        });
    }

    /**
     * Does nothing once profileSaved is set, so a late load cannot overwrite edits that already
     * reached the server. Missing strings show as empty text. Each non-null bind entry goes
     * through updateBindInfo, so rows for types without an entry keep their layout text.
     */
    private void showUser(final User user) {
        if (profileSaved) {
            return;
        }

        loadImage(headerImage, user.mPictureUrl);
        loadImage(backgroundImage, user.mBGPictureUrl);
        nameText.setText(user.mNickName == null ? "" : user.mNickName);
        genderText.setText(KeyboardHeightStore.getGenderText(user.mGender));
        // A null address passes a null code; regionText then shows empty when no country matches.
        localCountry = LocalCountry.findCountryByAbbreviation(this,
                user.mAddress == null ? null : user.mAddress.countryCode);
        regionText.setText(localCountry == null ? "" : localCountry.mName);
        whatsUpText.setText(user.mSelfInfo == null ? "" : user.mSelfInfo);
        hobbiesText.setText(user.mHobbies == null ? "" : KeyboardHeightStore.joinHobbies(user.mHobbies));

        if (user.mBindInfoMap != null) {
            Set<Map.Entry<String, BindInfo>> set = user.mBindInfoMap.entrySet();
            for (Map.Entry<String, BindInfo> entry : set) {
                // Keys must be decimal strings, as updateBindInfo writes them; a non-numeric key
                // would throw here.
                int type = Integer.parseInt(entry.getKey());
                BindInfo bindInfo = entry.getValue();
                if (bindInfo == null) {
                    continue;
                }

                updateBindInfo(type, bindInfo, true);
            }
        }

        occupationText.setText(user.mWorkExp == null ? "" : user.mWorkExp);
        educationText.setText(user.mEducation == null ? "" : user.mEducation.toString());
        addressText.setText(user.mAddress == null || user.mAddress.address == null ? "" : user.mAddress.address);

        String birthDateStr = null;
        // Stored as MM/dd/yyyy and shown as yyyy-MM-dd; for example "03/07/1990" parses and is
        // shown as "1990-03-07". An empty or unparsable value leaves birthDateStr null, which
        // clears the row.
        if (!TextUtils.isEmpty(user.mBirthyDate)) {
            SimpleDateFormat SDF = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            try {
                Date date = SDF.parse(user.mBirthyDate);
                SDF.applyPattern("yyyy-MM-dd");
                birthDateStr = SDF.format(date);
            } catch (Exception ex) {
            }
        }

        birthdayText.setText(birthDateStr);
    }

    /**
     * With needUpdate false, nothing is sent: user is only brought in line with editUser.
     * Otherwise the changed fields come from user.buildUpdateParams(editUser). A null or empty map
     * returns with no request and no message. resId is the request code of the edit, or 323 for
     * gender and 324 for birthday, and picks the row to refresh.
     */
    private void saveProfile(boolean needUpdate, final int resId) {
        if (!needUpdate) {
            user.updateOrInsert(this, editUser, false);

            user = editUser.clone();

            return;
        }
        Map<String, String> params = user.buildUpdateParams(editUser);
        if (params == null || params.isEmpty()) {
            return;
        }

        profileModel.updateProfile(user.buildUpdateParams(editUser), new RequestCallback<String>() {
            @Override
            public void onStart() {
                ProfileCenterActivity.this.showProgress("");
            }

            @Override
            public void onSuccess(String s) {
                // Set even if the Activity is finishing, so showUser stays blocked for the rest of
                // this Activity's life.
                profileSaved = true;

                if (user == null || editUser == null) {
                    return;
                }

                if (isFinishing()) {
                    return;
                }

                // Must run before user is replaced by the clone below; after that the two
                // nicknames always match and the stored account would never get the new name.
                if (localAccount != null && !TextUtils.equals(user.mNickName, editUser.mNickName)) {
                    localAccount.nickName = editUser.mNickName;

                    localAccount.save(ProfileCenterActivity.this);
                }
                EllalorAccountReceiver.sendBroadcast(ProfileCenterActivity.this, "org.ellalor.account.action.UPDATE_INFO");

                // Recomputed from editUser, which now holds the saved values.
                updateProgress(editUser);

                user.updateOrInsert(ProfileCenterActivity.this, editUser, false);

                user = editUser.clone();

                // Only the edited row is redrawn; -1 and any other code redraw nothing. The row
                // views were not changed when the edit came back, so until this point they still
                // show the old value.
                switch (resId) {
                    case 309:
                        nameText.setText(editUser.mNickName);
                        break;
                    case 312:
                        idText.setText(editUser.mUserName);
                        break;
                    case 311:
                        whatsUpText.setText(editUser.mSelfInfo);
                        break;
                    case 323:
                        genderText.setText(KeyboardHeightStore.getGenderText(editUser.mGender));
                        break;
                    case 324:
                        // Converts the stored MM/dd/yyyy form to the shown yyyy-MM-dd form, as
                        // showUser does; a parse failure leaves the row unchanged.
                        SimpleDateFormat SDF = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                        try {
                            Date date = SDF.parse(editUser.mBirthyDate);
                            SDF.applyPattern("yyyy-MM-dd");
                            birthdayText.setText(SDF.format(date));
                        } catch (Exception ex) {
                        }
                        break;
                    case 310:
                        regionText.setText(localCountry == null ? "" : localCountry.mName);
                        break;
                    case 313:
                        if (editUser.mHobbies != null) {
                            hobbiesText.setText(KeyboardHeightStore.joinHobbies(editUser.mHobbies));
                        }
                        break;
                    case 322:
                        occupationText.setText(editUser.mWorkExp == null ? "" : editUser.mWorkExp);
                        break;
                    case 320:
                        educationText.setText(editUser.mEducation.toString());
                        break;
                    case 321:
                        addressText.setText(editUser.mAddress.address == null ? "" : editUser.mAddress.address);
                        break;
                }

                if (AccountSdk.getCallback() != null) {
                    AccountSdk.getCallback().showError(getApplicationContext(), -4116, getString(AppResources.string.common_success, getString(AppResources.string.save)));
                }
            }

            @Override
            public void onError(int errorCode, String description) {
                // Discards every unsaved change in editUser, not only the last one. The rows were
                // never updated, so the screen again matches user.
                editUser = user.clone();
                if (AccountSdk.getCallback() != null) {
                    if (errorCode == -4114) {
                        AccountSdk.getCallback().showError(getApplicationContext(),
                                -4116, getString(AppResources.string.common_network_error, getString(AppResources.string.save)));
                    } else if (errorCode == 2) {
                        AccountSdk.getCallback().showError(getApplicationContext(),
                                -4116, getString(AppResources.string.common_exceed_error));
                    } else {
                        AccountSdk.getCallback().showError(getApplicationContext(),
                                -4116, getString(AppResources.string.common_unknown_error, getString(AppResources.string.save)));
                    }
                }
            }

            @Override
            public void onFinish() {
                ProfileCenterActivity.this.hideProgress();
            }
        });
    }

    /**
     * Hides the tip when LoginNavigator reports the profile as handled for these scopes, or when
     * there is no improvement text. Otherwise it shows the tip, fills the bar from the given user
     * and builds the text from the HTML template with the improvement text inserted.
     */
    private void updateProfileTip(User user) {
        if (LoginNavigator.isProfileHandled(this, profileScopes)) {
            goldTipLayout.setVisibility(View.GONE);
            return;
        }

        if (!TextUtils.isEmpty(getImprovementInfo())) {
            goldTipLayout.setVisibility(View.VISIBLE);
            updateProgress(user);

            goldText.setText(Html.fromHtml(getString(AppResources.string.profile_top_tip, getImprovementInfo())));
        } else {
            goldTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Preselects 1 as male, 2 as female and any other value as the secrecy option. Choosing an
     * option writes 0, 1 or 2 to editUser, closes the dialog, logs it and saves with code 323. The
     * radio group's check() is what starts the save, so the listener has to be swapped as below.
     */
    private void showGenderDialog(int gender) {
        if (genderDialog == null) {
            genderDialog = new Dialog(this, AppResources.style.Dialog_Center);
            genderDialog.setCanceledOnTouchOutside(true);
            View containerView = LayoutInflater.from(this).inflate(
                    AppResources.layout.dialog_set_gender, null);
            genderGroup = (RadioGroup) AccountHelper.findView(containerView, AppResources.id.gender_rdg);
            genderDialog.setContentView(containerView);
        }
        // check() would fire the old listener and start a save; clearing it first means only a
        // user's choice saves.
        genderGroup.setOnCheckedChangeListener(null);
        int checkedId = AppResources.id.gender_secrecy_rb;
        switch (gender) {
            case 1:
                checkedId = AppResources.id.gender_male_rb;
                break;
            case 2:
                checkedId = AppResources.id.gender_female_rb;
                break;
        }
        genderGroup.check(checkedId);
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                final int gender;
                if (checkedId == AppResources.id.gender_male_rb) {
                    gender = 1;
                } else if (checkedId == AppResources.id.gender_female_rb) {
                    gender = 2;
                } else {
                    gender = 0;
                }
                editUser.mGender = gender;
                genderDialog.dismiss();

                if (AccountSdk.getTracker() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("name_s", "AC_op_profile");
                    bundle.putString("category_s", "Update_gender");
                    bundle.putString("trigger_s", String.valueOf(gender));
                    AccountSdk.getTracker().log(67244405, bundle);
                }

                saveProfile(true, 323);
            }
        });

        DialogUtils.show(genderDialog);
    }

    /**
     * Counts filled fields of userTarget against the number of fields that apply. The picture,
     * nickname, gender and birthday are always counted, so keyLen starts at 4. Gender counts for
     * 0, 1 or 2. Returns with the bar unchanged when the profile is handled, there is no
     * improvement text, or userTarget is null.
     */
    private void updateProgress(User userTarget) {
        if (LoginNavigator.isProfileHandled(this, profileScopes)) {
            return;
        }

        if (TextUtils.isEmpty(getImprovementInfo())) {
            return;
        }

        if (userTarget == null) {
            return;
        }

        int count = 0;
        if (!TextUtils.isEmpty(userTarget.mPictureUrl)) {
            ++count;
        }

        if (!TextUtils.isEmpty(userTarget.mNickName)) {
            ++count;
        }

        if (userTarget.mGender == 1 || userTarget.mGender == 2 || userTarget.mGender == 0) {
            ++count;
        }

        if (!TextUtils.isEmpty(userTarget.mBirthyDate)) {
            ++count;
        }

        int keyLen = 4;

        // Null scopes, or scopes containing 0, fall back to keys 1, 3, 4, 5 and 6. Key 2 and
        // unknown keys add nothing. A repeated key is counted each time it appears, so {1, 1}
        // gives keyLen 6.
        int[] keys = profileScopes;
        if (keys == null) {
            keys = new int[]{1, 3, 4, 5, 6};
        }
        for (int key : keys) {
            if (key == 0) {
                keys = new int[]{1, 3, 4, 5, 6};
                break;
            }
        }

        // For example, with scopes {1, 3}, keyLen is 6. A user with a picture, a nickname, gender
        // 0, no birthday, a country code and no hobbies reaches count 4.
        for (int i : keys) {
            switch (i) {
                case 1:
                    if (userTarget.mAddress != null && !TextUtils.isEmpty(userTarget.mAddress.countryCode)) {
                        ++count;
                    }
                    ++keyLen;
                    break;
                case 3:
                    if (userTarget.mHobbies != null && userTarget.mHobbies.size() > 0) {
                        ++count;
                    }
                    ++keyLen;
                    break;
                case 4:
                    if (!TextUtils.isEmpty(userTarget.mWorkExp)) {
                        ++count;
                    }
                    ++keyLen;
                    break;
                case 5:
                    if (userTarget.mEducation != null) {
                        ++count;
                    }
                    ++keyLen;
                    break;
                case 6:
                    if (userTarget.mAddress != null && !TextUtils.isEmpty(userTarget.mAddress.address)) {
                        ++count;
                    }
                    ++keyLen;
                    break;
            }
        }

        if (count > keyLen) {
            progressBar.setMax(keyLen);
            progressBar.setProgress(keyLen);
            seekBarText.setText("100%");
        } else {
            progressBar.setMax(keyLen);
            float percent = count;
            percent = percent / keyLen;

            // Continuing the example: 4 / 6 = 0.667 rounds to 67. mod 7 is at least 5, so 60 + 5
            // gives "65%". For 3 / 9, 33 has mod 3, so it shows "30%".
            int temp = Math.round(percent * 100);

            // Show the percentage in steps of five.
            int mod = temp % 10;
            temp = temp - mod;
            if (mod >= 5) {
                temp += 5;
            }

            seekBarText.setText(temp + "%");

            // The bar uses the raw count against keyLen as max, so the bar and the label can
            // differ slightly.
            progressBar.setProgress(count);
        }
    }

    /**
     * Returns true when write storage is already granted. Otherwise it asks with the caller's
     * request code (306 or 307) and returns false. onRequestPermissionsResult uses that code to
     * know whether to reopen the camera or the gallery.
     */
    private boolean checkStoragePermission(int requestCode) {
        int hasWriteStoragePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    WRITE_STORAGE_PERMISSIONS,
                    requestCode);
            return false;
        }
        return true;
    }

    /**
     * Asks the server to drop the binding for type. On success, the row shows not-set, the map
     * entry is removed and user is synced; bindInfo from the server is not used. Error 40019 gets
     * a dismiss-only dialog, and other codes get network or unknown error text.
     */
    private void unbindAccount(final int type) {
        if (isFinishing()) {
            return;
        }

        profileModel.unbindAccount(type, new RequestCallback<BindInfo>() {
            @Override
            public void onStart() {
                ProfileCenterActivity.this.showProgress("");
            }

            @Override
            public void onSuccess(BindInfo bindInfo) {
                if (isFinishing()) {
                    return;
                }

                updateBindInfo(type, null, false);

                user.updateOrInsert(ProfileCenterActivity.this, editUser, false);

                user = editUser.clone();

                if (AccountSdk.getCallback() != null) {
                    AccountSdk.getCallback().showError(getApplicationContext(), -4116, getString(AppResources.string.common_success, getString(AppResources.string.unbind)));
                }
            }

            @Override
            public void onError(int errorCode, String description) {
                if (errorCode == 40019) {
                    showTipsDialog(0, getString(AppResources.string.account_unbind_error),
                            getString(AppResources.string.default_sure), null);
                } else if (AccountSdk.getCallback() != null) {
                    if (errorCode == -4114) {
                        AccountSdk.getCallback().showError(getApplicationContext(),
                                -4116, getString(AppResources.string.common_network_error, getString(AppResources.string.unbind)));
                    } else {
                        AccountSdk.getCallback().showError(getApplicationContext(),
                                -4116, getString(AppResources.string.common_unknown_error, getString(AppResources.string.unbind)));
                    }
                }
            }

            @Override
            public void onFinish() {
                ProfileCenterActivity.this.hideProgress();
            }
        });
    }

    /**
     * Draws the stored picture and nickname right away, before loadProfile answers.
     */
    private void showLocalUser() {
        loadImage(headerImage, localAccount.pictureUrl);
        nameText.setText(localAccount.nickName == null ? "" : localAccount.nickName);
    }

    /**
     * Reads the "k_ra_imp_info" string from LoginNavigator's extras. Returns null when there is no
     * navigator or no extras; both updateProfileTip and updateProgress treat an empty result as
     * "no tip".
     */
    private String getImprovementInfo() {
        if (LoginNavigator.getInstance() != null) {
            Bundle bundle = LoginNavigator.getInstance().getExtras();
            if (bundle != null) {
                return bundle.getString("k_ra_imp_info");
            }
        }

        return null;
    }

    /**
     * Makes every bind row and divider visible; used when no bind types are configured or when
     * -4900 is among them.
     */
    private void showBindLayouts() {
        findViewById(AppResources.id.bind_facebook_line).setVisibility(View.VISIBLE);
        findViewById(AppResources.id.bind_facebook_layout).setVisibility(View.VISIBLE);
        findViewById(AppResources.id.bind_google_line).setVisibility(View.VISIBLE);
        findViewById(AppResources.id.bind_google_layout).setVisibility(View.VISIBLE);
        findViewById(AppResources.id.bind_phone_layout).setVisibility(View.VISIBLE);
        findViewById(AppResources.id.bind_phone_line).setVisibility(View.VISIBLE);
        findViewById(AppResources.id.bind_email_layout).setVisibility(View.VISIBLE);
        findViewById(AppResources.id.bind_email_line).setVisibility(View.VISIBLE);
    }

    /**
     * Makes every info row and divider visible; used when no scopes are given or when 0 is among
     * them.
     */
    private void showInfoLayouts() {
        findViewById(AppResources.id.region_layout_line).setVisibility(View.VISIBLE);
        findViewById(AppResources.id.region_layout).setVisibility(View.VISIBLE);
        findViewById(AppResources.id.whats_up_layout_line).setVisibility(View.VISIBLE);
        findViewById(AppResources.id.whats_up_layout).setVisibility(View.VISIBLE);
        findViewById(AppResources.id.hobbies_layout_line).setVisibility(View.VISIBLE);
        findViewById(AppResources.id.hobbies_layout).setVisibility(View.VISIBLE);
        findViewById(AppResources.id.occupation_layout_line).setVisibility(View.VISIBLE);
        findViewById(AppResources.id.occupation_layout).setVisibility(View.VISIBLE);
        findViewById(AppResources.id.education_layout_line).setVisibility(View.VISIBLE);
        findViewById(AppResources.id.education_layout).setVisibility(View.VISIBLE);
        findViewById(AppResources.id.address_layout_line).setVisibility(View.VISIBLE);
        findViewById(AppResources.id.address_layout).setVisibility(View.VISIBLE);
    }

    /**
     * Opens any app that can return an openable image, under request code 307. If no app can
     * handle it, the exception is dropped and nothing happens.
     */
    private void openGallery() {
        Intent choosePicture = new Intent(Intent.ACTION_GET_CONTENT);
        choosePicture.addCategory(Intent.CATEGORY_OPENABLE);
        choosePicture.setType("image/*");
        try {
            startActivityForResult(choosePicture, 307);
        } catch (Exception e) {
        }
    }

    /**
     * Uses a new file in the cache dir for each shot, named with the current time in milliseconds,
     * and keeps its URI in cameraUri for the 306 result. If no camera app can be started, nothing
     * happens.
     */
    private void openCamera() {
        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String fileName = "take_photo_" + System.currentTimeMillis() + ".jpg";
        cameraUri = Uri.fromFile(new File(KeyboardHeightStore.getCacheDir(this), fileName));
        takePicture.putExtra("orientation", 0);

        takePicture.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        try {
            startActivityForResult(takePicture, 306);
        } catch (Exception e) {
        }
    }

    /**
     * picType must already be set by the caller, because the dialog's options lead to crop and
     * upload steps that read it.
     */
    private void showPhotoDialog() {
        if (photoDialog == null) {
            photoDialog = new Dialog(this, AppResources.style.Dialog_Center);
            photoDialog.setCanceledOnTouchOutside(true);
            View containerView = LayoutInflater.from(this).inflate(
                    AppResources.layout.dialog_choose_photo, null);
            containerView.findViewById(AppResources.id.dialog_take_photo_tv).setOnClickListener(this);
            containerView.findViewById(AppResources.id.dialog_choose_album_tv).setOnClickListener(this);
            containerView.findViewById(AppResources.id.dialog_cancel_tv).setOnClickListener(this);
            photoDialog.setContentView(containerView);
        }
        DialogUtils.show(photoDialog);
    }

    /**
     * Does nothing until a receiver has been created. On Android 13 and later it registers the
     * receiver as not exported, as that platform version allows. Registration errors are dropped.
     * It is called on every manage-link tap.
     */
    private void registerLogoutReceiver() {
        if (logoutReceiver == null) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("org.ellalor.account.action.LOGOUT");

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(logoutReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(logoutReceiver, filter);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * An array in the intent wins and is stored in SessionCache for later screens; without one,
     * the cached scopes are used, which may also be null.
     */
    @Override
    protected void readIntentExtras(Intent intent) {
        super.readIntentExtras(intent);

        profileScopes = intent.getIntArrayExtra("profile_scopes");
        if (profileScopes == null) {
            profileScopes = SessionCache.getInstance().getProfileScopes();
        } else {
            SessionCache.getInstance().setProfileScopes(profileScopes);
        }
    }

    /**
     * Finds the views and sets up the optional manage link. It applies the ProfileStyle theme
     * attributes: the back icon is hidden by default, logout is shown by default, and the title
     * bar color falls back to ellalor_blue. It builds the completeness bar's drawable and reads
     * the theme id. The back icon and the title close the screen only when the icon is visible.
     */
    @Override
    protected void initViews() {
        headerImage = (ImageView) AccountHelper.findView(this, AppResources.id.header_img);
        nameText = (TextView) AccountHelper.findView(this, AppResources.id.name_tv);
        genderText = (TextView) AccountHelper.findView(this, AppResources.id.gender_tv);
        regionText = (TextView) AccountHelper.findView(this, AppResources.id.region_tv);
        whatsUpText = (TextView) AccountHelper.findView(this, AppResources.id.whats_up_tv);
        idText = (TextView) AccountHelper.findView(this, AppResources.id.id_tv);
        hobbiesText = (TextView) AccountHelper.findView(this, AppResources.id.hobbies_tv);
        facebookText = (TextView) AccountHelper.findView(this, AppResources.id.facebook_tv);
        googleText = (TextView) AccountHelper.findView(this, AppResources.id.google_tv);
        twitterText = (TextView) AccountHelper.findView(this, AppResources.id.twitter_tv);
        phoneText = (TextView) AccountHelper.findView(this, AppResources.id.phone_tv);
        emailText = (TextView) AccountHelper.findView(this, AppResources.id.email_tv);
        educationText = (TextView) AccountHelper.findView(this, AppResources.id.education_tv);
        addressText = (TextView) AccountHelper.findView(this, AppResources.id.address_tv);
        birthdayText = (TextView) AccountHelper.findView(this, AppResources.id.birthday_tv);
        occupationText = (TextView) AccountHelper.findView(this, AppResources.id.occupation_tv);
        backgroundImage = (ImageView) AccountHelper.findView(this, AppResources.id.background_photo_img);

        backImage = (ImageView) AccountHelper.findView(this, AppResources.id.back_img);
        logoutButton = (Button) AccountHelper.findView(this, AppResources.id.logout_btn);

        progressBar = (ProgressBar) AccountHelper.findView(this, AppResources.id.process_bar);
        seekBarText = (TextView) AccountHelper.findView(this, AppResources.id.seek_bar_tv);

        goldText = (TextView) AccountHelper.findView(this, AppResources.id.gold_tv);
        goldTipLayout = AccountHelper.findView(this, AppResources.id.ll_gold_tip);

        // The manage link shows only when the server config is enabled, the user counts as an EU
        // user and a manage URL is set. When tapped, a signed-in user gets the web screen plus a
        // logout receiver; anyone else is sent to login.
        if (ServerConfig.getInstance(getApplication()).isEnabled() && FantasyUtils.isEuUser(getApplication())) {
            final String manageUrl = ServerConfig.getInstance(getApplication()).getManageUrl();
            if (!TextUtils.isEmpty(manageUrl)) {
                manageText = (TextView) AccountHelper.findView(this, AppResources.id.manage_tv);
                manageText.setVisibility(View.VISIBLE);
                manageText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AccountSession.isLoggedIn(getApplication())) {
                            // The action string is built from this app's package name, so the web
                            // screen must declare that action in the same app.
                            Intent intent = new Intent(getApplication().getPackageName() + ".ellalor.activity.web");
                            intent.putExtra("url", manageUrl);
                            AccountHelper.startActivitySafely(ProfileCenterActivity.this, intent);

                            if (logoutReceiver == null) {
                                logoutReceiver = new LogoutReceiver();
                            }
                            registerLogoutReceiver();
                        } else {
                            BaseLoginActivity.startLogin(ProfileCenterActivity.this);
                        }
                    }
                });
            }
        }

        if (getTheme() != null) {
            TypedArray typedArray = getTheme().obtainStyledAttributes(AppResources.styleable.ProfileStyle);
            boolean showBackIcon = typedArray.getBoolean(AppResources.styleable.ProfileStyle_profile_show_back_icon, false);

            boolean showLogout = typedArray.getBoolean(AppResources.styleable.ProfileStyle_profile_show_logout, true);

            int titleBarBgColor = typedArray.getColor(AppResources.styleable.ProfileStyle_profile_titleBar_background,
                    getResources().getColor(AppResources.color.ellalor_blue));

            backImage.setVisibility(showBackIcon ? View.VISIBLE : View.GONE);
            logoutButton.setVisibility(showLogout ? View.VISIBLE : View.GONE);

            // Before API 21 the back icon is tinted by hand with the title text color list.
            if (Build.VERSION.SDK_INT < 21) {
                Drawable drawable = DrawableCompat.wrap(backImage.getDrawable());
                DrawableCompat.setTintList(drawable,
                        typedArray.getColorStateList(AppResources.styleable.ProfileStyle_profile_titleBar_textColor));

                backImage.setImageDrawable(drawable);
            }

            // Two layers: a rounded 6dp back shape in profile_seek_bg, and the title bar color in
            // a ScaleDrawable. With width scale 1 and height scale 0, the ScaleDrawable draws at a
            // width that follows its level, anchored left, so the colored part grows with the
            // bar's progress.
            PaintDrawable paintDrawable = new PaintDrawable(getResources().getColor(AppResources.color.profile_seek_bg));
            paintDrawable.setCornerRadius(KeyboardHeightStore.dpToPx(this, 6));

            PaintDrawable validPd = new PaintDrawable(titleBarBgColor);
            validPd.setCornerRadius(KeyboardHeightStore.dpToPx(this, 6));

            Drawable[] layers = new Drawable[2];
            layers[0] = paintDrawable;
            layers[1] = new ScaleDrawable(validPd, Gravity.LEFT, 1, 0);

            LayerDrawable layerDrawable = new LayerDrawable(layers);
            progressBar.setProgressDrawable(layerDrawable);

            seekBarText.setTextColor(titleBarBgColor);

            // Recycled right after its last read, and before the reflective lookup below.
            typedArray.recycle();
            try {
                // getThemeResId is reached through reflection; any failure leaves themeId at 0,
                // which the edit screens then receive.
                Method method = ContextThemeWrapper.class.getMethod("getThemeResId");
                themeId = (Integer) method.invoke(this);
            } catch (Exception e) {
            }

        }

        if (hasTitleBar()) {
            View titleLayout = AccountHelper.findView(this, AppResources.id.title_bar_layout);
            if (titleLayout != null) {
                // Adds the status bar height as top padding, so the title bar content sits below
                // the status bar.
                titleLayout.setPadding(titleLayout.getPaddingLeft(), AccountHelper.getStatusBarHeight(this),
                        titleLayout.getPaddingRight(), titleLayout.getPaddingBottom());
            }
        }

        if (backImage.getVisibility() == View.VISIBLE) {
            View titleView = AccountHelper.findView(this, AppResources.id.title_tv);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFinishing()) {
                        return;
                    }
                    finish();
                }
            });

            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFinishing()) {
                        return;
                    }
                    finish();
                }
            });
        }
    }

    /**
     * Shows info rows by scope key, where 1 to 6 are region, what's up, hobbies, occupation,
     * education and address. Null scopes or key 0 show them all, and other keys are skipped by
     * continue. Bind rows follow the configured bind types in the same way. Click listeners are
     * set on every row whether it is visible or not.
     */
    @Override
    protected void initFeatureLayouts() {
        if (profileScopes == null) {
            showInfoLayouts();
        } else {
            int[] keys = profileScopes;
            for (int i : keys) {
                int resId = 0;
                switch (i) {
                    case 0:
                        showInfoLayouts();
                        continue;
                    case 1:
                        findViewById(AppResources.id.region_layout_line).setVisibility(View.VISIBLE);
                        resId = AppResources.id.region_layout;
                        break;
                    case 2:
                        findViewById(AppResources.id.whats_up_layout_line).setVisibility(View.VISIBLE);
                        resId = AppResources.id.whats_up_layout;
                        break;
                    case 3:
                        findViewById(AppResources.id.hobbies_layout_line).setVisibility(View.VISIBLE);
                        resId = AppResources.id.hobbies_layout;
                        break;
                    case 4:
                        findViewById(AppResources.id.occupation_layout_line).setVisibility(View.VISIBLE);
                        resId = AppResources.id.occupation_layout;
                        break;
                    case 5:
                        findViewById(AppResources.id.education_layout_line).setVisibility(View.VISIBLE);
                        resId = AppResources.id.education_layout;
                        break;
                    case 6:
                        findViewById(AppResources.id.address_layout_line).setVisibility(View.VISIBLE);
                        resId = AppResources.id.address_layout;
                        break;
                    default:
                        continue;
                }

                findViewById(resId).setVisibility(View.VISIBLE);
            }
        }

        // Check if no config, use the default bind layouts
        int[] bindTypes = AccountSdk.getConfig().getBindTypes();
        // Null bind types or -4900 show all bind rows. -4899 falls through to case 5, so it shows
        // phone and email. Unknown types are skipped.
        if (bindTypes == null) {
            showBindLayouts();
        } else {
            for (int i : bindTypes) {
                int resId = 0;
                switch (i) {
                    case -4900:
                        showBindLayouts();
                        continue;
                    case 2:
                        findViewById(AppResources.id.bind_google_line).setVisibility(View.VISIBLE);
                        resId = AppResources.id.bind_google_layout;
                        break;
                    case 3:
                        findViewById(AppResources.id.bind_facebook_line).setVisibility(View.VISIBLE);
                        resId = AppResources.id.bind_facebook_layout;
                        break;
                    case -4899:
                        findViewById(AppResources.id.bind_phone_layout).setVisibility(View.VISIBLE);
                        findViewById(AppResources.id.bind_phone_line).setVisibility(View.VISIBLE);
                        // Falls through: this type also shows the email layout.
                    case 5:
                        findViewById(AppResources.id.bind_email_layout).setVisibility(View.VISIBLE);
                        resId = AppResources.id.bind_email_line;
                        break;
                    case 6:
                        findViewById(AppResources.id.bind_phone_layout).setVisibility(View.VISIBLE);
                        resId = AppResources.id.bind_phone_line;
                        break;
                    default:
                        continue;
                }

                findViewById(resId).setVisibility(View.VISIBLE);
            }
        }

        findViewById(AppResources.id.head_photo_layout).setOnClickListener(ProfileCenterActivity.this);
        findViewById(AppResources.id.name_layout).setOnClickListener(ProfileCenterActivity.this);
        findViewById(AppResources.id.gender_layout).setOnClickListener(ProfileCenterActivity.this);
        findViewById(AppResources.id.region_layout).setOnClickListener(ProfileCenterActivity.this);
        findViewById(AppResources.id.whats_up_layout).setOnClickListener(ProfileCenterActivity.this);
        findViewById(AppResources.id.id_layout).setOnClickListener(ProfileCenterActivity.this);
        findViewById(AppResources.id.hobbies_layout).setOnClickListener(ProfileCenterActivity.this);
        findViewById(AppResources.id.occupation_layout).setOnClickListener(ProfileCenterActivity.this);
        findViewById(AppResources.id.education_layout).setOnClickListener(ProfileCenterActivity.this);
        findViewById(AppResources.id.address_layout).setOnClickListener(ProfileCenterActivity.this);
        findViewById(AppResources.id.birthday_layout).setOnClickListener(ProfileCenterActivity.this);
        findViewById(AppResources.id.bind_facebook_layout).setOnClickListener(ProfileCenterActivity.this);
        findViewById(AppResources.id.bind_google_layout).setOnClickListener(ProfileCenterActivity.this);
        findViewById(AppResources.id.bind_twitter_layout).setOnClickListener(ProfileCenterActivity.this);
        findViewById(AppResources.id.bind_phone_layout).setOnClickListener(ProfileCenterActivity.this);
        findViewById(AppResources.id.bind_email_layout).setOnClickListener(ProfileCenterActivity.this);
        findViewById(AppResources.id.background_layout).setOnClickListener(ProfileCenterActivity.this);
    }

    /**
     * Without a stored account the screen reports error 40603 through the SDK callback, or else
     * hands off to LoginNavigator, and finishes either way. Otherwise it shows the local data and
     * loads the profile. Load errors are ignored, so user stays null and rows stay inert.
     */
    @Override
    protected void initData() {
        profileModel = new ProfileModel(this);
        localAccount = AccountSession.getAccount(this);
        if (localAccount == null) {
            if (AccountSdk.getCallback() != null) {
                AccountSdk.getCallback().showError(ProfileCenterActivity.this, 40603, "");
            } else {
                LoginNavigator.navigate(this, profileScopes);
            }
            finish();

            return;
        }

        showLocalUser();

        profileModel.loadProfile(new RequestCallback<User>() {
            @Override
            public void onStart() {
                ProfileCenterActivity.this.showProgress("", true);
            }

            @Override
            public void onSuccess(final User user) {
                if (user == null) {
                    return;
                }

                if (isFinishing()) {
                    return;
                }

                // Sets user before cloning editUser, so both start equal and the first diff in
                // saveProfile sends only real edits.
                ProfileCenterActivity.this.user = user;

                editUser = ProfileCenterActivity.this.user.clone();

                showUser(user);

                // Only for mUserState -1, and only when no edit has been saved here yet. The
                // stored account is updated from the server profile, and UPDATE_INFO is broadcast
                // only when update reports a change.
                if (!profileSaved && user.mUserState == -1) {
                    if (localAccount != null && localAccount.update(ProfileCenterActivity.this, ProfileCenterActivity.this.user)) {
                        EllalorAccountReceiver.sendBroadcast(ProfileCenterActivity.this, "org.ellalor.account.action.UPDATE_INFO");
                    }

                    ProfileCenterActivity.this.user.updateOrInsert(ProfileCenterActivity.this, null, true);
                }

                updateProfileTip(user);
            }

            @Override
            public void onError(int errorCode, String description) {

            }

            @Override
            public void onFinish() {
                ProfileCenterActivity.this.hideProgress();
            }
        });
    }

    /**
     * Unregister errors, such as for a receiver that was never registered, are dropped. The field
     * is cleared either way, so registerLogoutReceiver does nothing until a new receiver is
     * created.
     */
    public void unregisterLogoutReceiver() {
        if (logoutReceiver == null) {
            return;
        }

        try {
            unregisterReceiver(logoutReceiver);
        } catch (Exception ex) {

        }
        logoutReceiver = null;
    }

    /**
     * Closes this screen when the LOGOUT action arrives, for example from the web screen opened by
     * the manage link. Other actions are ignored.
     */
    class LogoutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();

            switch (action) {
                case "org.ellalor.account.action.LOGOUT":
                    finish();
                    break;
            }
        }
    }

    /**
     * Asks for confirmation in the tips dialog. On confirm it tells the SDK callback about the
     * logout, starts AccountSession.logout with a callback that ignores every outcome, and
     * finishes without waiting for the result.
     */
    public void logout(View view) {
        showTipsDialog(0, getString(AppResources.string.exit_login),
                getString(AppResources.string.default_exit), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.dismiss(tipsDialog);

                        if (isFinishing()) {
                            return;
                        }

                        if (AccountSdk.getCallback() != null) {
                            AccountSdk.getCallback().onLogout();
                        }

                        AccountSession.logout(getApplicationContext(), new RequestCallback<String>() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(String token) {

                            }

                            @Override
                            public void onError(int code, String message) {

                            }

                            @Override
                            public void onFinish() {

                            }
                        });

                        finish();
                    }
                });
    }

    /**
     * Only RESULT_OK results are handled; others, including those for the auth helpers, are
     * dropped here. Codes 306 and 307 lead to the crop screen and 308 to the upload; each of these
     * returns. Codes 309 to 322 set one editUser field and leave the switch, so the save at the
     * end runs with the request code as the row to refresh.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 306:
                    Intent cameraCropIntent = new Intent(this, CropPhotoActivity.class);
                    // The camera result carries no data of its own; the picture is in the file at
                    // cameraUri.
                    cameraCropIntent.setData(cameraUri);
                    cameraCropIntent.putExtra("crop_shape", picType);
                    startActivityForResult(cameraCropIntent, 308);
                    return;
                case 307:
                    if (data == null) {
                        return;
                    }

                    Uri uri = data.getData();
                    if (uri == null) {
                        return;
                    }

                    // The resolved path is used only to check the extension. TextUtils.equals is
                    // exact, so only "jpg" or "png" as returned by getFileExtension pass, and any
                    // other value shows the format error.
                    String filePath = CropUtils.resolvePath(this, uri);
                    String ext = AccountHelper.getFileExtension(filePath);
                    if (!TextUtils.equals(ext, "jpg") && !TextUtils.equals(ext, "png")) {
                        if (AccountSdk.getCallback() != null) {
                            AccountSdk.getCallback().showError(getApplicationContext(),
                                    -4116, getString(AppResources.string.image_format_not_support));
                        }
                        return;
                    }

                    Intent albumCropIntent = new Intent(this, CropPhotoActivity.class);
                    // The crop screen gets the original content URI, not the resolved file path.
                    albumCropIntent.setData(data.getData());
                    albumCropIntent.putExtra("crop_shape", picType);

                    startActivityForResult(albumCropIntent, 308);
                    return;
                case 308:
                    if (data == null) {
                        return;
                    }

                    // A null URI still reaches uploadPicture, whose exception is dropped here
                    // along with any other.
                    Uri imageUri = data.getData();
                    try {
                        uploadPicture(imageUri);
                    } catch (Exception e) {
                    }
                    return;
                case 309:
                    if (data == null) {
                        return;
                    }
                    if (editUser == null) {
                        return;
                    }
                    // Each edit screen returns its text under "content"; a null value is stored as
                    // given.
                    String name = data.getStringExtra("content");
                    editUser.mNickName = name;
                    if (AccountSdk.getTracker() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name_s", "AC_op_profile");
                        bundle.putString("category_s", "Update_nickname");
                        bundle.putString("trigger_s", name);
                        AccountSdk.getTracker().log(67244405, bundle);
                    }
                    break;
                case 312:
                    if (data == null) {
                        return;
                    }
                    if (editUser == null) {
                        return;
                    }
                    String id = data.getStringExtra("content");
                    editUser.mUserName = id;
                    break;
                case 311:
                    if (data == null) {
                        return;
                    }
                    if (editUser == null) {
                        return;
                    }
                    String description = data.getStringExtra("content");
                    editUser.mSelfInfo = description;
                    if (AccountSdk.getTracker() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name_s", "AC_op_profile");
                        bundle.putString("category_s", "Update_whatsup");
                        bundle.putString("trigger_s", description);
                        AccountSdk.getTracker().log(67244405, bundle);
                    }
                    break;
                case 310:
                    if (data == null) {
                        return;
                    }
                    if (editUser == null) {
                        return;
                    }
                    LocalCountry region = data.getParcelableExtra("region");
                    // Assigned before the null check, so a null result clears the shown country's
                    // source but saves nothing.
                    localCountry = region;
                    if (region == null) {
                        return;
                    }
                    if (editUser.mAddress == null) {
                        editUser.mAddress = new Address();
                    }
                    // Only the country code changes; any street address already in
                    // editUser.mAddress is kept.
                    editUser.mAddress.countryCode = (localCountry.mAbbreviation);
                    if (AccountSdk.getTracker() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name_s", "AC_op_profile");
                        bundle.putString("category_s", "Update_region");
                        bundle.putString("trigger_s", localCountry == null ? "" : localCountry.mName);
                        AccountSdk.getTracker().log(67244405, bundle);
                    }
                    break;
                case 313:
                    if (data == null) {
                        return;
                    }
                    if (editUser == null) {
                        return;
                    }
                    ArrayList<String> hobbies = data.getStringArrayListExtra("hobbies");
                    // Replaces the whole list; the hobbies row is redrawn only when the new list
                    // is non-null.
                    editUser.mHobbies = hobbies;
                    if (AccountSdk.getTracker() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name_s", "AC_op_profile");
                        bundle.putString("category_s", "Update_hobbies");
                        bundle.putString("trigger_s", hobbies.toString());
                        AccountSdk.getTracker().log(67244405, bundle);
                    }
                    break;
                case 322:
                    if (data == null) {
                        return;
                    }
                    if (editUser == null) {
                        return;
                    }
                    String workExp = data.getStringExtra("content");
                    editUser.mWorkExp = workExp;
                    if (AccountSdk.getTracker() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name_s", "AC_op_profile");
                        bundle.putString("category_s", "Update_workExp");
                        bundle.putString("trigger_s", workExp);
                        AccountSdk.getTracker().log(67244405, bundle);
                    }
                    break;
                case 320:
                    if (data == null) {
                        return;
                    }
                    if (editUser == null) {
                        return;
                    }
                    Education education = data.getParcelableExtra("education");
                    editUser.mEducation = education;
                    if (AccountSdk.getTracker() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name_s", "AC_op_profile");
                        bundle.putString("category_s", "Update_education");
                        bundle.putString("trigger_s", education.toString());
                        AccountSdk.getTracker().log(67244405, bundle);
                    }
                    break;
                case 321:
                    if (data == null) {
                        return;
                    }
                    if (editUser == null) {
                        return;
                    }
                    Address address = data.getParcelableExtra("address");
                    // Replaces the whole address object, including its country code, with the one
                    // the edit screen returns.
                    editUser.mAddress = address;
                    if (AccountSdk.getTracker() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name_s", "AC_op_profile");
                        bundle.putString("category_s", "Update_address");
                        bundle.putString("trigger_s", address.address == null?"":address.address);
                        AccountSdk.getTracker().log(67244405, bundle);
                    }
                    break;
                default:
                    // Each existing helper sees every unknown request code and is expected to
                    // ignore codes that are not its own.
                    if (facebookHelper != null) {
                        facebookHelper.onActivityResult(requestCode, resultCode, data);
                    }
                    if (googleHelper != null) {
                        googleHelper.onActivityResult(requestCode, resultCode, data);
                    }
                    if (accountKitHelper != null) {
                        accountKitHelper.onActivityResult(requestCode, resultCode, data);
                    }
                    return;
            }

            // Reached only by the edit codes that break out of the switch; crop, upload and helper
            // paths return before this line.
            saveProfile(true, requestCode);
        }
    }

    /**
     * Branches on the tapped view's id. Most rows return while user is null. Edit screens get the
     * current text or value, a title, a limit (12 for name and id, 60 for what's up, -1
     * elsewhere), the theme id and an edit_type number. The request code set here is the one
     * onActivityResult and saveProfile later match on.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        int reqCode = 0;
        int id = v.getId();
        if (id == AppResources.id.head_photo_layout) {
            if (user == null) {
                return;
            }
            picType = 0;
            showPhotoDialog();
        } else if (id == AppResources.id.name_layout) {
            if (user == null) {
                return;
            }
            intent = new Intent(this, EditContentActivity.class);
            intent.putExtra("content", nameText.getText().toString());
            intent.putExtra("title", getString(AppResources.string.edit_name));
            intent.putExtra("limit_num", 12);
            intent.putExtra("theme_id",themeId);
            intent.putExtra("edit_type", 16);
            reqCode = 309;
            startActivityForResult(intent, reqCode);
        } else if (id == AppResources.id.id_layout) {
            if (user == null) {
                return;
            }
            intent = new Intent(this, EditContentActivity.class);
            intent.putExtra("content", idText.getText().toString());
            intent.putExtra("title", getString(AppResources.string.default_id));
            intent.putExtra("limit_num", 12);
            intent.putExtra("theme_id",themeId);
            intent.putExtra("edit_type", 18);
            reqCode = 312;
            startActivityForResult(intent, reqCode);
        } else if (id == AppResources.id.whats_up_layout) {
            if (user == null) {
                return;
            }
            intent = new Intent(this, EditContentActivity.class);
            intent.putExtra("content", whatsUpText.getText().toString());
            intent.putExtra("title", getString(AppResources.string.default_what_s_up));
            intent.putExtra("limit_num", 60);
            intent.putExtra("theme_id",themeId);
            intent.putExtra("edit_type", 17);
            reqCode = 311;
            startActivityForResult(intent, reqCode);
        } else if (id == AppResources.id.gender_layout) {
            if (user == null) {
                return;
            }
            showGenderDialog(editUser.mGender);
        } else if (id == AppResources.id.region_layout) {
            if (user == null) {
                return;
            }
            intent = new Intent(this, SelectRegionActivity.class);
            intent.putExtra("region", localCountry);
            intent.putExtra("theme_id",themeId);
            reqCode = 310;
            startActivityForResult(intent, reqCode);
        } else if (id == AppResources.id.hobbies_layout) {
            if (user == null) {
                return;
            }
            intent = new Intent(this, EditContentActivity.class);
            // Hobbies, education and address start the edit screen from user, the saved state,
            // while the text rows start from what their views show.
            intent.putStringArrayListExtra("hobbies", user.mHobbies);
            intent.putExtra("title", getString(AppResources.string.default_hobbies));
            intent.putExtra("limit_num", -1);
            intent.putExtra("theme_id",themeId);
            intent.putExtra("edit_type", 19);
            reqCode = 313;
            startActivityForResult(intent, reqCode);
        } else if (id == AppResources.id.occupation_layout) {
            if (user == null) {
                return;
            }
            intent = new Intent(this, EditContentActivity.class);
            intent.putExtra("content", occupationText.getText().toString());
            intent.putExtra("title", getString(AppResources.string.default_occupation));
            intent.putExtra("limit_num", -1);
            intent.putExtra("theme_id",themeId);
            intent.putExtra("edit_type", 20);
            reqCode = 322;
            startActivityForResult(intent, reqCode);
        } else if (id == AppResources.id.education_layout) {
            if (user == null) {
                return;
            }
            intent = new Intent(this, EditContentActivity.class);
            intent.putExtra("education", user.mEducation);
            intent.putExtra("title", getString(AppResources.string.default_education));
            intent.putExtra("limit_num", -1);
            intent.putExtra("theme_id",themeId);
            intent.putExtra("edit_type", 21);
            reqCode = 320;
            startActivityForResult(intent, reqCode);
        } else if (id == AppResources.id.address_layout) {
            if (user == null) {
                return;
            }
            intent = new Intent(this, EditContentActivity.class);
            intent.putExtra("address", user.mAddress);
            intent.putExtra("title", getString(AppResources.string.default_address));
            intent.putExtra("limit_num", -1);
            intent.putExtra("theme_id",themeId);
            intent.putExtra("edit_type", 22);
            reqCode = 321;
            startActivityForResult(intent, reqCode);
        } else if (id == AppResources.id.birthday_layout) {
            if (user == null) {
                return;
            }
            // The picker starts at the stored birthday, or at today when it is empty or fails to
            // parse as MM/dd/yyyy. The dialog theme is Material Light on API 21 and later, and
            // Holo Light before that.
            String birthDateStr = user.mBirthyDate;
            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            if (!TextUtils.isEmpty(birthDateStr)) {
                SimpleDateFormat SDF = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                try {
                    calendar.setTime(SDF.parse(birthDateStr));
                } catch (ParseException ex) {
                }
            }
            int theme = 0;
            if (Build.VERSION.SDK_INT >= 21) {
                theme = android.R.style.Theme_Material_Light_Dialog_Alert;
            } else {
                theme = AlertDialog.THEME_HOLO_LIGHT;
            }

            DatePickerDialog pickerDialog = new DatePickerDialog(this, theme
                    , new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // DatePicker months are zero-based like Calendar's. For example, year 1990,
                    // month 2 and day 7 become "03/07/1990", which is stored in editUser and saved
                    // with code 324 before the event is logged.
                    calendar.set(year, month, dayOfMonth);
                    SimpleDateFormat SDF = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                    String curDate = SDF.format(calendar.getTime());
                    editUser.mBirthyDate = curDate;
                    saveProfile(true, 324);
                    if (AccountSdk.getTracker() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name_s", "AC_op_profile");
                        bundle.putString("category_s", "Update_birthday");
                        bundle.putString("trigger_s", curDate);
                        AccountSdk.getTracker().log(67244405, bundle);
                    }
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            pickerDialog.show();
        } else if (id == AppResources.id.bind_facebook_layout) {
            if (user == null) {
                return;
            }
            // When not bound, the helper's token goes to bindThirdParty as type 3; failures are
            // silent. When bound, the prompt uses tag 3 and this Activity as its listener, so
            // confirming goes through onClick to unbindAccount(3).
            if (!facebookBound) {
                if (facebookHelper == null) {
                    facebookHelper = new FacebookAuthHelper(this);
                }

                facebookHelper.start(new LoginCallback() {
                    @Override
                    public void onStep(int state) {

                    }

                    @Override
                    public void onResult(int type, String token) {
                        if (AccountSdk.getTracker() != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("name_s", "AC_op_auth");
                            bundle.putString("category_s", "facebook");
                            bundle.putString("from_source_s", "page_profile");
                            bundle.putString("result_code_s", "true");
                            AccountSdk.getTracker().log(67244405, bundle);
                        }
                        bindThirdParty(3, getString(AppResources.string.facebook), token);
                    }

                    @Override
                    public void onFailure(int type, String error) {

                    }
                });
            } else {
                showTipsDialog(3, String.format(Locale.US, getString(AppResources.string.notice_unbind),
                        getString(AppResources.string.facebook)), this);
            }
        } else if (id == AppResources.id.bind_google_layout) {
            if (user == null) {
                return;
            }
            if (!googleBound) {
                if (googleHelper == null) {
                    googleHelper = new GoogleAuthHelper(new ActivityHost(this));
                }

                // onStep shows progress and marks googleBinding; both result paths clear them.
                // Binding uses type 2, and the unbind prompt uses tag 2.
                googleHelper.start(new LoginCallback() {
                    @Override
                    public void onStep(int state) {
                        ProfileCenterActivity.this.showProgress("", true);

                        googleBinding = true;
                    }

                    @Override
                    public void onResult(int type, String token) {
                        ProfileCenterActivity.this.hideProgress();
                        googleBinding = false;

                        if (AccountSdk.getTracker() != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("name_s", "AC_op_auth");
                            bundle.putString("category_s", "google");
                            bundle.putString("from_source_s", "page_profile");
                            bundle.putString("result_code_s", "true");
                            AccountSdk.getTracker().log(67244405, bundle);
                        }
                        bindThirdParty(2, getString(AppResources.string.google), token);
                    }

                    @Override
                    public void onFailure(int type, String error) {
                        ProfileCenterActivity.this.hideProgress();
                        googleBinding = false;
                    }

                });
            } else {
                showTipsDialog(2, String.format(Locale.US, getString(AppResources.string.notice_unbind),
                        getString(AppResources.string.google)), this);
            }
        } else if (id == AppResources.id.bind_twitter_layout) {
            // The twitter row is wired but does nothing.
            return;
        } else if (id == AppResources.id.bind_phone_layout) {
            if (user == null) {
                return;
            }
            if (phoneBound) {
                showTipsDialog(6, String.format(Locale.US, getString(AppResources.string.notice_unbind),
                        getString(AppResources.string.default_phone)), this);
            } else {
                // A new helper is made on each tap with type 6 for phone or 5 for email, replacing
                // the earlier one. Permission results are forwarded to the current helper.
                accountKitHelper = new AccountKitAuthHelper(new ActivityHost(this), 6);
                accountKitHelper.start(new LoginCallback() {
                    @Override
                    public void onStep(int state) {

                    }

                    @Override
                    public void onResult(int type, String token) {
                        if (AccountSdk.getTracker() != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("name_s", "AC_op_auth");
                            bundle.putString("category_s", "accountkit_phone");
                            bundle.putString("from_source_s", "page_profile");
                            bundle.putString("result_code_s", "true");
                            AccountSdk.getTracker().log(67244405, bundle);
                        }
                        bindThirdParty(6,
                                getString(AppResources.string.default_phone), token);
                    }

                    @Override
                    public void onFailure(int type, String error) {

                    }
                });
            }
        } else if (id == AppResources.id.bind_email_layout) {
            if (user == null) {
                return;
            }
            if (emailBound) {
                showTipsDialog(5, String.format(Locale.US, getString(AppResources.string.notice_unbind),
                        getString(AppResources.string.default_email)), this);
            } else {
                accountKitHelper = new AccountKitAuthHelper(new ActivityHost(this), 5);
                accountKitHelper.start(new LoginCallback() {
                    @Override
                    public void onStep(int state) {

                    }

                    @Override
                    public void onResult(int type, String token) {
                        if (AccountSdk.getTracker() != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("name_s", "AC_op_auth");
                            bundle.putString("category_s", "accountkit_email");
                            bundle.putString("from_source_s", "page_profile");
                            bundle.putString("result_code_s", "true");
                            AccountSdk.getTracker().log(67244405, bundle);
                        }
                        bindThirdParty(5,
                                getString(AppResources.string.default_email), token);
                    }

                    @Override
                    public void onFailure(int type, String error) {

                    }
                });
            }
        } else if (id == AppResources.id.dialog_take_photo_tv) {
            DialogUtils.dismiss(photoDialog);
            // If permission is missing, the camera opens later from onRequestPermissionsResult
            // with the same code 306.
            if (checkStoragePermission(306)) {
                openCamera();
            }
        } else if (id == AppResources.id.dialog_choose_album_tv) {
            DialogUtils.dismiss(photoDialog);
            // If permission is missing, the gallery opens later from onRequestPermissionsResult
            // with code 307, or a denial toast is shown.
            if (checkStoragePermission(307)) {
                openGallery();
            }
        } else if (id == AppResources.id.dialog_cancel_tv) {
            DialogUtils.dismiss(photoDialog);
        } else if (id == AppResources.id.dialog_tips_sure_tv) {
            DialogUtils.dismiss(tipsDialog);
            if (user == null) {
                return;
            }
            int type = (Integer) v.getTag();
            unbindAccount(type);
        } else if (id == AppResources.id.dialog_tips_cancel_tv) {
            DialogUtils.dismiss(tipsDialog);
        } else if (id == AppResources.id.background_layout) {
            if (user == null) {
                return;
            }
            // 1 marks the background image, so crop and upload use the background settings.
            picType = 1;
            showPhotoDialog();
        }
    }

    /**
     * If FantasyManager's intent or launch check fails, the base onCreate still runs but the
     * layout is never set and skipInit is set. A nonzero privacy status does the same and also
     * finishes. Otherwise it sets the layout and restores scopes saved by onSaveInstanceState.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean enabled = FantasyManager.isReady(getApplicationContext());
        if (!FantasyManager.checkIntent(this, getIntent(), enabled, getClass().getName())
                || !FantasyManager.checkLaunch(this, getIntent(), enabled, getClass().getName())) {
            skipInit = true;
            super.onCreate(savedInstanceState);
            return;
        }

        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            skipInit = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.aty_profie);
        if (savedInstanceState != null) {
            profileScopes = savedInstanceState.getIntArray("profile_scopes");
        }
    }

    @Override
    protected void onDestroy() {
        if (skipInit) {
            super.onDestroy();
            return;
        }
        // Cancels any pending "user/getinfo" request and the last image download, so their
        // callbacks do not reach a destroyed screen.
        HttpTask.cancelByPath("user/getinfo");
        if (imageCall != null && !imageCall.isCanceled()) {
            imageCall.cancel();
        }

        // Logs the completeness text only when the tip is visible, meaning updateProfileTip found
        // improvement text.
        if (AccountSdk.getTracker() != null
                && seekBarText != null && goldTipLayout != null) {
            if (goldTipLayout.getVisibility() == View.VISIBLE) {
                Bundle bundle = new Bundle();
                bundle.putString("name_s", "AC_op_profile");
                bundle.putString("category_s", "Update_profile_progress");
                bundle.putString("type_s", seekBarText.getText().toString());
                AccountSdk.getTracker().log(67244405, bundle);
            }
        }
        super.onDestroy();

        // Runs after the base onDestroy; any registered logout receiver is dropped here.
        unregisterLogoutReceiver();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A granted 306 opens the camera; a denial is silent. A granted 307 opens the gallery; a
        // denial shows a toast. Every result, whatever its code, is also passed to the current
        // AccountKit helper.
        if (requestCode == 306) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            }
        } else if (requestCode == 307) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }

        if (accountKitHelper != null) {
            accountKitHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A Google bind that is still marked in progress when the screen comes back is cancelled
        // through the helper.
        if (googleHelper != null && googleBinding) {
            googleHelper.cancel();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved so onCreate can restore the scopes after the Activity is recreated; null scopes
        // are not saved.
        if (outState != null && profileScopes != null) {
            outState.putIntArray("profile_scopes", profileScopes);
        }
    }
}
