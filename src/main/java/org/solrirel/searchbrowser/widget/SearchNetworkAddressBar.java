/*
 * A search title bar that inflates its layout, wires a search field and its buttons, and reports
 * user actions to the WidgetEventListener set through setCallback. Focus and text changes in the
 * field drive setEditState, which swaps the refresh, clear, search, cancel and voice controls. The
 * focused flag ties these together: setText is ignored while it is true, and text changes are only
 * reported while it is true. Channel queries are forwarded to the ChannelManager obtained in init,
 * which calls back through onChannelsUpdated and onChannelSelected. URL check results arrive
 * through sendUrlStatus or sendSafeMessage and are applied on the handler's thread, where the
 * check icon is swapped and animated.
 */
package org.solrirel.searchbrowser.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.solrirel.config.AppConfig;
import org.solrirel.searchbrowser.R;
import org.solrirel.searchbrowser.SearchPorcessEngineActivitySearch;
import org.solrirel.searchbrowser.channel.ChannelListener;
import org.solrirel.searchbrowser.channel.ChannelManager;
import org.solrirel.searchbrowser.util.ChannelHelper;
import org.solrirel.searchbrowser.util.FlipAnimation;
import org.solrirel.searchcommonui.widget.SafeEditText;
import org.solrirel.searchprotocol.lib.SEInfo;

public class SearchNetworkAddressBar extends LinearLayout implements View.OnClickListener, ChannelListener {

    /**
     * Message codes for the handler below: sendSafeMessage sends the first and sendUrlStatus sends
     * the second, and handleMessage unpacks each.
     */
    private final static int MSG_SHOW_URL_CHECK = 1044736;
    private final static int MSG_UPDATE_URL_STATUS = 1044737;

    private InputMethodManager inputMethodManager;
    private SearchEngineSlipView engineView;
    private SafeEditText searchEditText;
    private ImageView clearImage;
    private ImageView refreshImage;
    private ImageView voiceImage;
    private ImageView urlCheckImage;
    private TextView cancelText;
    private TextView searchText;
    private WidgetEventListener callback;
    /**
     * Mirrors the field's focus and is set by its focus listener and by setFocus; while true
     * setText is ignored, and while false text changes are not reported.
     */
    private boolean focused;
    /**
     * Read once in init from ChannelHelper; when false, setEditState never makes the voice button
     * visible.
     */
    private boolean safeSearchEnabled = false;
    private ChannelManager engineManager;
    private Context context;
    /**
     * Engine key recorded when the engine picker is opened or when refreshLastEngine runs, and
     * read back through getLastEngine.
     */
    private String lastEngine = "";
    /**
     * The frame animation started by startLoadingAnim, kept so stopLoadingAnim can still stop it
     * after the icon's drawable has been replaced.
     */
    private AnimationDrawable loadingAnimation;

