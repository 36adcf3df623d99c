/*
 * A screen for editing one profile value, chosen by the integer "edit_type" extra: 21 shows two
 * education fields, 22 shows four address fields, and every other value shows a single text field
 * with a notice line and an optional remaining-characters counter. The setup hooks build it in
 * stages: readIntentExtras applies the theme and inflates a layout, initViews looks up the views
 * and gives them backgrounds, bindListeners attaches click, text and editor-action listeners, and
 * fillContent fills in the incoming values and opens the keyboard. Each hook needs the views
 * created by the one before it. On save, saveResult trims the input, returns it with RESULT_OK and
 * closes the screen. The back icon closes the screen without setting a result.
 */
package org.ellalor.account.ui.view;

import org.ellalor.account.core.ui.BaseLoginActivity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.account.core.model.Address;
import org.ellalor.account.core.model.Education;
import org.ellalor.account.ui.AppResources;
import org.ellalor.account.ui.util.KeyboardHeightStore;

public class EditContentActivity extends BaseLoginActivity {

    private ImageView backIcon;
    private Button saveButton;
    private EditText contentEdt;
    private TextView noticeTv;
    private TextView limitNumTv;
    private TextView titleTv;
    private EditText universityEdt, highSchoolEdt;
    private EditText addressEdt, cityTownEdt, zipEdt, neighborhoodEdt;
    /**
     * Theme resource read from the intent; it is applied only when greater than 0.
     */
    int themeId;
    /**
     * Underline backgrounds built only below API 23. Each field gets its own instance, because a
     * drawable's bounds and state belong to the view it is attached to. A null here means the
     * focused_edittext resource is used instead.
     */
    LayerDrawable background;
    LayerDrawable secondBackground;
    LayerDrawable thirdBackground;
    LayerDrawable fourthBackground;

    /**
     * Incoming single-field value. saveResult overwrites it with the trimmed text that is
     * returned.
     */
    private String content;
    private Address address;
    private Education education;
    private List<String> hobbies;
    /**
     * Character limit for the single-field layout. A negative value removes the line limit and
     * hides the counter. 0 (the default) makes the field one line and hides the counter. A
     * positive value shows the number of characters left.
     */
    private int limitNum;
    /**
     * Themed colour for the underline in createBackgroundDrawable. It stays 0 (transparent) if the
     * theme lacks the attribute or no theme is available.
     */
    private int textColor;
    private String title;
    private int editType;    //edit type, such as edit nickName, edit hobbies or other

    private InputMethodManager inputMethodManager;
    private boolean saveEnabled = true;// if save button is enabled

    /**
     * Set when onCreate stops early, so only the super call runs afterwards.
     */
    private boolean initFailed;

