/*
 * Search bar view for the app lock list that inflates its own layout into itself and filters an
 * external adapter as the user types. Text that is empty after trimming reloads the full lockable
 * app list from AppListCache. Other text goes to the AppSearcher built by setApps, which reports
 * back through onResult, where stale results are dropped. setSearchViews must run before
 * setSearchVisible, which uses the mask without a null check. Searching does nothing until setApps
 * has supplied the app list.
 */
package com.taldario.applock.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taldario.applock.adapter.AppRecycleViewAdapter;
import com.taldario.applock.apps.AppListCache;
import com.taldario.applock.search.AppSearcher;
import com.taldario.applock.search.SearchListener;
import com.taldario.common.animation.ViewAnimator;
import com.taldario.common.model.AppInfo;
import com.taldario.common.text.SimpleTextWatcher;
import com.taldario.locker.R;

import java.util.ArrayList;
import java.util.List;

public class AppSearchRelativeLayout extends RelativeLayout implements SearchListener {

    @BindView(R.id.m_image_back)
    ImageView mImageBack;
    @BindView(R.id.m_edit_search)
    EditText mEditSearch;
    @BindView(R.id.m_image_cancel)
    ImageView mImageCancel;
    private Context context;
    private FrameLayout maskLayout;
    private AppRecycleViewAdapter adapter;
    private View bottomView;
    private InputMethodManager imm;
    private AppSearcher appFilter;

    public AppSearchRelativeLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AppSearchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AppSearchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout's views to this view. Binding against
        // that root fills mImageBack, mEditSearch and mImageCancel before the watcher below uses
        // mEditSearch.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.layout_applock_search, this));
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        mEditSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes whitespace-only input count as empty, so it restores the full
                // list instead of searching for spaces.
                String searchKey = s.toString().trim();
                if (TextUtils.isEmpty(searchKey)) {
                    reloadApps();
                } else {
                    if (appFilter != null) {
                        // Results come back asynchronously or not through onResult on this
                        // listener.
                        appFilter.search(searchKey, AppSearchRelativeLayout.this);
                    }
                }
            }
        });

    }

    @OnClick({R.id.m_image_back, R.id.m_image_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.m_image_back:
                setSearchVisible(false);
                break;
            case R.id.m_image_cancel:
                // Clearing the text fires the watcher with empty input, which reloads the full app
                // list.
                mEditSearch.clearComposingText();
                mEditSearch.setText("");
                break;
        }
    }

    /**
     * Does nothing until setSearchViews has supplied an adapter.
     */
    private void updateList(List<AppInfo> appInfoList) {
        if (adapter != null) {
            adapter.updateItems(appInfoList);
            adapter.notifyDataSetChanged();
        }
    }

    public void setSearchViews(FrameLayout mask, AppRecycleViewAdapter adapter, View bottomTabView) {
        this.maskLayout = mask;
        this.adapter = adapter;
        this.bottomView = bottomTabView;
    }

    public void setApps(List<AppInfo> appInfoList) {
        appFilter = new AppSearcher(appInfoList);
    }

    @Override
    public void onResult(String keyword, ArrayList<AppInfo> newList) {
        // A search can finish after the user has typed more, so a result is applied only if its
        // keyword still equals the trimmed field text. Example: results for "ca" that arrive after
        // the field reads "cam" are discarded.
        if (!TextUtils.equals(keyword, mEditSearch.getText().toString().trim())) {
            return;
        }
        updateList(newList);
    }

    public void setSearchVisible(boolean visible) {
        if (visible) {
            maskLayout.setVisibility(View.INVISIBLE);
            mEditSearch.requestFocus();
            ViewAnimator.circularReveal(this, maskLayout, bottomView, true);
            imm.showSoftInput(mEditSearch, 0);
        } else {
            maskLayout.setVisibility(View.VISIBLE);
            // Clearing the text also triggers the watcher, so the adapter is reset to the full
            // list as the bar closes.
            mEditSearch.setText("");
            ViewAnimator.circularReveal(this, maskLayout, bottomView, false);
            imm.hideSoftInputFromWindow(mEditSearch.getWindowToken(), 0);
            if (appFilter != null) {
                appFilter.cancelPending(true);
            }
        }
    }


    private void reloadApps() {
        // The cache is cleared first, so getLockableApps builds a new list rather than returning
        // the one held before.
        AppListCache.clearApps();
        List<AppInfo> appInfoList = AppListCache.getLockableApps(context);
        updateList(appInfoList);
    }

    /**
     * 返回搜索栏是否正在显示；正在显示时会顺便将其收起
     */
    public boolean isSearchShowing() {
        // Before setSearchViews the bar has never been set up, so it reports not showing and skips
        // the hide call.
        if (maskLayout == null) {
            return false;
        }
        boolean result = false;
        try {
            result = getVisibility() == View.VISIBLE;
        } catch (Exception e) {
            result = true;
            e.printStackTrace();
        } finally {
            // Runs in finally, so a visible bar is closed even when the read above threw.
            if (getVisibility() == View.VISIBLE) {
                setSearchVisible(false);
            }

        }
        return result;
    }
}