    /**
     * Created with no Looper argument, so it binds to the thread that constructs the view; posting
     * through it lets URL check results sent from other threads update the icon on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_URL_CHECK:
                    boolean isSafe = (Boolean) msg.obj;
                    showSafeIcon(isSafe);
                    break;
                case MSG_UPDATE_URL_STATUS:
                    Object[] data = (Object[]) msg.obj;
                    // The array order, status first and success second, must match what
                    // sendUrlStatus packs.
                    int result = (Integer) data[0];
                    boolean success = (Boolean) data[1];
                    setUrlStatus(result, success);
                    break;
            }
        }
    };

    public SearchNetworkAddressBar(Context context) {
        this(context, null);
    }

    public SearchNetworkAddressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchNetworkAddressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    // resultId: 0 checking, 1 safe, 2 malicious, 3 phishing
    private void setUrlStatus(int resultId, boolean success) {
        // Stopping first keeps a running loading animation or flip from continuing once the
        // drawable changes; a resultId outside 0 to 3 only updates visibility.
        stopLoadingAnim();
        // When success is false the icon is hidden and animateUrlIcon returns at once, so only the
        // drawable is swapped.
        urlCheckImage.setVisibility(success ? VISIBLE : GONE);
        switch (resultId) {
            case 0:
                urlCheckImage.setImageDrawable(ContextCompat.getDrawable(context,
                        R.drawable.url_security_loading_anim));
                // startLoadingAnim casts the current drawable, so it must run after the loading
                // drawable has been set above.
                startLoadingAnim();
                break;
            case 1:
                urlCheckImage.setImageDrawable(ContextCompat.getDrawable(context,
                        R.drawable.tersearch_icon_url_safety));
                animateUrlIcon(success);
                break;
            case 2:
                urlCheckImage.setImageDrawable(ContextCompat.getDrawable(context,
                        R.drawable.tersearch_icon_url_malicious));
                animateUrlIcon(success);
                break;
            case 3:
                urlCheckImage.setImageDrawable(ContextCompat.getDrawable(context,
                        R.drawable.tersearch_icon_url_phishing));
                animateUrlIcon(success);
                break;
        }
    }

    private void showSafeIcon(boolean success) {
        // Always sets the safe drawable whatever the outcome; success only decides whether it
        // flips in.
        stopLoadingAnim();
        urlCheckImage.setImageDrawable(ContextCompat.getDrawable(context,
                R.drawable.tersearch_icon_url_safety));
        animateUrlIcon(success);
    }

    private void animateUrlIcon(boolean success) {
        if (!success) {
            return;
        }
        // The pivot is half the icon's current width and height; before the icon has been laid out
        // both are 0.
        final float centerX = urlCheckImage.getWidth() / 2.0f;
        final float centerY = urlCheckImage.getHeight() / 2.0f;
        FlipAnimation flipAnim = new FlipAnimation(
                -180, 0, centerX, centerY, 0, FlipAnimation.AXIS_Y, false);
        flipAnim.setDuration(1000);
        urlCheckImage.startAnimation(flipAnim);
        flipAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void setupEditListeners() {
        // On gaining focus the whole text is selected, the listener receives the current text, and
        // the buttons switch to state 2 for an empty field or state 1 otherwise; losing focus only
        // clears the flag.
        searchEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            @SuppressLint("LongLogTag")
            public void onFocusChange(View v, boolean hasFocus) {
                focused = hasFocus;
                if (focused) {
                    searchEditText.setSelectAllOnFocus(true);
                    searchEditText.selectAll();
                    String text = searchEditText.getText().toString();
                    if (callback != null) {
                        callback.onInputFocused(text);
                    }
                    setEditState(TextUtils.isEmpty(text) ? 2 : 1);
                }
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Changes made while the flag is false, such as through setText, are neither
                // reported nor allowed to change the buttons.
                if (!focused) {
                    return;
                }
                if (callback != null && editable != null) {
                    callback.onInputChanged(editable.toString());
                }
                setEditState(TextUtils.isEmpty(editable) ? 2 : 1);
            }
        });
        searchEditText.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter is handled, so the matching key-up does not search
                // again; returning false leaves the event to the field's default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    hideInput();
                    // Text and hint default to empty strings, so onKeyboardSearch never receives
                    // null for either.
                    String text = "";
                    String tip = "";
                    if (!TextUtils.isEmpty(searchEditText.getText())) {
                        text = searchEditText.getText().toString();
                    }
                    if (!TextUtils.isEmpty(searchEditText.getHint())) {
                        tip = searchEditText.getHint().toString();
                    }
                    if (callback != null) {
                        callback.onKeyboardSearch(text, tip);
                    }
                }
                return false;
            }
        });
    }

    private void startLoadingAnim() {
        // The cast requires an AnimationDrawable; setUrlStatus calls this only after setting the
        // loading drawable.
        loadingAnimation = (AnimationDrawable) urlCheckImage.getDrawable();
        if (loadingAnimation != null && !loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
    }

    private void stopLoadingAnim() {
        // Clears any flip animation on the icon as well as stopping the frame animation.
        urlCheckImage.clearAnimation();
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
    }

    @Override
    public void onChannelsUpdated() {
        if (callback != null) {
            callback.onChannelsUpdated();
        }
    }

    // type: 0 shows refresh, 1 shows clear and search, 2 shows cancel;
    // voice is shown with 0 and 2 when enabled
    public void setEditState(int type) {
        switch (type) {
            case 0:
                refreshImage.setVisibility(VISIBLE);
                clearImage.setVisibility(GONE);
                cancelText.setVisibility(GONE);
                searchText.setVisibility(GONE);
                // In states 0 and 2 the voice button is only ever shown, never hidden, so with the
                // flag off it keeps its current visibility, which init sets to GONE.
                if (safeSearchEnabled) {
                    voiceImage.setVisibility(VISIBLE);
                }
                break;
            case 2:
                cancelText.setVisibility(VISIBLE);
                clearImage.setVisibility(GONE);
                searchText.setVisibility(GONE);
                refreshImage.setVisibility(GONE);
                if (safeSearchEnabled) {
                    voiceImage.setVisibility(VISIBLE);
                }
                break;
            case 1:
                searchText.setVisibility(VISIBLE);
                clearImage.setVisibility(VISIBLE);
                refreshImage.setVisibility(GONE);
                cancelText.setVisibility(GONE);
                voiceImage.setVisibility(GONE);
                break;
        }
    }

    public void sendUrlStatus(int status, boolean success) {
        if (handler != null) {
            // Boxes status and success into an Object[] that handleMessage reads back by index;
            // sendMessage makes the update asynchronous even when called on the handler's own
            // thread.
            handler.sendMessage(handler.obtainMessage(MSG_UPDATE_URL_STATUS, new Object[]{status, success}));
        }
    }

    public void applyQuery(String text) {
        // Focus is cleared first, because setText changes nothing while the field holds it.
        hideInput();
        setText(text);
    }

    public final void setEngineList(List<SEInfo> list) {
        if (engineManager != null) {
            engineManager.updateInfos(list);
        }
    }

    @Override
    public void onChannelSelected(SEInfo item) {
        // Called by ChannelManager; a null item leaves the engine view unchanged.
        if (engineView != null && item != null) {
            engineView.bindEngine(item);
        }
    }

    public void focusInput(boolean reqFocus) {
        if (searchEditText != null) {
            // Requesting focus fires the focus listener, which selects all text; with reqFocus the
            // cursor then moves to the end instead, so for the text "cats" the selection becomes
            // position 4.
            searchEditText.requestFocus();
            searchEditText.setFocusable(true);
            if (reqFocus) {
                String text = searchEditText.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    searchEditText.setSelection(text.length());
                }
            }
        }
        // Fetched again through the application context if it is still null when this runs.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) context.getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (searchEditText != null) {
            inputMethodManager.showSoftInput(searchEditText, 0);
        }
    }

    public String getChannelUrl(int i) {
        if (engineManager == null) {
            return null;
        }
        return engineManager.getChannelUrl(i);
    }

    public SEInfo selectEngine(List<SEInfo> engineList) {
        if (engineManager == null) {
            return null;
        }
        return engineManager.getFirstInfo(engineList);
    }

    public void init() {
        // The manager comes from getInstance with the application context; registering this view
        // as its listener routes onChannelsUpdated and onChannelSelected here.
        engineManager = ChannelManager.getInstance(context.getApplicationContext());
        engineManager.setListener(this);
        inputMethodManager = (InputMethodManager) context.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout must be inflated before any findViewById below, and searchEditText must be
        // found before setupEditListeners attaches listeners to it.
        inflater.inflate(R.layout.tersearch_widget_search_title_bar, this);
        engineView = (SearchEngineSlipView) findViewById(R.id.search_bar_engine_btn);
        engineView.setOnClickListener(this);
        searchEditText = (SafeEditText) findViewById(R.id.search_bar_edittext);
        setupEditListeners();
        clearImage = (ImageView) findViewById(R.id.search_bar_clear_imv);
        clearImage.setOnClickListener(this);
        refreshImage = (ImageView) findViewById(R.id.search_bar_refresh_imv);
        refreshImage.setOnClickListener(this);
        voiceImage = (ImageView) findViewById(R.id.search_bar_voice_imv);
        voiceImage.setOnClickListener(this);
        cancelText = (TextView) findViewById(R.id.search_cancel_tv);
        cancelText.setOnClickListener(this);
        searchText = (TextView) findViewById(R.id.search_search_tv);
        searchText.setOnClickListener(this);
        urlCheckImage = (ImageView) findViewById(R.id.search_bar_url_check);
        // Exactly one of the engine button and the URL check icon starts visible;
        // setSearchEngineVisibility keeps the same pairing later.
        if (AppConfig.urlCheckEnabled) {
            engineView.setVisibility(GONE);
            urlCheckImage.setVisibility(VISIBLE);
        } else {
            engineView.setVisibility(VISIBLE);
            urlCheckImage.setVisibility(GONE);
        }
        // Only the refresh button keeps the visibility its layout defines; the other controls
        // start hidden.
        clearImage.setVisibility(GONE);
        voiceImage.setVisibility(GONE);
        cancelText.setVisibility(GONE);
        searchText.setVisibility(GONE);
        safeSearchEnabled = ChannelHelper.isSafeSearchEnabled(context);
    }

    public void setDefaultEngine(String text) {
        if (engineManager != null) {
            engineManager.reportMatchedChannel(text);
        }
    }

    public void sendSafeMessage(boolean success) {
        if (handler != null) {
            // The Boolean is boxed into msg.obj and unboxed again in handleMessage.
            handler.sendMessage(handler.obtainMessage(MSG_SHOW_URL_CHECK, success));
        }
    }

    public void hideInputDelayed() {
        if (searchEditText != null) {
            // After 500 ms the field takes focus and the soft keyboard is shown, with the whole
            // text selected by the focus listener.
            searchEditText.postDelayed(new Runnable() {

                public void run() {
                    focusInput(false);
                }
            }, 500L);
        }
    }

    public final void updateEngineList(List<SEInfo> list) {
        if (engineManager != null) {
            engineManager.refreshChannels(list);
        }
    }

    public boolean isNativeChannel(int i) {
        if (engineManager == null) {
            return false;
        }
        return engineManager.isNativeChannel(i);
    }

    @Override
    public void clearFocus() {
        if (searchEditText != null) {
            searchEditText.clearFocus();
        }
    }

    public void hideInput() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) context.getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (searchEditText != null) {
            // The keyboard is hidden using the field's window token, and focus is dropped
            // afterwards.
            inputMethodManager.hideSoftInputFromWindow(
                    searchEditText.getWindowToken(), 0);
        }
        clearFocus();
    }

    public boolean isAppChannel(int i) {
        if (engineManager == null) {
            return false;
        }
        return engineManager.isAppChannel(i);
    }

    public void refreshLastEngine() {
        // Stores the currently selected engine key, the same value onClick records before opening
        // the engine picker.
        lastEngine = ChannelHelper.getSelectedEngineKey(context);
    }

    public boolean isGameChannel(int i) {
        if (engineManager == null) {
            return false;
        }
        return engineManager.isGameChannel(i);
    }


    public String getChannelName(int index) {
        if (engineManager == null) {
            // Without a manager, falls back to the web search label; getChannelKey uses the same
            // label.
            return context.getString(R.string.search_type_web_search);
        }
        return engineManager.getChannelName(index);
    }

    public String getChannelKey(int index) {
        if (engineManager == null) {
            return context.getString(R.string.search_type_web_search);
        }
        return engineManager.getChannelKey(index);
    }

    /** The stats key of the channel tab at index: "ter_search_internet_tab_" and web, pic, video, apps or games. */
    public String getTabStatKey(int index) {
        String key = getChannelKey(index);
        // Only these three keys are rewritten, so "app" becomes "apps"; any other key, including
        // the web search label used when no manager is set, is appended unchanged, so "video"
        // gives ter_search_internet_tab_video.
        if ("image".equals(key)) {
            key = "pic";
        } else if ("app".equals(key) || "game".equals(key)) {
            key = key + "s";
        }
        return "ter_search_internet_tab_" + key;
    }