    /**
     * 是否包含特殊字符
     */
    private boolean hasSpecialChar(String str) {
        // A match on any single character in the set counts, including a plain space and
        // full-width punctuation. Types 18 and 19 both test this on every text change, and the
        // pattern is compiled again on each call.
        String regEx = "[` ~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }

    /**
     * 是否包含特殊字符或下划线
     */
    private boolean hasSpecialCharOrUnderscore(String str) {
        // Same idea as hasSpecialChar, but this set also contains the underscore and leaves out
        // the ASCII semicolon. It keeps the full-width semicolon.
        String regEx = "[` _~!@#$%^&*()+=|{}':',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }

    /**
     * Builds the result from the current field contents. It is reached from the save button and
     * from the Done key, and the Done key only calls it while save is enabled.
     */
    private void saveResult() {
        //hide soft input
        if (inputMethodManager != null && saveButton != null) {
            // The keyboard is hidden first so it does not stay open over the screen that receives
            // the result.
            inputMethodManager.hideSoftInputFromWindow(saveButton.getWindowToken(), 0);
        }

        Intent intent = new Intent();
        switch (editType) {
            case 19:
                // The single field's text is turned into a list by
                // KeyboardHeightStore.parseHobbies, which reverses the joinHobbies call in
                // fillContent. If the parser returns null, no "hobbies" extra is sent at all.
                ArrayList<String> hobbies = KeyboardHeightStore.parseHobbies(contentEdt
                        .getText().toString().trim());
                if (hobbies != null)
                    intent.putStringArrayListExtra("hobbies",
                            hobbies);
                break;
            case 22:
                // The Address received in the intent is updated in place, or created if it was
                // absent, and the four trimmed fields are written into it.
                if (address == null)
                    address = new Address();
                address.address = addressEdt.getText().toString().trim();
                address.city_town = cityTownEdt.getText().toString().trim();
                address.zipCode = zipEdt.getText().toString().trim();
                address.neighborhood = neighborhoodEdt.getText().toString().trim();
                intent.putExtra("address", address);
                break;
            case 21:
                if (education == null)
                    education = new Education();
                education.highSchool = highSchoolEdt.getText().toString().trim();
                education.university = universityEdt.getText().toString().trim();
                intent.putExtra("education", education);
                break;
            default:
                content = contentEdt.getText().toString().trim();
                intent.putExtra("content", content);
                break;
        }
        // The caller receives RESULT_OK with exactly one of the extras "hobbies", "address",
        // "education" or "content", chosen by editType.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Builds a two-layer drawable: a full rectangle in textColor, with a white rectangle on top
     * that is inset 1dp from the bottom. Only a 1dp line in textColor shows along the lower edge.
     */
    private LayerDrawable createBackgroundDrawable() {
        ShapeDrawable background = new ShapeDrawable();
        background.setShape(new RectShape());
        background.getPaint().setStyle(Paint.Style.FILL);
        background.getPaint().setColor(getResources()
                .getColor(AppResources.color.page_white_color));

        ShapeDrawable strokeDrawable = new ShapeDrawable();
        strokeDrawable.setShape(new RectShape());
        strokeDrawable.getPaint().setStyle(Paint.Style.FILL);
        strokeDrawable.getPaint().setColor(textColor);

        Drawable[] drawables = {strokeDrawable, background};
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        // Layer 1 is the white fill. Its bottom inset uncovers the coloured layer 0 underneath.
        layerDrawable.setLayerInset(1, 0, 0, 0, KeyboardHeightStore.dpToPx(this, 1.0F));
        return layerDrawable;
    }

    @Override
    protected void readIntentExtras(Intent intent) {
        // A missing "edit_type" extra falls back to 16, which uses the single-field layout and the
        // name notice.
        content = intent.getStringExtra("content");
        limitNum = intent.getIntExtra("limit_num", 0);
        title = intent.getStringExtra("title");
        themeId = intent.getIntExtra("theme_id", 0);
        editType = intent.getIntExtra("edit_type", 16);
        // setTheme must run before setContentView so the inflated layout and the later
        // obtainStyledAttributes call use this theme.
        if (themeId > 0) {
            setTheme(themeId);
        }
        int layoutId = AppResources.layout.aty_edit_content;
        switch (editType) {
            case 22:
                address = intent.getParcelableExtra("address");
                layoutId = AppResources.layout.item_edit_address;
                break;
            case 21:
                education = intent.getParcelableExtra("education");
                layoutId = AppResources.layout.item_edit_education;
                break;
            case 19:
                hobbies = intent.getStringArrayListExtra("hobbies");
            default:
                break;
        }
        // The layout inflated here decides which view ids exist. initViews assumes the layout that
        // matches editType.
        setContentView(layoutId);
    }

    @Override
    protected void initViews() {
        // Needs readIntentExtras to have inflated the layout first, because every lookup here
        // assumes it.
        backIcon = AccountHelper.findView(this, AppResources.id.back_tv);
        saveButton = AccountHelper.findView(this, AppResources.id.save_btn);
        titleTv = AccountHelper.findView(this, AppResources.id.title_tv);
        titleTv.setText(title);
        saveButton.setText(AppResources.string.save);

        if (getTheme() != null) {
            TypedArray typedArray = getTheme().obtainStyledAttributes(AppResources.styleable.ProfileStyle);
            Drawable backDrawable = DrawableCompat.wrap(backIcon.getDrawable());
            // textColor is read before the API check below, since createBackgroundDrawable uses
            // it. The back arrow is tinted with the title bar text colour.
            textColor = typedArray.getColor(AppResources.styleable.ProfileStyle_profile_logout_textColor, 0);
            ColorStateList drawableTint = typedArray.getColorStateList(AppResources.styleable.ProfileStyle_profile_titleBar_textColor);
            DrawableCompat.setTintList(backDrawable,
                    drawableTint);
            backIcon.setImageDrawable(backDrawable);
            typedArray.recycle();
        }

        // Below API 23, drawn underline backgrounds are used; from 23 on, all four background
        // fields stay null and the else branches apply the drawable resource.
        if (Build.VERSION.SDK_INT < 23) {
            switch (editType) {
                case 21:
                    background = createBackgroundDrawable();
                    secondBackground = createBackgroundDrawable();
                    break;
                case 22:
                    background = createBackgroundDrawable();
                    secondBackground = createBackgroundDrawable();
                    thirdBackground = createBackgroundDrawable();
                    fourthBackground = createBackgroundDrawable();
                    break;
                default:
                    background = createBackgroundDrawable();
                    break;
            }
        }

        switch (editType) {
            case 21:
                universityEdt = AccountHelper.findView(this, AppResources.id.university_content_edt);
                highSchoolEdt = AccountHelper.findView(this, AppResources.id.high_school_content_edt);
                if (background != null) {
                    universityEdt.setBackgroundDrawable(background);
                    highSchoolEdt.setBackgroundDrawable(secondBackground);
                } else {
                    universityEdt.setBackgroundResource(AppResources.drawable.focused_edittext);
                    highSchoolEdt.setBackgroundResource(AppResources.drawable.focused_edittext);
                }
                break;
            case 22:
                addressEdt = AccountHelper.findView(this, AppResources.id.address_content_edt);
                cityTownEdt = AccountHelper.findView(this, AppResources.id.city_town_content_edt);
                zipEdt = AccountHelper.findView(this, AppResources.id.zip_content_edt);
                neighborhoodEdt = AccountHelper.findView(this, AppResources.id.neighborhood_content_edt);
                if (background != null) {
                    addressEdt.setBackgroundDrawable(background);
                    cityTownEdt.setBackgroundDrawable(secondBackground);
                    zipEdt.setBackgroundDrawable(thirdBackground);
                    neighborhoodEdt.setBackgroundDrawable(fourthBackground);
                } else {
                    addressEdt.setBackgroundResource(AppResources.drawable.focused_edittext);
                    cityTownEdt.setBackgroundResource(AppResources.drawable.focused_edittext);
                    zipEdt.setBackgroundResource(AppResources.drawable.focused_edittext);
                    neighborhoodEdt.setBackgroundResource(AppResources.drawable.focused_edittext);
                }
                break;
            default:
                contentEdt = AccountHelper.findView(this, AppResources.id.content_edt);
                noticeTv = AccountHelper.findView(this, AppResources.id.content_notice_tv);
                limitNumTv = AccountHelper.findView(this, AppResources.id.limit_num_tv);
                // Example: limit 20 shows "20" with a multi-line field, limit 0 gives a one-line
                // field with no counter, and limit -1 gives a multi-line field with no counter.
                if (limitNum < 0) {
                    limitNumTv.setVisibility(View.GONE);
                    contentEdt.setMaxLines(Integer.MAX_VALUE);
                } else if (limitNum == 0) {
                    contentEdt.setMaxLines(1);
                    limitNumTv.setVisibility(View.GONE);
                } else {
                    limitNumTv.setVisibility(View.VISIBLE);
                    limitNumTv.setText(String.valueOf(limitNum));
                    contentEdt.setMaxLines(Integer.MAX_VALUE);

                }
                if (background != null) {
                    AccountHelper.findView(this, AppResources.id.content_layout)
                            .setBackgroundDrawable(background);
                } else {
                    AccountHelper.findView(this, AppResources.id.content_layout)
                            .setBackgroundResource(AppResources.drawable.focused_edittext);
                }
                break;
        }
    }

    @Override
    protected void bindListeners() {
        // Needs initViews to have run; the views for the current editType must already be looked
        // up.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveResult();
            }
        });


        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // inputMethodManager is only set when onCreate completes its normal path.
                inputMethodManager.hideSoftInputFromWindow(saveButton.getWindowToken(), 0);
                finish();
            }
        });

        switch (editType) {
            case 21:
                // Each field's watcher is given the other fields, so save is only turned off when
                // every field in the group is empty.
                universityEdt.addTextChangedListener(new RequiredFieldWatcher(highSchoolEdt));
                highSchoolEdt.addTextChangedListener(new RequiredFieldWatcher(universityEdt));
                break;
            case 22:
                addressEdt.addTextChangedListener(new RequiredFieldWatcher(cityTownEdt, zipEdt, neighborhoodEdt));
                cityTownEdt.addTextChangedListener(new RequiredFieldWatcher(addressEdt, zipEdt, neighborhoodEdt));
                zipEdt.addTextChangedListener(new RequiredFieldWatcher(cityTownEdt, addressEdt, neighborhoodEdt));
                neighborhoodEdt.addTextChangedListener(new RequiredFieldWatcher(cityTownEdt, zipEdt, addressEdt));
                break;
            default:
                contentEdt.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        // onTextChanged runs before afterTextChanged for the same edit, so
                        // saveEnabled is already current when afterTextChanged reads it. The flag
                        // only matters for types 18 and 19.
                        if (editType == 18) {
                            String content = contentEdt.getText().toString();
                            if (hasSpecialChar(content)) {
                                noticeTv.setText(AppResources.string.notice_special_character_underscore);
                                noticeTv.setEnabled(false);
                                saveEnabled = false;
                            } else {
                                noticeTv.setText(AppResources.string.notice_edit_id);
                                noticeTv.setEnabled(true);
                                saveEnabled = true;
                            }
                        } else if (editType == 19) {
                            String content = contentEdt.getText().toString();
                            if (hasSpecialCharOrUnderscore(content)) {
                                noticeTv.setText(AppResources.string.notice_special_character_semicolons);
                                noticeTv.setEnabled(false);
                                saveEnabled = false;
                            } else {
                                noticeTv.setText(AppResources.string.notice_edit_hobbies);
                                noticeTv.setEnabled(true);
                                saveEnabled = true;
                            }
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        int length = s.length();
                        if (limitNum > 0) {
                            // Save is enabled exactly when 1 to limitNum characters are present
                            // and, for types 18 and 19, the special-character check passed. For example, limit 20
                            // with 23 characters shows "-3" and disables save, and an empty field
                            // shows "20" and also disables it. Length is counted before the trim
                            // done on save.
                            int rest = limitNum - length;
                            limitNumTv.setText(String.valueOf(rest));
                            if (saveEnabled ||
                                    !(editType == 19 ||
                                            editType == 18)) {
                                if (rest >= 0 && length > 0) {
                                    limitNumTv.setEnabled(true);
                                    saveButton.setEnabled(true);
                                } else {
                                    limitNumTv.setEnabled(false);
                                    saveButton.setEnabled(false);
                                }
                            } else {
                                limitNumTv.setEnabled(false);
                                saveButton.setEnabled(false);
                            }
                        } else {
                            // if no specific limitation, a non-empty content is required, and for types 18 and 19 no special character.
                            if (length > 0 && (saveEnabled ||
                                    !(editType == 19 ||
                                            editType == 18))) {
                                saveButton.setEnabled(true);


                            } else {
                                saveButton.setEnabled(false);
                            }
                        }
                    }
                });
                contentEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // Done saves only while save is enabled. The listener returns true in
                        // every case, so the editor action is always consumed, even when nothing
                        // is saved.
                        if (actionId == EditorInfo.IME_ACTION_DONE && saveButton.isEnabled()) {
                            try {
                                saveResult();
                                return true;
                            } catch (Exception e) {
                            }
                        }

                        return true;
                    }
                });
        }
    }

    /**
     * Enables or disables save from the field it watches, but only when all the other fields in
     * its group are empty. Example: with zip holding "1", clearing the address field returns early
     * and leaves save as it was. With every other field empty, typing one character enables save
     * and deleting it disables save.
     */
    class RequiredFieldWatcher implements TextWatcher {

        EditText[] texts;

        public RequiredFieldWatcher(EditText... editTexts) {
            this.texts = editTexts;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // If any other field has text, the method returns and changes nothing, because the
            // group still has content.
            for (EditText editText : texts) {
                if (editText.getText().length() > 0) {
                    return;
                }
            }
            if (editable.length() > 0) {
                saveButton.setEnabled(true);
            } else {
                saveButton.setEnabled(false);
            }
        }
    }

    @Override
    protected void fillContent() {
        // Needs initViews to have run. The notice text is set only for types 16 to 20, and type 17
        // clears it.
        switch (editType) {
            case 16:
                noticeTv.setText(AppResources.string.notice_edit_name);
                break;
            case 17:
                noticeTv.setText("");
                break;
            case 18:
                noticeTv.setText(AppResources.string.notice_edit_id);
                break;
            case 19:
                noticeTv.setText(AppResources.string.notice_edit_hobbies);
                break;
            case 20:
                noticeTv.setText(AppResources.string.notice_edit_occupation);
                break;
            default:
                break;
        }
        // The field that receives the keyboard: the first address field, the university field, or
        // the single text field.
        final EditText focus;
        switch (editType) {
            case 22:
                focus = addressEdt;
                if (address != null) {
                    if (!TextUtils.isEmpty(address.address)) {
                        addressEdt.setText(address.address);
                        // Each prefilled value puts the cursor at its end. Empty incoming values
                        // are skipped, so those fields keep the layout's initial text.
                        addressEdt.setSelection(address.address.length());
                    }
                    if (!TextUtils.isEmpty(address.zipCode)) {
                        zipEdt.setText(address.zipCode);
                    }
                    if (!TextUtils.isEmpty(address.city_town)) {
                        cityTownEdt.setText(address.city_town);
                    }
                    if (!TextUtils.isEmpty(address.neighborhood)) {
                        neighborhoodEdt.setText(address.neighborhood);
                    }
                }
                break;
            case 21:
                focus = universityEdt;
                if (education != null) {
                    if (!TextUtils.isEmpty(education.university)) {
                        universityEdt.setText(education.university);
                        universityEdt.setSelection(education.university.length());
                    }
                    if (!TextUtils.isEmpty(education.highSchool)) {
                        highSchoolEdt.setText(education.highSchool);
                    }
                }
                break;
            case 19:
                focus = contentEdt;
                if (hobbies != null) {
                    // The incoming list is joined into one string for the single field, and
                    // saveResult parses it back into a list.
                    String hobbiesText = KeyboardHeightStore.joinHobbies(hobbies);
                    contentEdt.setText(hobbiesText);
                    contentEdt.setSelection(hobbiesText.length());
                }
                break;
            default:
                focus = contentEdt;
                if (!TextUtils.isEmpty(content)) {
                    contentEdt.setText(content);
                    contentEdt.setSelection(content.length());
                }
                break;
        }

        // The keyboard request runs 300 ms later, after the setup calls have returned. SHOW_FORCED
        // asks the input method to open even without an explicit user tap.
        focus.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(focus,
                        InputMethodManager.SHOW_FORCED);
            }
        }, 300);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both FantasyManager checks must pass before setup goes on; if either fails, the screen
        // is only marked as failed.
        boolean manager = FantasyManager
                .isReady(getApplicationContext());
        if (!FantasyManager.checkLaunch(this, getIntent(), manager, getClass().getName()) ||
                !FantasyManager.checkIntent(this, getIntent(), manager, getClass().getName())) {
            initFailed = true;
            // super.onCreate is still called on this early path, because an Activity must call it
            // before returning from onCreate.
            super.onCreate(savedInstanceState);
            return;
        }
        int privacyStatus = FantasyUtils.getPrivacyStatus(this);
        if (privacyStatus != 0) {
            initFailed = true;
            super.onCreate(savedInstanceState);
            // A privacy status other than 0 also closes the screen right away, and unlike the
            // failed-check path above, finish is called here.
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);
        // Assigned only on the full path. Listeners that use the input method manager rely on
        // onCreate having reached this line.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onDestroy() {
        // Both paths end in super.onDestroy. The early return only skips anything after the check.
        if (initFailed) {
            super.onDestroy();
            return;
        }

        super.onDestroy();
    }
}