    public int getChannelCount() {
        if (engineManager == null) {
            return 0;
        }
        return engineManager.getChannelCount();
    }

    public String getEditTextString() {
        return searchEditText.getText().toString();
    }

    public String getLastEngine() {
        return lastEngine;
    }

    public int getSearchEngineVisibility() {
        return engineView.getVisibility();
    }

    public SafeEditText getWidgetEditText() {
        return searchEditText;
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        int id = view.getId();
        // The engine key is recorded before the picker activity starts; the fade transition cast
        // requires the view's context to be an Activity.
        if (id == R.id.search_bar_engine_btn) {
            lastEngine = ChannelHelper.getSelectedEngineKey(context);
            Intent intent = new Intent(context, SearchPorcessEngineActivitySearch.class);
            intent.putExtra("display_setting", false);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(
                    android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }
        if (id == R.id.search_bar_clear_imv) {
            // Emptying the text while the field is focused also fires afterTextChanged, which
            // reports the empty text and sets state 2; the explicit call below covers the
            // unfocused case.
            searchEditText.setText("");
            focusInput(false);
            setEditState(2);
            callback.onClearClick();
            return;
        }
        if (id == R.id.search_bar_refresh_imv) {
            // Focus is dropped first, so the focus listener resets the flag before the refresh is
            // reported.
            searchEditText.clearFocus();
            if (callback != null) {
                // The current field text is passed to onRefreshClick as is.
                callback.onRefreshClick(searchEditText.getText().toString());
            }
        } else {
            if (id == R.id.search_bar_voice_imv) {
                if (callback != null) {
                    callback.onVoiceClick();
                }
                return;
            }
            // Cancel hides the keyboard and drops focus, then returns the buttons to state 0 with
            // refresh visible.
            if (id == R.id.search_cancel_tv) {
                hideInput();
                if (callback != null) {
                    callback.onCancelClick();
                }
                setEditState(0);
            } else if (id == R.id.search_search_tv) {
                // Uses the same text and hint handling as the Enter key, but reports through
                // onSearchButtonClick.
                hideInput();
                String text = "";
                String tip = "";
                if (!TextUtils.isEmpty(searchEditText.getText())) {
                    text = searchEditText.getText().toString();
                }
                if (!TextUtils.isEmpty(searchEditText.getHint())) {
                    tip = searchEditText.getHint().toString();
                }
                if (callback != null) {
                    callback.onSearchButtonClick(text, tip);
                }
            }
        }
    }

    public void setCallback(WidgetEventListener callback) {
        this.callback = callback;
    }

    public void setFocus(boolean b) {
        // Sets only the flag, not the field's real focus; the flag decides whether setText applies
        // and whether text changes are reported.
        focused = b;
    }

    public void setSearchEngineVisibility(int visibility) {
        if (engineView != null) {
            engineView.setVisibility(visibility);
        }
        if (urlCheckImage != null) {
            // Showing the engine button cancels any running flip and hides the URL icon; any other
            // visibility, INVISIBLE included, shows the icon.
            if (visibility == VISIBLE) {
                if (urlCheckImage.getAnimation() != null) {
                    urlCheckImage.getAnimation().cancel();
                    urlCheckImage.clearAnimation();
                }
                urlCheckImage.setVisibility(GONE);
            } else {
                urlCheckImage.setVisibility(VISIBLE);
            }
        }
    }

    public void setText(String text) {
        // Null or empty text is ignored, so this method never empties the field.
        if (!focused) {
            if (!TextUtils.isEmpty(text)) {
                searchEditText.setText(text);
            }
        }
    }

}
